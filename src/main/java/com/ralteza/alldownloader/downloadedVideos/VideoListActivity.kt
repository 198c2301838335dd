package com.ralteza.alldownloader.downloadedVideos

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

import com.ralteza.alldownloader.R
import com.ralteza.alldownloader.utils.GlobalClass
import com.ralteza.alldownloader.utils.ThemedActivity

import io.paperdb.Paper

/**
 * A themed list of video files, refreshed on every resume. Tapping one opens Activity_galleryview
 * with video, thumb and from: through GlobalClass's route when an interstitial is loaded,
 * directly otherwise.
 */
abstract class VideoListActivity : ThemedActivity() {
    /** "download1" or "favorite1", GlobalClass's route for this list. */
    abstract val route: String
    abstract val from: String

    abstract fun videos(): List<String>

    open fun label(video: String): String = video.substringAfterLast('/')

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpScreen(R.layout.activity_video_list)
        Paper.init(this)
        GlobalClass.fromActivityForInterstials = route
        GlobalClass.loadInterstatial(this)
    }

    override fun onResume() {
        super.onResume()
        val videos = videos()
        val list = findViewById<ListView>(R.id.video_list)
        list.emptyView = findViewById(R.id.empty_text)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, videos.map { label(it) })
        list.setOnItemClickListener { _, _, position, _ -> open(videos[position]) }
    }

    private fun open(video: String) {
        if (GlobalClass.isInterstialsLoaded()) {
            // The two routes read their fields in different orders.
            val fields = if (route == "download1") listOf(video, video, from) else listOf(from, video, video)
            GlobalClass.showInterstitials(fields.joinToString(GlobalClass.EXTRA_SEPARATOR))
        } else {
            startActivity(Intent(this, Activity_galleryview::class.java)
                .putExtra("video", video).putExtra("thumb", video).putExtra("from", from))
        }
    }
}
