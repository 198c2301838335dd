/*
 * Robolectric tests of the Facebook screen and its video player. choose stands in for a tap on a
 * video: it calls processVideo off the main thread, then presses one button of the resulting
 * dialog. The positive button downloads and the negative button watches. Watching passes the id
 * and source to AppPlayerActivity through the SingletonClass instance, which the player test fills
 * directly.
 */
package com.ralteza.alldownloader

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ralteza.alldownloader.activities.FacebookActivity
import com.ralteza.alldownloader.fbData.AppPlayerActivity
import com.ralteza.alldownloader.fbData.SingletonClass
import com.universalvideoview.UniversalMediaController
import com.universalvideoview.UniversalVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FacebookTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The page calls processVideo on the WebView's bridge thread, as a tap on a video does. */
    private fun choose(facebook: FacebookActivity, id: String, button: Int) {
        // join waits for processVideo to return; the idle after it runs whatever that call posted
        // to the main thread, such as showing the dialog.
        Thread { facebook.processVideo("https://video.example/v.mp4", id) }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        // Idles again so work posted by the button's handler finishes before results are checked.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun downloadEnqueuesIntoTheFacebookFolderAndRefusesAnIdLeavingIt() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val facebook = Robolectric.buildActivity(FacebookActivity::class.java).setup().get()
        choose(facebook, "1234", DialogInterface.BUTTON_POSITIVE)
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals("https://video.example/v.mp4", request.uri.toString())
        val folder = File(Environment.getExternalStorageDirectory(), "Video Downloader Facebook")
        // The id becomes the file name, with .mp4 added, inside the Video Downloader Facebook
        // folder.
        assertEquals(File(folder, "1234.mp4").toURI().path, request.destination.path)
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast())

        // An id with ../ would place the file outside that folder, so no second request is
        // enqueued and a failure toast is shown.
        choose(facebook, "../escape", DialogInterface.BUTTON_POSITIVE)
        assertEquals(1, downloads.requestCount)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download Failed"))
    }

    @Test
    fun reloadWhenOfflineSaysSo() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, choosing the action_settings item shows the offline toast.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val facebook = Robolectric.buildActivity(FacebookActivity::class.java).setup().get()
        facebook.onOptionsItemSelected(RoboMenuItem(R.id.action_settings))
        assertEquals("Sorry, Your are not connected to network.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun watchOpensThePlayerWithTheVideo() {
        val facebook = Robolectric.buildActivity(FacebookActivity::class.java).setup().get()
        choose(facebook, "777", DialogInterface.BUTTON_NEGATIVE)
        assertEquals(AppPlayerActivity::class.java.name, shadowOf(facebook).nextStartedActivity.component!!.className)
        // The watch choice leaves the id and url in the shared SingletonClass, from which the
        // player in the next test reads them.
        assertEquals("777", SingletonClass.getInstance().videoID)
        assertEquals("https://video.example/v.mp4", SingletonClass.getInstance().videoSrc)
    }

    @Test
    fun playerPlaysKeepsPositionAndLeavesFullScreenOnBack() {
        SingletonClass.getInstance().setVideoID("42")
        SingletonClass.getInstance().setVideoSrc("https://video.example/42.mp4")
        val controller = Robolectric.buildActivity(AppPlayerActivity::class.java).setup()
        val player = controller.get()
        // Idling lets layout run, so the view sizes below are real.
        shadowOf(Looper.getMainLooper()).idle()
        val layout = player.findViewById<ViewGroup>(R.id.video_layout)
        // The player area is kept at 16:9 of its width using integer division, so a width of 1080
        // gives 1080 * 9 / 16 = 607.
        assertTrue(layout.width > 0 && layout.layoutParams.height == layout.width * 9 / 16)
        val video = player.findViewById<UniversalVideoView>(R.id.videoView)
        assertEquals("https://video.example/42.mp4", shadowOf(video).videoPath)
        assertTrue(video.isPlaying)
        val bar = player.findViewById<UniversalMediaController>(R.id.media_controller)
        // The bar's first child is the title text built from the video id.
        assertEquals("Facebook video 42", (bar.getChildAt(0) as TextView).text.toString())

        video.seekTo(5000)
        controller.pause()
        val saved = Bundle()
        controller.saveInstanceState(saved)
        // The position, in milliseconds, survives into saved state under SEEK_POSITION_KEY.
        assertEquals(5000, saved.getInt("SEEK_POSITION_KEY"))
        controller.resume()

        (bar.getChildAt(2) as Button).performClick()
        // The bar's third child toggles full screen, which stretches the layout to the parent's
        // height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.layoutParams.height)
        // The first back only leaves full screen; the second finishes the player.
        player.onBackPressed()
        assertFalse(player.isFinishing)
        assertFalse(video.isFullscreen)
        player.onBackPressed()
        assertTrue(player.isFinishing)
    }
}
