/*
 * Picture preview: makes the image view visible and shows the local file at the url's path,
 * decoded at full size. An undecodable file yields a null bitmap and a blank view.
 */
package com.ralteza.alldownloader.whatsappData

import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.ralteza.alldownloader.R

/**
 * A picture status, full size.
 */
class WAPreviewpix : StatusPreview() {
    override fun show(url: String) {
        val picture = findViewById<ImageView>(R.id.status_picture)
        picture.visibility = View.VISIBLE
        picture.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(url).path))
    }
}
