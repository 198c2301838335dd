/*
 * Image statuses from WhatsApp, shown as grid thumbnails and opened in WAPreviewpix.
 */
package com.ralteza.alldownloader.whatsappData

import android.graphics.BitmapFactory

import java.io.File

class PictureFragment : StatusFragment() {
    override val types = setOf("jpg", "jpeg", "png", "webp")
    override val type = "img"
    override val preview = WAPreviewpix::class.java

    /**
     * The image is decoded at a quarter of each side, e.g. 1080×1920 gives 270×480.
     */
    override fun thumbnail(file: File) = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = 4 })
}
