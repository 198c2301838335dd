/*
 * Robolectric tests of the in-app browser on HomeActivityJava. Each page opens as a new WebView in
 * main_content, hiding the one before. Back steps within a page and then closes it, while the home
 * button closes all. Site tiles, ad-host blocking, page downloads and the History tab are covered
 * too, with the list tabs found as the last child of main_content.
 */
package com.ralteza.alldownloader

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.ralteza.alldownloader.activities.FacebookActivity
import com.ralteza.alldownloader.activities.HomeActivityJava
import com.ralteza.alldownloader.activities.WhatsappActivity
import com.ralteza.alldownloader.vimeo.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())

    private fun home(intent: Intent? = null): HomeActivityJava {
        val home = Robolectric.buildActivity(HomeActivityJava::class.java, intent).setup().get()
        // Drops activities started during setup, so later checks of nextStartedActivity see only
        // what each test caused.
        shadowOf(home).clearNextStartedActivities()
        return home
    }

    /**
     * Only direct WebView children count, in the order they were added, so index 0 is the oldest
     * open page.
     */
    private fun windows(home: HomeActivityJava) =
        home.findViewById<ViewGroup>(R.id.main_content).let { c -> (0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<WebView>() }

    private fun tab(home: HomeActivityJava, id: Int): ListView? {
        home.navView.selectedItemId = id
        // Idling runs the pending fragment transaction before the list is looked up.
        looper.idle()
        return home.findViewById<ViewGroup>(R.id.main_content).let { it.getChildAt(it.childCount - 1) as? ListView }
    }

    @Test
    fun searchBarOpensPagesBackGoesBackThenClosesAndHomeClosesAll() {
        val home = home()
        home.searchTextBar.setText("funny cats")
        home.findViewById<View>(R.id.btn_search).performClick()
        // The query is percent-encoded, with %20 for the space, and sent to a Google search.
        assertEquals("https://google.com/search?q=funny%20cats", shadowOf(windows(home).single()).lastLoadedUrl)
        home.searchTextBar.setText("example.com/videos")
        home.onEditorAction(home.searchTextBar, EditorInfo.IME_ACTION_GO, null)
        val second = windows(home)[1]
        assertEquals("http://example.com/videos", shadowOf(second).lastLoadedUrl)
        assertEquals(View.GONE, windows(home)[0].visibility)

        // With history, back calls goBack on the top window; without it, back closes that window
        // and shows the one beneath.
        shadowOf(second).setCanGoBack(true)
        home.onBackPressed()
        assertEquals(1, shadowOf(second).goBackInvocations)
        shadowOf(second).setCanGoBack(false)
        home.onBackPressed()
        assertEquals(1, windows(home).size)
        assertEquals(View.VISIBLE, windows(home)[0].visibility)

        home.findViewById<View>(R.id.btn_home1).performClick()
        assertTrue(windows(home).isEmpty())
        assertEquals("", home.searchTextBar.text.toString())
        home.onBackPressed()
        assertEquals("Are you sure you want to exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun tilesOpenBrowserSitesOrTheirScreens() {
        val home = home()
        val tiles = home.findViewById<RecyclerView>(R.id.rvVideoSitesList)
        // Tile 1 loads its site in a browser window and mirrors the url into the search bar, with
        // browser_toolbar gone.
        tiles.getChildAt(1).performClick()
        assertEquals("https://www.dailymotion.com", shadowOf(windows(home).single()).lastLoadedUrl)
        assertEquals("https://www.dailymotion.com", home.searchTextBar.text.toString())
        assertEquals(View.GONE, home.findViewById<View>(R.id.browser_toolbar).visibility)
        // Tiles 0, 4 and 5 start their own screens instead of a browser window.
        for ((position, screen) in listOf(0 to FacebookActivity::class.java, 4 to WhatsappActivity::class.java, 5 to SearchActivity::class.java)) {
            tiles.getChildAt(position).performClick()
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun launchLinkOpensInAWindowThatBlocksAdHosts() {
        val controller = Robolectric.buildActivity(HomeActivityJava::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://vimeo.com/1"))).setup()
        val home = controller.get()
        val window = windows(home).single()
        assertEquals("https://vimeo.com/1", shadowOf(window).lastLoadedUrl)
        controller.pause().stop().restart().resume()
        assertEquals(listOf(window), windows(home))
        // A minimal sub-frame GET request whose only varying field is the url.
        fun request(url: String) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val client = shadowOf(window).webViewClient
        val blocked = client.shouldInterceptRequest(window, request("https://ad.doubleclick.net/x.js"))!!
        // A blocked host gets a non-null response with an empty body, so read returns -1 at once.
        // Other hosts get null, and the WebView loads them normally.
        assertEquals(-1, blocked.data.read())
        assertNull(client.shouldInterceptRequest(window, request("https://player.vimeo.com/x.js")))
    }

    @Test
    fun pageDownloadIsEnqueuedAndListedInDownloadsWhichBackLeaves() {
        val home = home(Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/")))
        shadowOf(windows(home).single()).downloadListener
            .onDownloadStart("https://site.example/clip.mp4", "agent", "", "video/mp4", 10)
        val manager = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The shadow request is marked running so the Downloads list shows it as Downloading.
        val request = shadowOf(manager.getRequest(0)).apply { status = DownloadManager.STATUS_RUNNING }
        val file = File(File(Environment.getExternalStorageDirectory(), "Video Downloader Browser"), "clip.mp4")
        assertEquals(file.toURI().path, request.destination.path)

        val downloads = tab(home, R.id.navigation_downloads)!!
        assertEquals("clip.mp4\nDownloading", downloads.adapter.getItem(0))
        // Back from Downloads removes its fragment and returns the bottom bar to home.
        home.onBackPressed()
        looper.idle()
        assertNull(home.supportFragmentManager.findFragmentByTag("Downloads"))
        assertEquals(R.id.navigation_home, home.navView.selectedItemId)
    }

    @Test
    fun finishedPagesAreListedNewestFirstAndOpenAgain() {
        val home = home()
        home.searchTextBar.setText("one.example")
        home.findViewById<View>(R.id.btn_search).performClick()
        // The page-finished callback is driven by hand with the url last loaded, which records the
        // page in history.
        windows(home)[0].let { shadowOf(it).webViewClient.onPageFinished(it, shadowOf(it).lastLoadedUrl) }
        home.searchTextBar.setText("two.example")
        home.findViewById<View>(R.id.btn_search).performClick()
        windows(home)[1].let { shadowOf(it).webViewClient.onPageFinished(it, shadowOf(it).lastLoadedUrl) }

        val history = tab(home, R.id.navigation_history)!!
        // Newest first: row 0 is the second page, shown as two lines that here both hold its url.
        assertEquals("http://two.example\nhttp://two.example", history.adapter.getItem(0))
        // Row 1, the older page, closes History and opens in a new window after the existing two;
        // back then closes just that window.
        shadowOf(history).performItemClick(1)
        looper.idle()
        assertNull(home.supportFragmentManager.findFragmentByTag("History"))
        assertEquals("http://one.example", shadowOf(windows(home).last()).lastLoadedUrl)
        home.onBackPressed()
        assertEquals(2, windows(home).size)

        home.findViewById<View>(R.id.btn_home1).performClick()
        tab(home, R.id.navigation_history)
        home.onBackPressed()
        looper.idle()
        assertNull(home.supportFragmentManager.findFragmentByTag("History"))
    }
}
