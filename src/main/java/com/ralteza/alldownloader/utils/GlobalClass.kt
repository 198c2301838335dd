/*
 * Companion-object helpers shared across the app: banner and interstitial ads, activity themes,
 * date parsing, a daily repeating alarm broadcast and its cancellation, posting a notification,
 * and a network check. The interstitial flow shares global mutable state, namely mInterstitialAd,
 * fromActivityForInterstials and extra. The order of calls matters: loadInterstatial creates the
 * ad, a caller sets fromActivityForInterstials, and then showInterstitials stores the payload and
 * shows the ad if it is loaded. When the ad closes, the listener reads the route key and the
 * payload, opens the matching screen, and loads a fresh ad. The alarm and notification helpers
 * pass their settings as intent extras to broadcast receivers.
 */
package com.ralteza.alldownloader.utils

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.app.NotificationCompat

import com.ralteza.alldownloader.R
import com.ralteza.alldownloader.downloadedVideos.Activity_galleryview
import com.ralteza.alldownloader.notification.NexusCalculatorReceiver
import com.ralteza.alldownloader.notification.NotificationReceiver
import com.ralteza.alldownloader.vimeo.VideoViewActivity
import com.ralteza.alldownloader.whatsappData.WAPreviewpix
import com.ralteza.alldownloader.whatsappData.WAStreamVideo
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Holds no instance state, so every member is reached statically as GlobalClass.member.
 */
class GlobalClass {
    companion object {
        /**
         * Theme codes 0 to 8 are read by changeToTheme; any other int falls through to
         * AppTheme_default there.
         */
        val THEME_DEFAULT = 0
        val THEME_BLUE = 1
        val THEME_PURPULE = 2
        val THEME_GREEN = 3
        val THEME_RED = 4
        val THEME_ORANGE = 5
        val THEME_BROWN = 6
        val THEME_MAROON = 7
        val THEME_PLUM = 8
        val PERMISSION_REQUEST_CODE = 100
        /**
         * Assigned only by loadInterstatial, so showInterstitials and isInterstialsLoaded throw
         * UninitializedPropertyAccessException if they run before it.
         */
        lateinit var mInterstitialAd: InterstitialAd
        var admob_FB: String? = "1"
        var facebookAdsActive: String? = "0"
        var increamental = 0
        var currentFragment = ""
        /**
         * Route key read first in onAdClosed; it must be set before any ad closes. The keys
         * "vimeo1", "whstaapp1", "download1" and "favorite1" each open a screen, and any other
         * value only reloads the ad.
         */
        lateinit var fromActivityForInterstials: String


        var amobBannerKey_FB: String? = "ca-app-pub-0000000000000000/0000000000"
        var amobInterstitialKey_Fb: String? = "ca-app-pub-0000000000000000/0000000000"
        var amobAppId_FB: String? = "ca-app-pub-0000000000000000~0000000000"


        /*for facebook*/
        var facebookInterstitialKey_Fb: String? = ""
        var facebookBannerKey: String? = ""

        /**
         * Payload for the close route, set by showInterstitials; when it is empty, no screen is
         * opened.
         */
        var extra: String? = ""
        /** Joins the fields of extra for the routes in loadInterstatial; no path or file name holds it. */
        val EXTRA_SEPARATOR = "\u0000"

        /**
         * The layout must really be a LinearLayout, or the cast throws ClassCastException.
         */
        fun setupAdmobBannerAds(activity: Activity, layout: View) {
            val adView = AdView(activity)
            adView.adSize = AdSize.SMART_BANNER
            adView.adUnitId = amobBannerKey_FB
            (layout as LinearLayout).addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            val scale: Float = activity.resources.displayMetrics.density
            val adHeight: Int = (AdSize.BANNER.height * scale).toInt()
            // The params can be read here because addView has already given the ad default layout
            // params. The height is fixed to the standard banner height in dp times the density,
            // so at density 2.0 a 50 dp banner becomes 100 px.
            val layoutParams = adView.layoutParams
            layoutParams.height = adHeight
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        fun loadInterstatial(activity: Activity) {

            // Each call replaces the shared ad with a new one, and the listener captures this
            // activity, so later navigation starts from it.
            mInterstitialAd = InterstitialAd(activity)
            mInterstitialAd.adUnitId = amobInterstitialKey_Fb
            mInterstitialAd.loadAd(AdRequest.Builder().build())
            mInterstitialAd.adListener = object : AdListener() {
                override fun onAdClicked() {
                }

                override fun onAdClosed() {

                    if (fromActivityForInterstials.equals("vimeo1") && !extra.equals("")) {
                        activity.startActivity(
                            Intent(
                                activity,
                                VideoViewActivity::class.java
                            ).putExtra("url", extra)
                        )
                    } else if (fromActivityForInterstials.equals("whstaapp1") && !extra.equals("")) {
                        // Expects extra as url, currentFile, fileName and type joined with
                        // EXTRA_SEPARATOR, so an underscore in a name stays in its field. Fewer
                        // than four parts throws.
                        val fields = extra!!.split(EXTRA_SEPARATOR).toTypedArray()
                        // A fourth field of exactly "img" opens the image preview; any other value
                        // opens the video stream.
                        lateinit var intent: Intent
                        if (fields[3].equals("img")) {
                            intent = Intent(activity, WAPreviewpix::class.java)
                        } else {
                            intent = Intent(activity, WAStreamVideo::class.java)
                        }
                        // The current activity is finished before the next starts, so Back does
                        // not return to it.
                        activity.finish()
                        intent.putExtra("video_url", fields[0])
                        intent.putExtra("CurrentFile", fields[1])
                        intent.putExtra("FileName", fields[2])
                        activity.startActivity(intent)
                    } else if (fromActivityForInterstials.equals("download1") && !extra.equals("")) {
                        // The download1 payload is ordered video, thumb, from; favorite1 below
                        // expects from, video, thumb, so each caller must build its fields in its
                        // own route's order.
                        val fields = extra!!.split(EXTRA_SEPARATOR).toTypedArray()
                        activity.finish()
                        val i = Intent(activity, Activity_galleryview::class.java)
                        i.putExtra(
                            "video",
                            fields[0]
                        )
                        i.putExtra(
                            "thumb",
                            fields[1]
                        )
                        i.putExtra(
                            "from",
                            fields[2]
                        )
                        activity.startActivity(i)
                    } else if (fromActivityForInterstials.equals("favorite1") && !extra.equals("")) {
                        val fields = extra!!.split(EXTRA_SEPARATOR).toTypedArray()
                        activity.finish()
                        val i = Intent(activity, Activity_galleryview::class.java)

                        i.putExtra(
                            "from",
                            fields[0]
                        )
                        i.putExtra(
                            "video",
                            fields[1]
                        )
                        i.putExtra("thumb", fields[2])
                        activity.startActivity(i)
                    }
                    // Load the next interstitial.
                    loadInterstatial(activity)
                }

                // A failed load immediately builds and requests a new ad bound to the same
                // activity.
                override fun onAdFailedToLoad(errorCode: Int) {
                    // Code to be executed when an ad request fails.
                    loadInterstatial(activity)
                    println("ad code: ")
                }

                override fun onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                override fun onAdOpened() {
                    // Code to be executed when the ad is displayed.

                }

                override fun onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }
            }
        }

        fun showToast(activity: Activity, msg: String) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }

