/*
 * Robolectric tests of video search against a local VideoApiServer fed from a stubs file. Each
 * test instance points api_base_url at its server before any activity is built, and the server is
 * stopped after each test. Results arrive asynchronously, so rows polls until results or an
 * expected message appear: it sleeps, idles the main looper and checks again, failing after ten
 * seconds.
 */
package com.ralteza.alldownloader

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralteza.alldownloader.activities.HomeActivityJava
import com.ralteza.alldownloader.browserDownloader.VDApp
import com.ralteza.alldownloader.vimeo.SearchActivity
import com.ralteza.alldownloader.vimeo.VideoViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Path
import videoapi.VideoApiServer

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val app = RuntimeEnvironment.getApplication() as VDApp
    /**
     * Port 0 lets the server pick any free port, which port() reads back.
     */
    private val server = VideoApiServer(0, Path.of("stubs/server/videos.tsv"))

    init {
        // Written in init, so the setting is stored before each test's activity reads it.
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit()
            .putString("api_base_url", "http://127.0.0.1:${server.port()}/").commit()
    }

    @After
    fun stop() = server.stop()

    private fun rows(search: SearchActivity, expectMessage: Boolean = false): List<Any> {
        val list = search.findViewById<ListView>(R.id.search_results)
        val message = search.findViewById<View>(R.id.search_message)
        val end = System.currentTimeMillis() + 10000
        // Waits while the list is empty, unless a message is expected and already visible.
        while ((list.adapter?.count ?: 0) == 0 && !(expectMessage && message.visibility == View.VISIBLE)) {
            // check throws IllegalStateException once ten seconds have passed.
            check(System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return (0 until list.adapter.count).map { list.adapter.getItem(it) }
    }

    private fun search(search: SearchActivity, text: String) {
        val box = search.findViewById<EditText>(R.id.search_box)
        box.setText(text)
        // Clearing the old adapter and message makes rows wait for this search's outcome instead
        // of returning the previous one.
        search.findViewById<ListView>(R.id.search_results).adapter = null
        search.findViewById<View>(R.id.search_message).visibility = View.GONE
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun vimeoTileListsLatestSearchesAndOpensAVideoPage() {
        val home = Robolectric.buildActivity(HomeActivityJava::class.java).setup().get()
        shadowOf(home).clearNextStartedActivities()
        // Tile 5 starts SearchActivity; its intent is then used to build that activity by hand.
        home.findViewById<RecyclerView>(R.id.rvVideoSitesList).getChildAt(5).performClick()
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Before any query the list already shows five videos.
        assertEquals(5, rows(search).size)
        assertEquals("Mountain bike downhill run", rows(search)[0])

        search(search, "cats")
        assertEquals(listOf("Cats playing with a ball", "Funny cats compilation"), rows(search))
        // Row 1 opens a page with that video's url in the "url" extra, which VideoViewActivity
        // loads into the WebView that is its first content child.
        shadowOf(search.findViewById<ListView>(R.id.search_results)).performItemClick(1)
        val open = shadowOf(search).nextStartedActivity
        assertEquals("https://www.dailymotion.com/video/x3p1z9d", open.getStringExtra("url"))
        val page = Robolectric.buildActivity(VideoViewActivity::class.java, open).setup().get()
        val webView = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(open.getStringExtra("url"), shadowOf(webView).lastLoadedUrl)

        search(search, "nothing like this")
        assertEquals(emptyList<Any>(), rows(search, true))
        assertEquals(app.getString(R.string.no_results), search.findViewById<TextView>(R.id.search_message).text)
        // After the server stops, the same query shows the request_failed message rather than
        // no_results.
        server.stop()
        search(search, "cats")
        assertEquals(emptyList<Any>(), rows(search, true))
        assertEquals(app.getString(R.string.request_failed), search.findViewById<TextView>(R.id.search_message).text)
    }

    @Test
    fun everyApiCallIsParsedThroughTheAppsClient() {
        // Calls each endpoint of the app's client synchronously with execute and checks the parsed
        // body.
        val api = app.api
        val one = api.list().execute().body()!!
        assertEquals("x5kbb77" to "Cats playing with a ball", one.id to one.title)
        assertEquals(5, api.alllist().execute().body()!!.list.size)
        // Upper-case CATS still finds the one match, and asking only for the id field leaves title
        // null.
        val found = api.searchVideo("CATS", 1, "id").execute().body()!!.list.single()
        assertEquals("x5kbb77", found.id)
        assertNull(found.title)
        // A limit of 3 returns three related ids, in the server's order.
        val related = api.searchRelated("x5kbb77", 3, "id,title").execute().body()!!.list
        assertEquals(listOf("x7q2k1a", "x6w9m3b", "x4r8t5c"), related.map { it.id })
        // getLinks takes a full url rather than a path under the base url.
        val links = api.getLinks("http://127.0.0.1:${server.port()}/links/x1m3v7f").execute().body()!!
        assertEquals("Ocean waves and sunset", links.title)
        assertEquals("380p", links.urls.single().label_380)
        assertEquals("http://127.0.0.1:${server.port()}/files/x1m3v7f-380.mp4", links.urls.single().id_380)
    }
}
