/*
 * Shows the Facebook site in a WebView with a banner ad, and lets the user download or play videos
 * found on its pages. On every resource load the WebView client injects script that rewrites
 * inline video elements. A tap on one then calls processVideo through the "FBDownloader" bridge
 * with the video's source URL and ID. Those values are kept in vidData and vidID, and a dialog
 * offers a DownloadManager download, playback in AppPlayerActivity through SingletonClass, or
 * dismissal. The pd loading dialog is shown in onCreate and on menu reload, and is dismissed when
 * a page finishes.
 */
package com.ralteza.alldownloader.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.ralteza.alldownloader.R
import com.ralteza.alldownloader.fbData.AppPlayerActivity
import com.ralteza.alldownloader.fbData.SingletonClass
import com.ralteza.alldownloader.utils.GlobalClass
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import dmax.dialog.SpotsDialog

import java.io.File

class FacebookActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; later code uses it with !!, so every use must come after onCreate.
     */
    var webView: WebView? = null

    /**
     * Shared by onCreate, the reload menu item and FbWebViewClient.onPageFinished, which dismisses
     * it after each page load.
     */
    var pd: AlertDialog? = null
    /**
     * Holds the last storage permission result; both permission getters also set it to true below
     * Android M.
     */
    var write_permission_accpeted = false
    var dManager: DownloadManager? = null
    /**
     * Holds the last URL reported by the WebView client, overwritten on every page finish and
     * resource load.
     */
    var query_string = "https://www.facebook.com"


    /**
     * Created in setupAds; onResume, onPause and onDestroy call it, so setupAds must run in
     * onCreate first.
     */
    lateinit var mAdView: AdView
    var s1: Long? = null
    private var c = 0
    lateinit var sP: SharedPreferences

    /**
     * Holds the source URL and ID of the last tapped video, written by processVideo and read by
     * download_video and the dialog buttons; both are empty until a tap.
     */
    var vidData = ""
    var vidID = ""

    /**
     * Name of the folder created directly under the external storage root.
     */
    var parent_folder = "Video Downloader Facebook"

    /**
     * Set to this in onCreate so the inner listener and client classes can start activities.
     */
    lateinit var activity: Activity

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Preferences file named after the package; the theme index defaults to 0 when unset.
        sP = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        activity = this

        // The theme is applied before setContentView so the layout is inflated with it.
        GlobalClass.changeToTheme(this, sP.getInt("Theme", 0))
        setContentView(R.layout.activity_facebook)
        setSupportActionBar(findViewById(R.id.toolbar_main))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = getString(R.string.facebook_toolbar_title)
        setupAds()


        GlobalClass.fromActivityForInterstials = "fb"
        GlobalClass.loadInterstatial(this)



        // Both getters request a missing permission as a side effect, so permission prompts can
        // appear on start; the network result is not kept.
        write_permission_accpeted = isStoragePermissionGranted
        isNetworkStatusPermissionGranter

        dManager = this.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        webView = findViewById(R.id.webView1)

        // Enable java script in web view
        webView!!.settings.javaScriptEnabled = true

        webView!!.settings.displayZoomControls = true
        webView!!.settings.useWideViewPort = true
        // Exposes processVideo to page script under the name FBDownloader, which is the name the
        // injected script calls.
        webView!!.addJavascriptInterface(this, "FBDownloader")
        webView!!.isVerticalScrollBarEnabled = false
        webView!!.webChromeClient = WebChromeClient()
        webView!!.settings.javaScriptCanOpenWindowsAutomatically = true

        // A failure in plugin or cookie sync setup is only printed, so page loading still goes
        // ahead.
        try {
            webView!!.settings.pluginState = WebSettings.PluginState.ON
            CookieSyncManager.createInstance(this)

            CookieSyncManager.getInstance()
                .startSync()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Stays visible until the first onPageFinished; the user can also cancel it.
        pd = SpotsDialog.Builder().setContext(this).build()
        pd!!.show()
        pd!!.setCancelable(true)


        // Set before loadUrl so the first page already gets the dismiss and script injection.
        webView!!.webViewClient = FbWebViewClient()

        CookieManager.getInstance().setAcceptCookie(true)
        webView!!.loadUrl("https://www.facebook.com")
    }

    override fun onResume() {
        mAdView.resume()

        super.onResume()
        try {
            CookieSyncManager.getInstance().startSync()
        } catch (e: Exception) {

        }

    }

    /**
     * Writes in-memory cookies to storage when the activity leaves the foreground; any error is
     * ignored.
     */
    override fun onPause() {
        mAdView.pause()
        super.onPause()
        try {
            CookieSyncManager.getInstance().sync()
        } catch (e: Exception) {

        }

    }

    /**
     * Returns true below Android M or when ACCESS_NETWORK_STATE is granted. Otherwise it fires a
     * request with code 1 and returns false at once, without waiting for the user's answer.
     */
    val isNetworkStatusPermissionGranter: Boolean
        get() {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                write_permission_accpeted = true
                return true
            } else {
                if (checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    return true
                } else {

                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.ACCESS_NETWORK_STATE),
                        1
                    )
                    return false
                }
            }
        }


    override fun onBackPressed() {

        // Opens HomeActivityJava before finishing, so back leads to that screen whatever came
        // before.
        startActivity(Intent(this, HomeActivityJava::class.java))
        finish()
        super.onBackPressed()


    }


    /**
     * Builds the banner in code and adds it to the container. The container is visible only when
     * GlobalClass.admob_FB is "1", but the ad is requested either way.
     */
    fun setupAds() {
        val rl = findViewById<RelativeLayout>(R.id.adView_facebookAct)
        mAdView = AdView(this)
        mAdView.adSize = AdSize.BANNER
        mAdView.adUnitId = GlobalClass.amobBannerKey_FB
        rl.addView(mAdView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        val adSize = AdSize.BANNER

        // Calculate the ad height in pixels from the banner height in dp.
        val height = adSize.getHeight() * resources.displayMetrics.density

        // A banner is 50 dp tall, so on a screen with density 2.0 the height becomes 100 px.
        mAdView.layoutParams.height = height.toInt()
        mAdView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        if (GlobalClass.admob_FB == "1") {
            rl.visibility = View.VISIBLE
        } else {
            rl.visibility = View.GONE
        }


    }


    override fun onDestroy() {
        mAdView.destroy()
        super.onDestroy()
    }


    /** The page calls this on the WebView's bridge thread, so the choice is offered on the UI thread. */
    @JavascriptInterface
    fun processVideo(src: String, id: String) {
        // Both fields are written on the UI thread, the same thread where the dialog buttons later
        // read them.
        runOnUiThread {
            vidData = src
            vidID = id
            Get_Download_Permission()
        }
    }

    /**
     * Saves vidData as vidID.mp4 in parent_folder under external storage. mkdir creates only that
     * one folder level if it is missing. Any exception, from the path, the URI or the enqueue,
     * becomes a toast with the exception text.
     */
    fun download_video() {


        try {
            val parent_video_folder =
                android.os.Environment.getExternalStorageDirectory().toString() + File.separator + parent_folder + File.separator
            if (!File(parent_video_folder).exists()) {
                File(parent_video_folder).mkdir()
            }

            val destinationFile = File(parent_video_folder, vidID + ".mp4")
            // Rejects IDs that resolve outside the folder. For example, vidID "../x" gives a
            // canonical path above the folder, so this throws and the catch shows the toast.
            if (!destinationFile.canonicalPath.startsWith(File(parent_video_folder).canonicalPath + File.separator)) {
                throw IllegalArgumentException("Invalid video id: $vidID")
            }

            // Download
            val downloadUri = Uri.parse(vidData)
            // DownloadManager.Request accepts only http and https URIs and throws for anything
            // else, which also ends in the catch.
            val request = DownloadManager.Request(downloadUri)

            // Set destination uri
            request.setDestinationUri(Uri.fromFile(destinationFile))

            // Show download progress bar on notification
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)

            // Start download
            val dm =
                getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            // The returned download ID is discarded, so nothing here tracks completion.
            dm.enqueue(request)


            Toast.makeText(this, "Download Started", Toast.LENGTH_SHORT).show()
            Log.e("DOWNLOAD URL ", "" + downloadUri)

        } catch (ex: Exception) {
            Toast.makeText(this, "Download Failed: $ex", Toast.LENGTH_SHORT).show()

        }

    }


    /**
     * DOWNLOAD checks storage permission again on each tap. If it is not granted, a request is
     * fired and a toast is shown, so the user must tap the video again after granting. WATCH hands
     * the ID and source to AppPlayerActivity through SingletonClass, and IGNORE only closes the
     * dialog.
     */
    fun Get_Download_Permission() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Select your choice for this video?")
            .setPositiveButton("DOWNLOAD") { dialog, id ->
                runOnUiThread {
                    write_permission_accpeted = isStoragePermissionGranted
                    if (write_permission_accpeted) {
                        download_video()
                    } else {
                        GlobalClass.showToast(
                            this,
                            "Please accept Media, Photo permission to download video to your Phone"
                        )
                    }
                }
            }.setNegativeButton("WATCH") { dialog, id ->
                SingletonClass.getInstance().videoID = vidID
                SingletonClass.getInstance().videoSrc = vidData
                startActivity(Intent(this, AppPlayerActivity::class.java))
                dialog.dismiss()
            }.setNeutralButton("IGNORE", IgnoreListener()).create().show()
    }


    /**
     * Works like the network getter, but for WRITE_EXTERNAL_STORAGE, with the same request code 1.
     */
    val isStoragePermissionGranted: Boolean
        get() {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                write_permission_accpeted = true
                return true
            } else {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    return true
                } else {

                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        1
                    )
                    return false
                }
            }
        }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * The settings item reloads the Facebook home page only when network permission is already
     * granted and the device is online. It shows pd, which onPageFinished then dismisses. When
     * offline it shows a toast and falls through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {

            if (!isNetworkStatusPermissionGranter) {
                return true
            }
            if (GlobalClass.isInternetAvailable(this)) {
                pd!!.setMessage("Loading AppHome Page, please wait...")
                pd!!.setCancelable(true)
                pd!!.show()

                webView!!.loadUrl("https://www.facebook.com")
                return true
            } else {
                Toast.makeText(
                    applicationContext,
                    "Sorry, Your are not connected to network.",
                    Toast.LENGTH_LONG
                ).show()

            }

        }
        if (id == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }


    inner class FbWebViewClient : WebViewClient() {
        /**
         * Every finished page dismisses pd. For a URL starting with "intent" it launches the named
         * package and reloads home. If that package has no launch intent, startActivity gets null
         * and throws, and the catch also reloads home.
         */
        override fun onPageFinished(view: WebView, url: String) {
            pd!!.dismiss()
            query_string = url
            if (url.startsWith("intent")) {
                try {
                    val intent = activity.packageManager.getLaunchIntentForPackage("com.facebook.orca") //com.facebook.orca messanger is for open messanger...
                    activity.startActivity(intent)
                    webView!!.loadUrl("https://www.facebook.com")
                } catch (e: Exception) {
                    webView!!.loadUrl("https://www.facebook.com")
                    e.printStackTrace()
                }

            }
        }


        /**
         * The script defines PlayVideo, which calls processVideo and then plays the element with
         * that id. It scans divs whose data-sigil contains "inlineVideo", reads videoID and src
         * from their data-store JSON, and sets each onClick to PlayVideo. Deleting the sigil makes
         * each element be rewritten only once across repeated injections. Invalid JSON throws and
         * stops the rest of the scan.
         */
        override fun onLoadResource(view: WebView, url: String) {
            query_string = url
            webView!!.loadUrl("javascript:function PlayVideo(src,id){FBDownloader.processVideo(src,id);var video=document.getElementById(id);video.play();}(function prepareVideo() { var el = document.querySelectorAll('div[data-sigil]');var ID;var SRC;for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;console.log(i);var jsonData = JSON.parse(el[i].dataset.store);ID=jsonData['videoID'];SRC=jsonData['src'];el[i].setAttribute('onClick','PlayVideo(\\\"'+jsonData['src']+'\\\",\\\"'+jsonData['videoID']+'\\\");');}}})()")
        }
    }


    /**
     * Stores the video in SingletonClass and starts loading an interstitial. It shows the
     * interstitial if the device is online and one is already loaded; otherwise it opens
     * AppPlayerActivity directly.
     */
    inner class WatchClickListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            SingletonClass.getInstance().videoID = vidID
            SingletonClass.getInstance().videoSrc = vidData
            GlobalClass.loadInterstatial(activity)
            if (GlobalClass.isInternetAvailable(activity) && GlobalClass.isInterstialsLoaded()) {
                GlobalClass.showInterstitials("")
            } else {
                activity.startActivity(
                    Intent(
                        activity.applicationContext,
                        AppPlayerActivity::class.java
                    )
                )
            }
            dialog.dismiss()
        }

    }

    /**
     * A nested, not inner, class, so it holds no activity reference; it only dismisses the dialog.
     */
    class IgnoreListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

    }
}
