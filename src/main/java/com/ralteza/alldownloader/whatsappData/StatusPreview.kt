package com.ralteza.alldownloader.whatsappData

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.ralteza.alldownloader.R
import com.ralteza.alldownloader.browserDownloader.VDApp
import com.ralteza.alldownloader.utils.GlobalClass

import java.io.File

/**
 * Shows the status of the extras video_url, CurrentFile and FileName; Save copies the file into
 * the app's download folder.
 */
abstract class StatusPreview : AppCompatActivity() {
    abstract fun show(url: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GlobalClass.changeToTheme(this, getSharedPreferences(packageName, MODE_PRIVATE).getInt("Theme", 0))
        setContentView(R.layout.activity_status_preview)
        setSupportActionBar(findViewById(R.id.toolbar_main))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val name = intent.getStringExtra("FileName")!!
        supportActionBar!!.title = name
        show(intent.getStringExtra("video_url")!!)
        findViewById<View>(R.id.status_save).setOnClickListener {
            try {
                val copy = File(intent.getStringExtra("CurrentFile")!!).copyTo(File(VDApp.getDownloadFolder(), name), true)
                Toast.makeText(this, "Saved to ${copy.path}", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(this, "Save failed: $e", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
