/*
 * Video tab of the status list: gives StatusFragment the video file extensions, the "video" type,
 * WAStreamVideo as the preview screen and a mini-sized thumbnail for each file.
 */
package com.ralteza.alldownloader.whatsappData

import android.media.ThumbnailUtils
import android.provider.MediaStore

import com.ralteza.alldownloader.downloadedVideos.VideoFolder

import java.io.File

class VideoFragment : StatusFragment() {
    override val types = VideoFolder.VIDEO_TYPES
    override val type = "video"
    override val preview = WAStreamVideo::class.java

    @Suppress("DEPRECATION")
    override fun thumbnail(file: File) = ThumbnailUtils.createVideoThumbnail(file.path, MediaStore.Images.Thumbnails.MINI_KIND)
}
