/*
 * Drives the downloaded-video screens under Robolectric. Files are written into folders on
 * external storage, activities are opened by clicking their buttons or list rows, and each started
 * intent is checked and then used to build the next activity. closeAdAtOnce swaps the shared
 * interstitial for one that reports itself loaded and closes as soon as it is shown, so a tap
 * takes the ad branch without waiting.
 */
package com.ralteza.alldownloader

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.VideoView
import com.ralteza.alldownloader.activities.HomeActivityJava
import com.ralteza.alldownloader.downloadedVideos.Activity_galleryview
import com.ralteza.alldownloader.downloadedVideos.FavoritesActivity
import com.ralteza.alldownloader.downloadedVideos.VideoFolder
import com.ralteza.alldownloader.utils.GlobalClass
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Stands a loaded interstitial in for the app's one, closed by the user as soon as it shows. */
fun closeAdAtOnce(activity: Activity) {
    // The listener is read once, before the swap, so this has to run after the screen under test
    // has set its listener on the current ad; show() then calls that listener's onAdClosed
    // straight away.
    val listener = GlobalClass.mInterstitialAd.adListener
    GlobalClass.mInterstitialAd = object : InterstitialAd(activity) {
        override fun isLoaded() = true
        override fun show() = listener.onAdClosed()
    }
}

@RunWith(RobolectricTestRunner::class)
class VideosTest {
    private val storage = Environment.getExternalStorageDirectory()

    /**
     * Clicks the button, fails unless the started intent names the expected class, and builds that
     * activity from the same intent so its extras reach it.
     */
    private fun <T : Activity> open(from: Activity, button: Int, type: Class<T>): T {
        from.findViewById<View>(button).performClick()
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun rows(list: Activity) = list.findViewById<ListView>(R.id.video_list).adapter.let { a -> (0 until a.count).map { a.getItem(it) } }

    private fun tap(list: Activity, row: Int): Intent {
        shadowOf(list.findViewById<ListView>(R.id.video_list)).performItemClick(row)
        return shadowOf(list).nextStartedActivity
    }

    @Test
    fun downloadsAreListedByNameMarkedNewUntilViewedAndBecomeFavorites() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val facebook = File(storage, "Video Downloader Facebook").apply { mkdirs() }
        val browser = File(storage, "Video Downloader Browser").apply { mkdirs() }
        File(facebook, "b.mp4").writeText("b")
        File(browser, "a.mp4").writeText("a")
        // notes.txt is not an mp4, and the expected rows leave it out.
        File(browser, "notes.txt").writeText("x")
        val home = Robolectric.buildActivity(HomeActivityJava::class.java).setup().get()
        // nextStartedActivity takes intents off a queue, so anything home started while being set
        // up is dropped here, and open() then reads the intent its own click starts.
        shadowOf(home).clearNextStartedActivities()

        val folder = open(home, R.id.dwnld_V_homeFrag, VideoFolder::class.java)
        // Rows are sorted by name across both folders, so a.mp4 (Browser) comes before b.mp4
        // (Facebook), and both carry NEW because neither has been opened.
        assertEquals(listOf("a.mp4  NEW", "b.mp4  NEW"), rows(folder))
        val intent = tap(folder, 0)
        assertEquals(File(browser, "a.mp4").absolutePath, intent.getStringExtra("video"))
        assertEquals("download", intent.getStringExtra("from"))
        val view = Robolectric.buildActivity(Activity_galleryview::class.java, intent).setup().get()
        assertEquals(intent.getStringExtra("video"), shadowOf(view.findViewById<VideoView>(R.id.video_view)).videoPath)
        view.findViewById<Button>(R.id.fav_button).performClick()
        assertEquals("Remove from favorites", view.findViewById<Button>(R.id.fav_button).text)
        // A fresh list shows a.mp4 without NEW once it has been opened in the viewer, while b.mp4
        // keeps the mark.
        Robolectric.buildActivity(VideoFolder::class.java).setup().get().let {
            assertEquals(listOf("a.mp4", "b.mp4  NEW"), rows(it))
        }

        val favorites = open(home, R.id.fav_V_homeFrag, FavoritesActivity::class.java)
        assertEquals(listOf("a.mp4"), rows(favorites))
        val again = Robolectric.buildActivity(Activity_galleryview::class.java, tap(favorites, 0)).setup().get()
        again.findViewById<Button>(R.id.fav_button).performClick()
        assertEquals("Add to favorites", again.findViewById<Button>(R.id.fav_button).text)
        // The second click took a.mp4 back out, so a fresh favorites list is empty.
        assertEquals(emptyList<Any>(), rows(Robolectric.buildActivity(FavoritesActivity::class.java).setup().get()))
    }

    @Test
    fun afterAnAdVideosNamedWithUnderscoresOpenWithTheirOwnFields() {
        val video = File(File(storage, "Video Downloader Browser").apply { mkdirs() }, "my_clip_1.mp4").apply { writeText("v") }
        val folder = Robolectric.buildActivity(VideoFolder::class.java).setup().get()
        // The ad is swapped only after setup, so the tap takes the ad branch, and the intent read
        // below is the one started once the ad closes.
        closeAdAtOnce(folder)
        val intent = tap(folder, 0)
        assertEquals(video.absolutePath, intent.getStringExtra("video"))
        assertEquals("download", intent.getStringExtra("from"))
        // Marks the path as a favorite directly, so the favorites list built next has it as row 0.
        FavoritesActivity.toggle(video.absolutePath)
        val favorites = Robolectric.buildActivity(FavoritesActivity::class.java).setup().get()
        closeAdAtOnce(favorites)
        assertEquals(video.absolutePath, tap(favorites, 0).getStringExtra("video"))
    }

    @Test
    fun emptyFolderSaysSo() {
        val folder = Robolectric.buildActivity(VideoFolder::class.java).setup().get()
        assertEquals(View.VISIBLE, folder.findViewById<View>(R.id.empty_text).visibility)
        assertEquals(View.GONE, folder.findViewById<View>(R.id.video_list).visibility)
    }
}
