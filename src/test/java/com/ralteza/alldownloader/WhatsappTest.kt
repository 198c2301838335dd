/*
 * Checks the WhatsApp status screen: files written into the statuses folder under external storage
 * should show in the picture and video tabs and open in their own screens. whatsapp() starts the
 * activity on the tab named by the fromPos extra. grid() finds the one attached fragment of a
 * given type and its status grid, and tap() clicks that grid's first item and returns the intent
 * it starts.
 */
package com.ralteza.alldownloader

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.GridView
import android.widget.VideoView
import androidx.viewpager.widget.ViewPager
import com.ralteza.alldownloader.activities.WhatsappActivity
import com.ralteza.alldownloader.whatsappData.PictureFragment
import com.ralteza.alldownloader.whatsappData.StatusFragment
import com.ralteza.alldownloader.whatsappData.VideoFragment
import com.ralteza.alldownloader.whatsappData.WAPreviewpix
import com.ralteza.alldownloader.whatsappData.WAStreamVideo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WhatsappTest {
    private val statuses = File(Environment.getExternalStorageDirectory(), StatusFragment.STATUSES)

    private fun whatsapp(tab: Int) =
        Robolectric.buildActivity(WhatsappActivity::class.java, Intent().putExtra("fromPos", tab)).setup().get()

    /**
     * single fails unless exactly one fragment of that type is attached, and requireView throws if
     * that fragment has no view yet, so both tabs must have been created.
     */
    private fun grid(activity: WhatsappActivity, type: Class<out StatusFragment>) =
        activity.supportFragmentManager.fragments.single { type.isInstance(it) }.requireView().findViewById<GridView>(R.id.status_grid)

    private fun tap(activity: WhatsappActivity, type: Class<out StatusFragment>): Intent {
        shadowOf(grid(activity, type)).performItemClick(0)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun tabsListStatusesThatOpenInTheirScreensAndSave() {
        statuses.mkdirs()
        File(statuses, "pic.jpg").writeText("picture")
        File(statuses, "clip.mp4").writeText("video")
        val whatsapp = whatsapp(1)
        assertEquals(1, whatsapp.findViewById<ViewPager>(R.id.container).currentItem)
        // clip.mp4 counts only in the video tab and pic.jpg only in the picture tab, one item
        // each.
        assertEquals(1, grid(whatsapp, VideoFragment::class.java).adapter.count)
        assertEquals(1, grid(whatsapp, PictureFragment::class.java).adapter.count)

        val video = tap(whatsapp, VideoFragment::class.java)
        assertEquals(WAStreamVideo::class.java.name, video.component!!.className)
        val player = Robolectric.buildActivity(WAStreamVideo::class.java, video).setup().get()
        // The player must be given the very URI string that the tap put in video_url.
        assertEquals(video.getStringExtra("video_url"), shadowOf(player.findViewById<VideoView>(R.id.status_video)).videoURIString)

        val picture = tap(whatsapp, PictureFragment::class.java)
        assertEquals(WAPreviewpix::class.java.name, picture.component!!.className)
        assertEquals(File(statuses, "pic.jpg").absolutePath, picture.getStringExtra("CurrentFile"))
        assertEquals("pic.jpg", picture.getStringExtra("FileName"))
        Robolectric.buildActivity(WAPreviewpix::class.java, picture).setup().get().findViewById<View>(R.id.status_save).performClick()
        // Saving copies the file under its own name into the Video Downloader Browser folder with
        // the same text, and the toast names that path.
        val copy = File(Environment.getExternalStorageDirectory(), "Video Downloader Browser/pic.jpg")
        assertEquals("picture", copy.readText())
        assertEquals("Saved to ${copy.path}", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun afterAnAdAStatusNamedWithUnderscoresOpensWithItsOwnFields() {
        statuses.mkdirs()
        val file = File(statuses, "IMG_2020_01.jpg").apply { writeText("picture") }
        val whatsapp = whatsapp(0)
        closeAdAtOnce(whatsapp)
        val picture = tap(whatsapp, PictureFragment::class.java)
        assertEquals(WAPreviewpix::class.java.name, picture.component!!.className)
        // For IMG_2020_01.jpg, video_url holds the file's file URI, while CurrentFile and FileName
        // hold its full path and bare name with the underscores kept.
        assertEquals(Uri.fromFile(file).toString(), picture.getStringExtra("video_url"))
        assertEquals(file.absolutePath, picture.getStringExtra("CurrentFile"))
        assertEquals("IMG_2020_01.jpg", picture.getStringExtra("FileName"))
    }

    @Test
    fun emptyFolderSaysSo() {
        val whatsapp = whatsapp(0)
        assertEquals(0, whatsapp.findViewById<ViewPager>(R.id.container).currentItem)
        // No files are written in this test, so the picture grid's empty view is visible.
        val empty = grid(whatsapp, PictureFragment::class.java).emptyView
        assertEquals(View.VISIBLE, empty.visibility)
    }
}
