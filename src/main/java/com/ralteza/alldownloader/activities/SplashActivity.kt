/*
 * Shows the splash layout, copies the AdMob ids from string resources into GlobalClass and, on
 * first launch only, writes default notification preferences and schedules a daily notification.
 * It then posts a delayed task on the handler that opens HomeActivityJava. onDestroy uses the same
 * handler to cancel that task.
 */
package com.ralteza.alldownloader.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.ralteza.alldownloader.R
import com.ralteza.alldownloader.utils.GlobalClass
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

import java.util.Calendar

class SplashActivity : AppCompatActivity() {
    lateinit var databaseFB: FirebaseDatabase
    lateinit var handler: Handler
    lateinit var intentActivity: Intent
    /**
     * Nullable, but onCreate always assigns it from preferences before reading it.
     */
    var isDefaultNotiSet: Boolean? = null
    lateinit var myRef: DatabaseReference
    lateinit var sP: SharedPreferences
    lateinit var timeStr: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme_default)
        setContentView(R.layout.activity_splash)

        try {
            FirebaseCrashlytics.getInstance().log("init")
        } catch (e: Exception) {
        }

        // Stored in shared GlobalClass fields so that other screens can read the ids without their
        // own resources lookup.
        GlobalClass.amobAppId_FB = resources.getString(R.string.admob_app_id)
        GlobalClass.amobBannerKey_FB = resources.getString(R.string.admob_banner_id)
        GlobalClass.amobInterstitialKey_Fb = resources.getString(R.string.admob_interstitial_id)

        // Must be set before setDefaultNoti, which builds the schedule time from it; the same
        // value is also saved under "time".
        timeStr = "12:00"

        sP = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        // A missing key defaults to false, so a fresh install counts as a first launch.
        isDefaultNotiSet = sP.getBoolean("isDefaultNotiSet", false)
        // First launch: store default notification settings and schedule the daily notification
        if (!isDefaultNotiSet!!) {
            sP.edit().putBoolean("notification", true).apply()
            sP.edit().putString("time", timeStr).apply()
            sP.edit().putBoolean("sound", true).apply()
            sP.edit().putBoolean("vibration", true).apply()
            // Written so that later launches skip this block and keep any settings the user
            // changed.
            sP.edit().putBoolean("isDefaultNotiSet", true).apply()
            setDefaultNoti()
        }


        handler = Handler()
        intentActivity = Intent(this, HomeActivityJava::class.java)

        // After 3000 ms the home screen opens and the splash is finished, so Back does not return
        // to it. A splash left or destroyed before then removes the callback in onDestroy.
        handler.postDelayed({
            startActivity(intentActivity)
            finish()
        }, 3000)


    }

    override fun onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // home launch.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun setDefaultNoti() {
        // The string combines today's date with timeStr, for example month 3 and day 5 give
        // "-3-5T12:00:00Z", with no zero padding.
        val gCalendar: Calendar =
            GlobalClass.dateToCalender(GlobalClass.stringToDate("${getCurrentDate()}T${timeStr}:00Z"))
        // Notification 1 is cancelled before setNotification is called with the new calendar.
        GlobalClass.cancelNotification(this@SplashActivity, 1)
        GlobalClass.setNotification(this@SplashActivity, gCalendar, "1", "1")

    }


    fun getCurrentDate(): String {
        val c = Calendar.getInstance()
        var year = c.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so adding 1 gives January as 1.
        val month = c.get(Calendar.MONTH) + 1
        var day = c.get(Calendar.DAY_OF_MONTH)
        return "${year}-${month}-${day}"
    }


}
