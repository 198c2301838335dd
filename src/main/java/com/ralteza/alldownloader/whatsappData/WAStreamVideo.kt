/*
 * Video preview: makes the video view visible, attaches a MediaController for on-screen play,
 * pause and seek, and starts the url playing as soon as the screen opens.
 */
package com.ralteza.alldownloader.whatsappData

import android.net.Uri
import android.view.View
import android.widget.MediaController
import android.widget.VideoView

import com.ralteza.alldownloader.R

/**
 * A video status, played with the standard controls.
 */
class WAStreamVideo : StatusPreview() {
    override fun show(url: String) {
        val video = findViewById<VideoView>(R.id.status_video)
        video.visibility = View.VISIBLE
        video.setMediaController(MediaController(this))
        video.setVideoURI(Uri.parse(url))
        video.start()
    }
}
