/*
 * Every request goes through VDApp's single API client, whose answers arrive on the main thread,
 * so ShowFeed can touch the views directly. The opening list and each search both end in ShowFeed,
 * which replaces the list and the message and sets a click listener bound to that answer's videos.
 */
package com.ralteza.alldownloader.vimeo

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import com.ralteza.alldownloader.R
import com.ralteza.alldownloader.URLData.Pojo.Feed
import com.ralteza.alldownloader.browserDownloader.VDApp
import com.ralteza.alldownloader.utils.GlobalClass
import com.ralteza.alldownloader.utils.ThemedActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Video search: the API's latest videos on opening, then the results for the search box's text.
 * Tapping a video opens its page in VideoViewActivity: through GlobalClass's "vimeo1" route when
 * an interstitial is loaded, directly otherwise.
 */
class SearchActivity : ThemedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpScreen(R.layout.activity_search)
        GlobalClass.fromActivityForInterstials = "vimeo1"
        GlobalClass.loadInterstatial(this)

        val api = (application as VDApp).api
        api.alllist().enqueue(ShowFeed())
        // Only the search action sends a query, with 20 and the fields id,title,url. Returning
        // false leaves the keyboard's own handling of the action in place.
        findViewById<EditText>(R.id.search_box).setOnEditorActionListener { box, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) api.searchVideo(box.text.toString().trim(), 20, "id,title,url").enqueue(ShowFeed())
            false
        }
    }

    private inner class ShowFeed : Callback<Feed> {
        override fun onResponse(call: Call<Feed>, response: Response<Feed>) {
            // Retrofit gives no body for a failed status, so the list is then empty.
            val videos = response.body()?.list.orEmpty()
            // The message is request_failed for a failed status, else no_results for an empty
            // list, else 0, which show takes as no message.
            show(videos.map { it.title }, if (!response.isSuccessful) R.string.request_failed else if (videos.isEmpty()) R.string.no_results else 0)
            // The listener is set anew with each answer, so positions index the videos just shown.
            findViewById<ListView>(R.id.search_results).setOnItemClickListener { _, _, position, _ ->
                val url = videos[position].url
                if (GlobalClass.isInterstialsLoaded()) {
                    GlobalClass.showInterstitials(url)
                } else {
                    startActivity(Intent(this@SearchActivity, VideoViewActivity::class.java).putExtra("url", url))
                }
            }
        }

        /**
         * A network or parsing failure empties the list and shows request_failed.
         */
        override fun onFailure(call: Call<Feed>, t: Throwable) = show(emptyList(), R.string.request_failed)
    }

    private fun show(titles: List<String>, message: Int) {
        findViewById<ListView>(R.id.search_results).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, titles)
        val text = findViewById<TextView>(R.id.search_message)
        text.visibility = if (message == 0) View.GONE else View.VISIBLE
        if (message != 0) text.setText(message)
    }
}
