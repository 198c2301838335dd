package com.ralteza.alldownloader.downloadedVideos

import android.os.Environment

import com.ralteza.alldownloader.browserDownloader.VDApp
import com.ralteza.alldownloader.fbData.MySQLLiteHelper_Facebook

import java.io.File

/**
 * All downloads: the video files in FacebookActivity's folder and the browser's, by name in the
 * order the stored sorting type gives. A file seen for the first time is recorded, and is marked
 * new until it is viewed.
 */
class VideoFolder : VideoListActivity() {
    override val route = "download1"
    override val from = "download"

    private val db by lazy { MySQLLiteHelper_Facebook(this) }

    override fun videos(): List<String> {
        val folders = listOf(File(Environment.getExternalStorageDirectory(), "Video Downloader Facebook"), VDApp.getDownloadFolder())
        val files = folders.flatMap { it.listFiles()?.toList() ?: emptyList() }
            .filter { it.isFile && it.extension.lowercase() in VIDEO_TYPES }
            .sortedBy { it.name.lowercase() }
        val videos = files.map { it.absolutePath }
        for (video in videos) {
            if (!db.Check_If_Video_Is_Already_Saved(video)) db.Add_Video_View_Status(video)
        }
        return if (db.Get_Video_Sorting_Type().contains("descending")) videos.reversed() else videos
    }

    override fun label(video: String): String =
        super.label(video) + if (db.Get_Video_View_Status(video) == "not_viewed") "  NEW" else ""

    companion object {
        val VIDEO_TYPES = setOf("mp4", "3gp", "mkv", "webm")
    }
}
