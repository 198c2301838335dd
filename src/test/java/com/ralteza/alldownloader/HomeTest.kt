/*
 * Robolectric tests of the home screen. They cover the site tile grid, the search bar's cancel
 * button, the storage permission request and the drawer's targets, and check that a stored
 * language or theme is applied when home is created. The home helper idles the main looper after
 * setup so posted work, such as tile layout, has run before the checks.
 */
package com.ralteza.alldownloader

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.ralteza.alldownloader.activities.HomeActivityJava
import com.ralteza.alldownloader.downloadedVideos.FavoritesActivity
import com.ralteza.alldownloader.downloadedVideos.VideoFolder
import com.ralteza.alldownloader.fragments.AboutUsActivity
import com.ralteza.alldownloader.fragments.SettingActivity
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun home(): HomeActivityJava {
        val home = Robolectric.buildActivity(HomeActivityJava::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    @Test
    fun homeShowsNineTilesInThreeColumnsSearchCancelAndAsksForStorage() {
        val home = home()
        val tiles = home.findViewById<RecyclerView>(R.id.rvVideoSitesList)
        assertEquals(9, tiles.adapter!!.itemCount)
        assertEquals(3, (tiles.layoutManager as GridLayoutManager).spanCount)
        // A child count equal to the item count means all nine tiles are laid out at once, three
        // rows of three.
        assertEquals(9, tiles.childCount)

        val cancel = home.findViewById<View>(R.id.btn_search_cancel)
        // Cancel shows only while the search bar holds text, and clearing the text hides it again.
        assertEquals(View.GONE, cancel.visibility)
        home.findViewById<EditText>(R.id.et_search_bar).setText("cats")
        assertEquals(View.VISIBLE, cancel.visibility)
        cancel.performClick()
        assertEquals("", home.searchTextBar.text.toString())
        assertEquals(View.GONE, cancel.visibility)

        // Only the latest permission request is checked, and it must include write access to
        // storage.
        val asked = shadowOf(home).lastRequestedPermission.requestedPermissions.toList()
        assertTrue(asked.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    @Test
    fun drawerItemsOpenTheirScreens() {
        val home = home()
        shadowOf(home).clearNextStartedActivities()
        val menu = home.findViewById<NavigationView>(R.id.nav_view).menu
        // Runs one drawer item and returns the next started activity, or null if it started none.
        fun open(id: Int): Intent? {
            menu.performIdentifierAction(id, 0)
            return shadowOf(home).nextStartedActivity
        }
        assertEquals(AboutUsActivity::class.java.name, open(R.id.aboutUs_navMenu)!!.component!!.className)
        assertEquals(VideoFolder::class.java.name, open(R.id.downlaod_navMenu)!!.component!!.className)
        assertEquals(FavoritesActivity::class.java.name, open(R.id.fav_navMenu)!!.component!!.className)
        assertEquals(SettingActivity::class.java.name, open(R.id.setting_navMenu)!!.component!!.className)
        val more = open(R.id.more_apps_navMenu)!!
        assertEquals(Intent.ACTION_VIEW, more.action)
        assertEquals(home.getString(R.string.more_app), more.dataString)
        val share = open(R.id.shareApp_navMenu)!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // Share goes through a chooser whose wrapped intent has text ending with the package name.
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(app.packageName))
        // The home item starts nothing.
        assertEquals(null, open(R.id.home_navMenu))

        open(R.id.rateApp_navMenu)
        val rate = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(rate.isShowing)
        // Confirming the rating dialog opens the store page for this package.
        rate.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=" + app.packageName, shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun storedLanguageReachesHomesContext() {
        // Paper must be initialised before book() is used; the language is written before home is
        // built so that creation reads it.
        Paper.init(app)
        Paper.book().write("language", "ur")
        val home = home()
        assertEquals("ur", home.resources.configuration.locales[0].language)
        // R.string.home must resolve to its Urdu value, so the context's resources use the locale
        // and not only its configuration.
        assertEquals("ہوم", home.getString(R.string.home))
    }

    @Test
    fun storedThemeColoursHome() {
        // commit() writes at once, before home is built and its theme is chosen.
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putInt("Theme", 3).commit()
        val primary = TypedValue()
        home().theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true)
        // Theme number 3 must resolve colorPrimary to colorGreen.
        assertEquals(ContextCompat.getColor(app, R.color.colorGreen), primary.data)
    }
}
