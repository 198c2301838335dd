package com.ralteza.alldownloader.downloadedVideos

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.MediaController
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import com.ralteza.alldownloader.R
import com.ralteza.alldownloader.fbData.MySQLLiteHelper_Facebook
import com.ralteza.alldownloader.utils.GlobalClass

import io.paperdb.Paper

/**
 * Plays the video file of the "video" extra, marks it viewed, and adds it to or removes it from
 * the favourites.
 */
class Activity_galleryview : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GlobalClass.changeToTheme(this, getSharedPreferences(packageName, MODE_PRIVATE).getInt("Theme", 0))
        setContentView(R.layout.activity_galleryview)
        setSupportActionBar(findViewById(R.id.toolbar_main))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        Paper.init(this)
        val video = intent.getStringExtra("video")!!
        supportActionBar!!.title = video.substringAfterLast('/')

        MySQLLiteHelper_Facebook(this).Update_Video_View_Status(video)
        val player = findViewById<VideoView>(R.id.video_view)
        player.setMediaController(MediaController(this))
        player.setVideoPath(video)
        player.start()

        val favorite = findViewById<Button>(R.id.fav_button)
        fun label(isFavorite: Boolean) = favorite.setText(if (isFavorite) R.string.remove_favorite else R.string.add_favorite)
        label(video in FavoritesActivity.read())
        favorite.setOnClickListener { label(FavoritesActivity.toggle(video)) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
