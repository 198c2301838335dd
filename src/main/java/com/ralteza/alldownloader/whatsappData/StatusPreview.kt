/*
 * Base screen for previewing one status. onCreate sets up the layout and titles the bar with the
 * FileName extra. It passes video_url to the subclass's show and wires Save to copy CurrentFile
 * into the download folder under that same name.
 */
package com.ralteza.alldownloader.whatsappData

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.ralteza.alldownloader.R
import com.ralteza.alldownloader.browserDownloader.VDApp
import com.ralteza.alldownloader.utils.ThemedActivity

import java.io.File

/**
 * Shows the status of the extras video_url, CurrentFile and FileName; Save copies the file into
 * the app's download folder.
 */
abstract class StatusPreview : ThemedActivity() {
    /**
     * Called once, after setUpScreen, so subclasses can find the views of activity_status_preview.
     */
    abstract fun show(url: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpScreen(R.layout.activity_status_preview)
        val name = intent.getStringExtra("FileName")!!
        supportActionBar!!.title = name
        show(intent.getStringExtra("video_url")!!)
        findViewById<View>(R.id.status_save).setOnClickListener {
            try {
                // Overwrite true replaces an earlier save of the same name. A missing CurrentFile
                // extra or source file throws here and shows the failure toast.
                val copy = File(intent.getStringExtra("CurrentFile")!!).copyTo(File(VDApp.getDownloadFolder(), name), true)
                Toast.makeText(this, "Saved to ${copy.path}", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(this, "Save failed: $e", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