        /**
         * Android applies setTheme only to views created afterwards, so this belongs before
         * setContentView. For example, 3 selects green_theme, both 0 and 1 select blue_theme, and
         * 9 selects AppTheme_default.
         */
        fun changeToTheme(act: Activity, theme: Int) {
            if (theme == THEME_DEFAULT) {
                act.setTheme(R.style.blue_theme)
            } else if (theme == THEME_BLUE) {
                act.setTheme(R.style.blue_theme)
            } else if (theme == THEME_PURPULE) {
                act.setTheme(R.style.purple_theme)
            } else if (theme == THEME_GREEN) {
                act.setTheme(R.style.green_theme)
            } else if (theme == THEME_RED) {
                act.setTheme(R.style.red_theme)
            } else if (theme == THEME_ORANGE) {
                act.setTheme(R.style.orange_theme)
            } else if (theme == THEME_BROWN) {
                act.setTheme(R.style.brown_theme)
            } else if (theme == THEME_MAROON) {
                act.setTheme(R.style.maroon_theme)
            } else if (theme == THEME_PLUM) {
                act.setTheme(R.style.plum_theme)
            } else {
                act.setTheme(R.style.AppTheme_default)
            }

        }

        fun stringToDate(log_dt: String): Date? {
            var date: Date? = null
            // The quoted 'T' and 'Z' are matched as literal characters, so the Z is not read as a
            // zone and the time is taken in the device's default zone.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            try {

                date = dateFormat.parse(log_dt)
                println(date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // Stays null when parsing throws ParseException, so callers get null for a malformed
            // string.
            return date
        }

        /**
         * Calendar.setTime throws NullPointerException for a null date, and that is caught here. A
         * null input therefore returns a calendar set to the current moment.
         */
        fun dateToCalender(d: Date?): Calendar {
            val calendar: Calendar
            try {
                calendar = Calendar.getInstance()
                calendar.time = d
            } catch (e: Exception) {
                e.printStackTrace()
                println("Exception e")
                return Calendar.getInstance()

            }
            return calendar
        }

        /**
         * Schedules a broadcast to NexusCalculatorReceiver at cal's time and then every
         * INTERVAL_DAY, waking the device (RTC_WAKEUP). The title, body, vibration and sound flags
         * are passed as extras.
         */
        fun setNotification(activity: Activity, cal: Calendar, vib: String, sound: String) {
            try {
                val intent = Intent(activity, NexusCalculatorReceiver::class.java)
                intent.putExtra("title_for_broad", activity.getString(R.string.app_name))
                intent.putExtra("body_for_broad", "Download your favorite videos")
                intent.putExtra("vibe_for_broad", vib)
                intent.putExtra("sound_for_broad", sound)

                // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a repeat
                // call replaces its extras and setRepeating replaces the earlier alarm instead of
                // adding a second one.
                val pendingIntent =
                    PendingIntent.getBroadcast(
                        activity,
                        1,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )

                val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    cal.timeInMillis,
                    AlarmManager.INTERVAL_DAY,
                    pendingIntent
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * PendingIntent matching ignores extras, so this bare intent matches the one in
         * setNotification only when requestCode is the same 1 used there.
         */
        fun cancelNotification(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, NexusCalculatorReceiver::class.java)
            try {
                val sender = PendingIntent.getBroadcast(activity, requestCode, intent, 0);

                val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                // Cancel alarms
                alarmManager.cancel(sender);
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * A sound of "0" gives low importance and no sound; any other value, null included, gives
         * high importance and the default tone. A vib of "0" gives a single zero-length pattern.
         */
        fun showNotification(
            context: Context,
            title: String?,
            body: String?,
            intent: Intent?,
            vib: String?,
            sound: String?
        ) {
            try {
                val soundUri: Uri =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val importance: Int
                if (sound.equals("0")) {
                    importance = NotificationManager.IMPORTANCE_LOW
                } else {
                    importance = NotificationManager.IMPORTANCE_HIGH
                }

                // From Android O on, the channel's settings govern sound and vibration, and the
                // builder's setSound and setVibrate apply only below O. Recreating an existing
                // channel id does not change its importance, so the first call fixes it for
                // "user1".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationChannel =
                        NotificationChannel("user1", "Channel Name", importance)
                    if (vib.equals("0")) {
                        notificationChannel.vibrationPattern = longArrayOf(0)
                    } else {
                        // The first value is the delay before starting, then on and off alternate:
                        // wait 1 s, buzz 1 s, pause 1 s, buzz 1 s, pause 1 s.
                        notificationChannel.vibrationPattern =
                            longArrayOf(1000, 1000, 1000, 1000, 1000)
                    }
                    notificationChannel.enableVibration(true)
                    notificationManager.createNotificationChannel(notificationChannel)
                }



                val intent = Intent(context, NotificationReceiver::class.java)
                // The extra carries the integer resource id of R.id.message, not text.
                intent.putExtra("toastMessage", R.id.message)

                // This single PendingIntent, with request code 0, serves both the "Show" action
                // and the tap on the notification body.
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )

                val mBuilder = NotificationCompat.Builder(context, "user1")
                    .setSmallIcon(R.drawable.logo2) // notification icon
                    .setContentTitle(title) // title for notification
                    .setContentText(body)// message for notification
                    .addAction(-1, "Show", pendingIntent)

                if (sound.equals("0")) {
                    mBuilder.setSound(null)

                } else {
                    mBuilder.setSound(soundUri) // to set the default notification sound of your phone

                }
                if (vib.equals("0")) {
                    mBuilder.setVibrate(longArrayOf(0))
                } else {
                    mBuilder.setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
                }

                mBuilder.setContentIntent(pendingIntent)
                // The fixed id 1 makes each new notification replace the previous one instead of
                // stacking.
                notificationManager.notify(1, mBuilder.build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The payload is stored even when no ad is loaded. In that case nothing is shown,
         * onAdClosed does not run for this call, and the payload only waits for a later close.
         */
        fun showInterstitials(extra1: String) {
            extra = extra1
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
        }

        fun isInterstialsLoaded(): Boolean {
            return mInterstitialAd.isLoaded
        }

        @Suppress("DEPRECATION")
        fun isInternetAvailable(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                val activeNetwork = connectivityManager.activeNetwork ?: return false
                val capabilities =
                    connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

                return when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    else -> false
                }

            } else {
                val activeNetworkInfo = connectivityManager.activeNetworkInfo ?: return false

                return when (activeNetworkInfo.type) {
                    ConnectivityManager.TYPE_WIFI -> true
                    ConnectivityManager.TYPE_MOBILE -> true
                    ConnectivityManager.TYPE_ETHERNET -> true
                    else -> false
                }
            }
        }
    }
}
