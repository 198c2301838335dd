/*
 * Robolectric tests of first start and the daily reminder. The first SplashActivity launch must
 * store default flags, set one repeating noon alarm and open home after a short delay. The alarm's
 * broadcast runs through NotificationService to a notification whose Show action opens home, and a
 * later launch keeps stored choices and schedules nothing. WorkKeepingJobScheduler is installed
 * for the whole class so the intent the receiver enqueues can be replayed by hand.
 */
package com.ralteza.alldownloader

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.ralteza.alldownloader.activities.HomeActivityJava
import com.ralteza.alldownloader.activities.SplashActivity
import com.ralteza.alldownloader.notification.NexusCalculatorReceiver
import com.ralteza.alldownloader.notification.NotificationReceiver
import com.ralteza.alldownloader.notification.NotificationService
import com.ralteza.alldownloader.utils.GlobalClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler
import java.time.Duration
import java.util.Calendar

/** Keeps the work that JobIntentService enqueues, which Robolectric's job scheduler drops. */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class WorkKeepingJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {
    @Implementation
    public override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        // Recording before delegating keeps the normal scheduling while letting a test fetch the
        // work intent afterwards.
        works.add(work.intent)
        return super.enqueue(job, work)
    }

    companion object {
        /**
         * Kept in the companion so the test can read it without the shadow instance; the second
         * test expects exactly one intent here.
         */
        val works = ArrayList<Intent>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WorkKeepingJobScheduler::class])
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Test
    fun splashStoresDefaultsSchedulesNoonAlarmAndOpensHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val sP = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
        // A false fallback makes the check fail for any key the splash did not write.
        assertTrue(sP.getBoolean("notification", false) && sP.getBoolean("sound", false) && sP.getBoolean("vibration", false))
        assertEquals("12:00", sP.getString("time", null))

        // single() also requires that exactly one alarm exists.
        val alarm = alarms.scheduledAlarms.single()
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(12, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        assertEquals(1, shadowOf(alarm.operation).requestCode)

        // Idling 2900 ms starts nothing and 100 ms more opens home, so the splash delay is above
        // 2900 ms and at most 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertEquals(null, shadowOf(app).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(HomeActivityJava::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun alarmBroadcastPostsNotificationWhoseShowActionOpensHome() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The alarm is not fired; its saved broadcast intent is handed straight to the receiver.
        val alarm = shadowOf(alarms.scheduledAlarms.single().operation).savedIntent
        NexusCalculatorReceiver().onReceive(app, alarm)

        val service = Robolectric.setupService(NotificationService::class.java)
        // Made accessible by reflection and run synchronously with the one intent the receiver
        // enqueued.
        NotificationService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, WorkKeepingJobScheduler.works.single())

        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(1)
        assertEquals("user1", notification.channelId)
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).contentTitle)
        assertEquals("Download your favorite videos", shadowOf(notification).contentText)
        val show = notification.actions.single()
        assertEquals("Show", show.title)

        // Sends the Show action's broadcast intent to NotificationReceiver, as tapping it would.
        NotificationReceiver().onReceive(app, shadowOf(show.actionIntent).savedIntent)
        assertEquals(HomeActivityJava::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun laterLaunchKeepsTheUsersChoiceAndSilentFlagsMakeAQuietChannel() {
        val sP = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
        // isDefaultNotiSet marks defaults as already stored, so the splash must keep this user's
        // sound setting of false.
        sP.edit().putBoolean("isDefaultNotiSet", true).putBoolean("sound", false).commit()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertEquals(false, sP.getBoolean("sound", true))

        // The two "0" arguments are the silent flags named in the test. The checks below show they
        // give a low-importance channel, a vibration pattern of [0] and no sound.
        GlobalClass.showNotification(app, "t", "b", null, "0", "0")
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = manager.getNotificationChannel("user1")
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.importance)
        assertEquals(listOf(0L), channel.vibrationPattern.toList())
        assertEquals(null, manager.activeNotifications.single().notification.sound)
    }
}
