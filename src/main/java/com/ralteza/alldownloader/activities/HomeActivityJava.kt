/*
 * Runs the app's home screen: a drawer menu, a bottom navigation bar and a browser toolbar sit
 * around a headless BrowserManager fragment that owns the browsing windows. The bottom bar's
 * Downloads and History tabs add a fragment by tag over R.id.main_content and hide and pause the
 * current browser window. The Home tab removes those fragments and brings the window back. Text in
 * the search bar goes to WebConnect, and drawer items start other activities. The companion object
 * keeps the BrowserManager, the activity and the ad helper in static fields so other classes can
 * reach them, and onCreate must run before any of those are used.
 */
package com.ralteza.alldownloader.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralteza.alldownloader.R
import com.ralteza.alldownloader.browserDownloader.Settings
import com.ralteza.alldownloader.browserDownloader.VDApp
import com.ralteza.alldownloader.browserDownloader.VideoSitesList
import com.ralteza.alldownloader.browserDownloader.WebConnect
import com.ralteza.alldownloader.browserDownloader.browsing_feature.BrowserManager
import com.ralteza.alldownloader.browserDownloader.download_feature.fragments.Downloads
import com.ralteza.alldownloader.browserDownloader.history_feature.History
import com.ralteza.alldownloader.browserDownloader.utils.AdmobAds
import com.ralteza.alldownloader.browserDownloader.utils.FbAds
import com.ralteza.alldownloader.downloadedVideos.FavoritesActivity
import com.ralteza.alldownloader.downloadedVideos.VideoFolder
import com.ralteza.alldownloader.fragments.AboutUsActivity
import com.ralteza.alldownloader.fragments.SettingActivity
import com.ralteza.alldownloader.utils.GlobalClass
import com.ralteza.alldownloader.utils.LocaleHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.kobakei.ratethisapp.RateThisApp

import io.paperdb.Paper

