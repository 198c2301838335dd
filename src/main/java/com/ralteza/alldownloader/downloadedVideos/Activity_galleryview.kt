/*
 * The path in the video extra drives each step. It titles the screen, updates the path's view
 * status in the Facebook database, plays in a VideoView with media controls, and is the entry
 * toggled in FavoritesActivity's list.
 */
package com.ralteza.alldownloader.downloadedVideos

import android.os.Bundle
import android.widget.Button
import android.widget.MediaController
import android.widget.VideoView

import com.ralteza.alldownloader.R
import com.ralteza.alldownloader.fbData.MySQLLiteHelper_Facebook
import com.ralteza.alldownloader.utils.ThemedActivity

import io.paperdb.Paper

/**
 * Plays the video file of the "video" extra, marks it viewed, and adds it to or removes it from
 * the favourites.
 */
class Activity_galleryview : ThemedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpScreen(R.layout.activity_galleryview)
        // Paper is set up before FavoritesActivity.read and toggle use it.
        Paper.init(this)
        val video = intent.getStringExtra("video")!!
        // The title is the file name, e.g. /x/clip.mp4 gives clip.mp4.
        supportActionBar!!.title = video.substringAfterLast('/')

        MySQLLiteHelper_Facebook(this).Update_Video_View_Status(video)
        val player = findViewById<VideoView>(R.id.video_view)
        player.setMediaController(MediaController(this))
        player.setVideoPath(video)
        player.start()

        val favorite = findViewById<Button>(R.id.fav_button)
        fun label(isFavorite: Boolean) = favorite.setText(if (isFavorite) R.string.remove_favorite else R.string.add_favorite)
        label(video in FavoritesActivity.read())
        // toggle returns whether the video is now a favourite, so the label flips to match.
        favorite.setOnClickListener { label(FavoritesActivity.toggle(video)) }
    }
}
