package com.ralteza.alldownloader.whatsappData

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.ralteza.alldownloader.R
import com.ralteza.alldownloader.utils.GlobalClass

import java.io.File

/**
 * A tab of WhatsappActivity: a grid of thumbnails of the status files of some types in WhatsApp's
 * statuses folder, or a plain message when there are none. Tapping one opens its preview with
 * video_url, CurrentFile and FileName: through GlobalClass's "whstaapp1" route when an
 * interstitial is loaded, directly otherwise.
 */
abstract class StatusFragment : Fragment() {
    abstract val types: Set<String>
    /** The route's last field: "img" opens WAPreviewpix, anything else WAStreamVideo. */
    abstract val type: String
    abstract val preview: Class<out Activity>

    abstract fun thumbnail(file: File): Bitmap?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_status, container, false)
        val files = File(Environment.getExternalStorageDirectory(), STATUSES).listFiles()
            ?.filter { it.isFile && it.extension.lowercase() in types }?.sortedByDescending { it.lastModified() } ?: emptyList()
        val grid = root.findViewById<GridView>(R.id.status_grid)
        grid.emptyView = root.findViewById(R.id.status_empty)
        grid.adapter = object : ArrayAdapter<File>(requireContext(), 0, files) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val image = convertView as ImageView? ?: ImageView(context).apply {
                    layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 320)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setBackgroundResource(R.color.colorBlack)
                }
                image.setImageBitmap(thumbnail(getItem(position)!!))
                return image
            }
        }
        grid.setOnItemClickListener { _, _, position, _ -> open(files[position]) }
        return root
    }

    private fun open(file: File) {
        val url = Uri.fromFile(file).toString()
        if (GlobalClass.isInterstialsLoaded()) {
            GlobalClass.showInterstitials(listOf(url, file.absolutePath, file.name, type).joinToString(GlobalClass.EXTRA_SEPARATOR))
        } else {
            startActivity(Intent(activity, preview)
                .putExtra("video_url", url).putExtra("CurrentFile", file.absolutePath).putExtra("FileName", file.name))
        }
    }

    companion object {
        const val STATUSES = "WhatsApp/Media/.Statuses"
    }
}