class HomeActivityJava : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
    View.OnClickListener, TextView.OnEditorActionListener {
    private val TAG = "VD_Debug"
    lateinit var searchTextBar: EditText
    var btn_search: ImageView? = null
    var btn_search_cancel: ImageView? = null
    var btn_settings: ImageView? = null
    lateinit var navView : BottomNavigationView
    /**
     * Only one forwarding target is held, so each call to setOnRequestPermissionsResultListener
     * replaces the previous one.
     */
    private var onRequestPermissionsResultCallback: OnRequestPermissionsResultCallback? = null
    var sP: SharedPreferences? = null
    var sp: SharedPreferences? = null
    lateinit var manager: FragmentManager
    lateinit var nav_view: NavigationView
    lateinit var toolbar_home: Toolbar
    lateinit var drawerLayout: DrawerLayout
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Returning true lets the bottom bar mark the tapped item as selected. Any other item id falls
     * through to false, so the current selection stays as it was.
     */
    private val mOnNavigationItemSelectedListener: BottomNavigationView.OnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_home -> {
                homeClicked()
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_downloads -> {
                downloadClicked()
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_history -> {
                historyClicked()
                return@OnNavigationItemSelectedListener true
            }
        }
        false
    }

    /**
     * Downloads is removed first, so History is never shown on top of it. The tag lookup stops a
     * repeated tap from adding a second History fragment. The browser window is hidden and paused
     * only when the fragment is actually added.
     */
    private fun historyClicked() {
        hideToolbar()
        closeDownloads()
        supportActionBar!!.title = "History"
        if (manager.findFragmentByTag("History") == null) {
            browserManager!!.hideCurrentWindow()
            browserManager!!.pauseCurrentWindow()
            manager.beginTransaction().add(R.id.main_content, History(), "History").commit()
        }
    }

    /**
     * Unlike the other tabs, this one also hides the bottom bar. onBackPressed makes it visible
     * again when it finds the "Settings" tag.
     */
    private fun settingsClicked() {
        if (manager.findFragmentByTag("Settings") == null) {
            browserManager!!.hideCurrentWindow()
            browserManager!!.pauseCurrentWindow()
            navView.setVisibility(View.GONE)
            manager.beginTransaction().add(R.id.main_content, Settings(), "Settings").commit()
        }
    }

    /**
     * Works the same way as historyClicked but with the two tags swapped. Removing History before
     * adding Downloads keeps at most one of the two in R.id.main_content.
     */
    private fun downloadClicked() {
        supportActionBar!!.title = "Downloads"
        hideToolbar()
        closeHistory()
        if (manager.findFragmentByTag("Downloads") == null) {
            browserManager!!.hideCurrentWindow()
            browserManager!!.pauseCurrentWindow()
            manager.beginTransaction().add(R.id.main_content, Downloads(), "Downloads").commit()
        }
    }

    /**
     * Restores the toolbar and the browser window before removing the overlay fragments. Calling
     * it when neither fragment exists just shows and resumes the window.
     */
    private fun homeClicked() {
        showToolbar()
        supportActionBar!!.title = ""
        browserManager!!.unhideCurrentWindow()
        browserManager!!.resumeCurrentWindow()
        closeDownloads()
        closeHistory()
    }

    private fun closeDownloads() {
        val downloads = manager.findFragmentByTag("Downloads")
        if (downloads != null)
            manager.beginTransaction().remove(downloads).commit()
    }

    private fun closeHistory() {
        val history = manager.findFragmentByTag("History")
        if (history != null)
            manager.beginTransaction().remove(history).commit()
    }

    /**
     * appLinkData is captured from intent.data in onCreate, so a launch link opens in a new window
     * here, once: it is cleared after. Any exception from the browser calls is swallowed so onStart
     * still completes.
     */
    override fun onStart() {
        super.onStart()
        try {
            if (appLinkData != null) {
                browserManager!!.newWindow(appLinkData.toString())
                appLinkData = null
            }
            browserManager!!.updateAdFilters()
        }catch (e: Exception){

        }

    }

    /**
     * Set from the launching intent in onCreate and used up by onStart, which runs after it.
     */
    var appLinkData: Uri? = null
    /**
     * The theme is read from preferences stored under the package name, defaulting to 0. It is
     * applied before setContentView so the layout inflates with it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sP = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        val defaultTheme = sP!!.getInt("Theme", 0)
        GlobalClass.changeToTheme(this, defaultTheme)
        setContentView(R.layout.nav_drawer)

        // Analytics setup is wrapped in a try block so a failure there does not stop the screen
        // from being built.
        try {

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        }catch (e: Exception){
            e.printStackTrace()
        }
        toolbar_home = findViewById(R.id.toolbar_home)
        setSupportActionBar(toolbar_home)
        supportActionBar!!.title = ""
        nav_view = findViewById(R.id.nav_view)
        drawerLayout = findViewById(R.id.drawer_layout)
        // The static activity must be set before hideToolbar can run, since hideToolbar looks up
        // views through it.
        activity = this
        nav_view.setNavigationItemSelectedListener(this)
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar_home, R.string.open_drawer,
            R.string.close_drawer
        )
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        // Paper must be initialised before the read. "en" is written only when no language has
        // been stored, so an existing choice is kept.
        Paper.init(this)
        if (Paper.book().read<String>("language") == null) Paper.book().write(
            "language",
            "en"
        )

        appLinkData = intent.data
        manager = supportFragmentManager
        // After the activity is recreated, the fragment manager still holds the BrowserManager
        // under "BM", so it is reused. Only on a first launch is a new one created and added
        // without a container view.
        browserManager = supportFragmentManager
            .findFragmentByTag("BM") as BrowserManager?
        if (browserManager == null) {
            browserManager = BrowserManager()
            manager.beginTransaction().add(browserManager!!, "BM").commit()
        }
        navView = findViewById(R.id.nav_bottom_view)
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        navView.setItemIconTintList(null)
        // Assigned before the click listeners below, which call it when tapped.
        admobAds = AdmobAds(this)
        setUpVideoSites()
        setUPBrowserToolbarView()

        //Permission Code
        fn_checkpermission()
        allDownload = findViewById(R.id.dwnld_V_homeFrag)
        favorite = findViewById(R.id.fav_V_homeFrag)
        // Opens the downloaded-videos screen only when fn_checkpermission returns true. If
        // loadInterstitialAd returns true, the activity is not started from here.
        allDownload.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(fn_checkpermission()){
                    if (!admobAds.loadInterstitialAd("AllDownloads")) {
                        changeActivity(R.integer.downlaoded_vid)
                    }
                }

            }

        })

        // Unlike the downloads button, this one does not check storage permission first.
        favorite.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!admobAds.loadInterstitialAd("favorite")) {
                    changeActivity(R.integer.fav_vid)

                }
            }

        })

    }

    /**
     * Shows the site list as a grid three cells wide.
     */
    private fun setUpVideoSites() {
        val videoSites = findViewById<RecyclerView>(R.id.rvVideoSitesList)
        videoSites.layoutManager = GridLayoutManager(this, 3)
        videoSites.adapter = VideoSitesList(this)
    }

    private fun setUPBrowserToolbarView() {
        btn_search_cancel = findViewById(R.id.btn_search_cancel)
        btn_search_cancel!!.setOnClickListener(this)
        btn_search = findViewById(R.id.btn_search)
        searchTextBar = findViewById(R.id.et_search_bar)
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // The text is trimmed of spaces and control characters first, so "   " hides the
                // cancel button and " a " shows it.
                if (charSequence.toString().trim { it <= ' ' }.length == 0) {
                    btn_search_cancel!!.visibility = View.GONE
                } else
                    btn_search_cancel!!.visibility = View.VISIBLE
            }

            override fun afterTextChanged(editable: Editable) {}
        }
        searchTextBar.addTextChangedListener(textWatcher)
        searchTextBar.setOnEditorActionListener(this)
        btn_search!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_home).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_home1).setOnClickListener(this)
    }

    /**
     * Every branch falls through to closing the drawer, and true is returned, so the tapped item
     * is always marked as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        when (item.itemId) {
            R.id.aboutUs_navMenu -> try {
                startActivity(Intent(this, AboutUsActivity::class.java));
            } catch (e: Exception) {
                e.printStackTrace()
            }
            R.id.downlaod_navMenu -> startActivity(Intent(this, VideoFolder::class.java))
            R.id.fav_navMenu -> startActivity(Intent(this, FavoritesActivity::class.java));
            R.id.home_navMenu -> {
                homeClicked()
                // Open browser windows and the search text are cleared only when a back listener
                // is registered on the VDApp instance.
                if(VDApp.getInstance().onBackPressedListener !=null){
                    try {
                        searchTextBar.text.clear()
                        browserManager!!.closeAllWindow()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

            }
            R.id.more_apps_navMenu -> try {
                moreAPPS()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            R.id.rateApp_navMenu -> try {
                openRateDialog();
            } catch (e: Exception) {
                e.printStackTrace()
            }
            R.id.setting_navMenu -> {
                startActivity(Intent(this, SettingActivity::class.java));
            }
            R.id.shareApp_navMenu -> shareAPPS()
        }
        //Events end
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    fun openRateDialog() {
        RateThisApp.init(
            RateThisApp.Config(3, 5) // 3 days after install, 5 launches
        )
        // Built from the app's own package name, so the shared link always points to whichever
        // build is running.
        RateThisApp.showRateDialog(this)
    }

    fun shareAPPS() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        // Built from packageName, so package com.ralteza.alldownloader gives
        // ...details?id=com.ralteza.alldownloader.
        val shareBodyText = "https://play.google.com/store/apps/details?id=" + packageName
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText)
        startActivity(Intent.createChooser(shareIntent, "Share via"))
    }

    fun moreAPPS() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_app))))
    }

    lateinit var allDownload : View
    lateinit var favorite : View
    fun browserClicked() {
        browserManager!!.unhideCurrentWindow()
    }

    /**
     * Runs before onCreate and always wraps the context with "en". The "language" value stored by
     * Paper is not used here.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"))
    }

    fun showToolbar(){
        findViewById<View>(R.id.browser_toolbar).setVisibility(View.VISIBLE);
        findViewById<LinearLayout>(R.id.ll_section1).setVisibility(View.VISIBLE);
        supportActionBar!!.title = ""
    }
    /**
     * Implementations are stored on the VDApp instance and called by onBackPressed before its own
     * fallback steps.
     */
    interface OnBackPressedListener {
        fun onBackpressed()
    }
    /**
     * The listener lives on the VDApp instance, not on this activity. Passing null clears it,
     * which lets onBackPressed fall through to the exit dialog.
     */
    fun setOnBackPressedListener(onBackPressedListener: OnBackPressedListener?) {
        try {
            VDApp.getInstance().onBackPressedListener = onBackPressedListener
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    fun setOnRequestPermissionsResultListener(listener: OnRequestPermissionsResultCallback?) {
        onRequestPermissionsResultCallback = listener
    }

    /**
     * The base class handles the result first, then it is passed to whatever listener was last
     * registered, if any.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResultCallback?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    /**
     * When a Downloads, History or "Whatsapp" fragment is present, the back press goes to the
     * registered listener and then selects the Home tab. That selection runs homeClicked, which
     * removes those fragments.
     */
    override fun onBackPressed() {
        if (manager.findFragmentByTag("Downloads") == null &&
            manager.findFragmentByTag("History") == null &&
            manager.findFragmentByTag("Whatsapp") == null
        ) {
            // The Settings fragment hid the bottom bar, so it is shown again here after the
            // listener has handled the back press.
            if (manager.findFragmentByTag("Settings") != null){
                VDApp.getInstance().onBackPressedListener.onBackpressed()
                browserManager!!.resumeCurrentWindow()
                navView.setVisibility(View.VISIBLE)
            }else if (VDApp.getInstance().onBackPressedListener != null)
                VDApp.getInstance().onBackPressedListener.onBackpressed() else {
                // Choosing YES calls the base onBackPressed, which finishes the activity. Choosing
                // NO only dismisses the dialog.
                AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to exit?")
                    .setPositiveButton("YES") { dialog, which ->
                        super@HomeActivityJava.onBackPressed()
                    }
                    .setNegativeButton("NO", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            // Do Nothing.
                        }
                    })
                    .create()
                    .show()
            }
        } else {
            VDApp.getInstance().onBackPressedListener.onBackpressed()
            browserManager!!.resumeCurrentWindow()
            navView.setSelectedItemId(R.id.navigation_home)
        }
    }

    /**
     * The argument is matched against the R.integer resource ids themselves, not their stored
     * values. Any other number starts nothing.
     */
    fun changeActivity(switch: Int) {
        when (switch) {
            R.integer.downlaoded_vid -> {
                startActivity(Intent(this, VideoFolder::class.java))
            }
            R.integer.fav_vid -> {
                startActivity(Intent(this, FavoritesActivity::class.java))
            }
        }
    }

    /**
     * btn_home1 clears the search text and closes all browser windows before homeClicked restores
     * the home view. Any exception is printed and the rest of the steps are skipped.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_search -> {
                val webConnect = WebConnect(searchTextBar, this)
                webConnect.connect()
            }
            R.id.btn_search_cancel -> searchTextBar.text.clear()
            R.id.btn_home1 -> try {
                searchTextBar.text.clear()
                browserManager!!.closeAllWindow()
                homeClicked()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Only the Go action sends the text to WebConnect. Returning false in every case leaves the
     * event unconsumed, so the system's default handling still runs.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            val webConnect = WebConnect(searchTextBar, this)
            webConnect.connect()
        }
        return false
    }

    /**
     * The request branch runs only when both storage permissions are missing, so with WRITE denied
     * and READ granted it returns true. When the system asks for a rationale for both, it returns
     * false without asking again. Otherwise it requests both under REQUEST_PERMISSIONS and returns
     * false. The reply goes to onRequestPermissionsResult, and the original click is not repeated.
     */
    private fun fn_checkpermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission
                    .READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) && ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                return false
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), REQUEST_PERMISSIONS
                )

                return false
            }
        } else {
            return true
        }
    } //fn_checkpermission ends

    /**
     * These fields are static, so they hold whichever instance ran onCreate last, and other
     * classes read them without a reference to the activity.
     */
    companion object {
        /**
         * Request code sent with the storage permission request. It comes back as requestCode in
         * onRequestPermissionsResult.
         */
        private const val REQUEST_PERMISSIONS = 100
        /**
         * Exposed as a static field so other classes can read the shared BrowserManager directly.
         */
        @JvmField
        var browserManager: BrowserManager? = null
        /**
         * Depends on admobAds having been assigned in onCreate. The returned flag is ignored here,
         * unlike in the click listeners.
         */
        @JvmStatic
        fun loadInterstitialAd(viewId: String) {
            admobAds.loadInterstitialAd(viewId)
        }
        @JvmStatic
        fun getBrowserManager(): BrowserManager? {
            return browserManager
        }
        /**
         * Hides the same two views that showToolbar makes visible. It goes through the static
         * activity, so it only works after onCreate has set that field.
         */
        @JvmStatic
        fun hideToolbar() {
            activity.findViewById<View>(R.id.browser_toolbar).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.ll_section1).visibility = View.GONE
        }

        lateinit var activity : Activity
        private var adMode = "1"
        public lateinit var admobAds: AdmobAds
        @JvmField
        var fbAds: FbAds? = null
    }
}
