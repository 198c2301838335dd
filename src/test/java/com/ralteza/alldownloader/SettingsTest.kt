/*
 * Robolectric tests of the settings screens. Switch and time changes take effect when Set is
 * pressed: it stores the flags and time and reschedules the alarm, or cancels it when
 * notifications are off. The theme and language dialogs store their choice for the next screen to
 * apply, and About Us closes from the up button.
 */
package com.ralteza.alldownloader

import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ralteza.alldownloader.fragments.AboutUsActivity
import com.ralteza.alldownloader.fragments.SettingActivity
import io.paperdb.Paper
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
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sP = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
    private val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun setSchedulesWithChosenFlagsAndCancelsWhenOff() {
        // All three flags start on, so a single switch click turns vibration off.
        sP.edit().putBoolean("notification", true).putBoolean("vibration", true).putBoolean("sound", true).commit()
        val settings = settings()
        settings.findViewById<Switch>(R.id.vibra_switch_userNotifi2).performClick()
        settings.findViewById<View>(R.id.setNoti_BTN_userNotifi2).performClick()
        assertFalse(sP.getBoolean("vibration", true))
        assertTrue(sP.getBoolean("sound", false))
        // The alarm's intent carries the flags as strings, "0" for off and "1" for on.
        val intent = shadowOf(alarms.scheduledAlarms.single().operation).savedIntent
        assertEquals("0", intent.getStringExtra("vibe_for_broad"))
        assertEquals("1", intent.getStringExtra("sound_for_broad"))

        settings.findViewById<View>(R.id.time_TV_userNotifi4).performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // The time 8:05 is stored zero-padded as 08:05, and the next alarm fires at that hour and
        // minute.
        picker.updateTime(8, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles so the picker's callback has recorded the chosen time before Set is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        settings.findViewById<View>(R.id.setNoti_BTN_userNotifi2).performClick()
        assertEquals("08:05", sP.getString("time", null))
        val at = Calendar.getInstance().apply { timeInMillis = alarms.scheduledAlarms.single().triggerAtTime }
        assertEquals(8 to 5, at.get(Calendar.HOUR_OF_DAY) to at.get(Calendar.MINUTE))

        settings.findViewById<Switch>(R.id.notifi_switch_userNotifi2).performClick()
        settings.findViewById<View>(R.id.setNoti_BTN_userNotifi2).performClick()
        assertFalse(sP.getBoolean("notification", true))
        // With notifications off, Set leaves no alarm scheduled.
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun themeDialogStoresThemeAndSwatchShowsIt() {
        val settings = settings()
        settings.findViewById<View>(R.id.colorSelected_view_settings).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // In the theme dialog, layout3 stands for theme number 3, which is stored once Done is
        // pressed.
        dialog.findViewById<View>(R.id.layout3).performClick()
        dialog.findViewById<View>(R.id.btn_done_theme).performClick()
        assertEquals(3, sP.getInt("Theme", 0))
        // A new settings activity must read the stored theme and paint the swatch green.
        val recreated = settings()
        val swatch = recreated.findViewById<View>(R.id.colorSelected_view_settings).background as ColorDrawable
        assertEquals(ContextCompat.getColor(app, R.color.colorGreen), swatch.color)
    }

    @Test
    fun languageDialogStoresUrdu() {
        val settings = settings()
        settings.findViewById<View>(R.id.settings_TV_language).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Item 1 of the language list is stored in Paper as ur once the choice is confirmed.
        shadowOf(dialog).clickOnItem(1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ur", Paper.book().read<String>("language"))
    }

    @Test
    fun aboutUsShowsAndUpCloses() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("About Us", (about as AppCompatActivity).supportActionBar!!.title)
        // The up button finishes the screen.
        about.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(about.isFinishing)
    }
}
