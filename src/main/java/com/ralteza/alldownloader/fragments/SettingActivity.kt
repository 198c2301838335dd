/*
 * Settings screen that lets the user pick a daily notification time with sound and vibration
 * flags, a colour theme and a language, and that shows a banner ad. onCreate applies the stored
 * theme and builds the views. It then reads stored values into the fields and mirrors them onto
 * the switches, and only after that attaches the listeners. The switches and the time picker
 * change only in-memory fields; nothing reaches SharedPreferences until the save button writes
 * them and schedules or cancels notification 1 through GlobalClass. The theme goes to
 * SharedPreferences key "Theme" and the language to Paper key "language", and both take effect
 * through recreate(), which reruns onCreate.
 */
package com.ralteza.alldownloader.fragments

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.ralteza.alldownloader.R
import com.ralteza.alldownloader.utils.GlobalClass
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import io.paperdb.Paper

import java.text.SimpleDateFormat
import java.util.Calendar

@Suppress("DEPRECATION")
class SettingActivity : AppCompatActivity() {
    /**
     * In-memory copies of the three toggles. retriveData and the switch listeners set them, and
     * only the save button persists them.
     */
    var isNoti:Boolean = false
    var isSound:Boolean = false
    var isVibration:Boolean = false
    /**
     * Holds the time chosen in the picker and seeds the picker's starting hour and minute.
     * getCurrentDate replaces it with a fresh current-time instance, so after a save the picker
     * opens at the current time rather than the last choice.
     */
    var myCalendar = Calendar.getInstance()
    var selectDateString = ""
    /**
     * Notification time as "HH:mm" in 24-hour form, e.g. "07:05". It becomes "00:00" when nothing
     * has been stored.
     */
    var timeStr = ""
    /**
     * Index of the current language in the chooser dialog: 0 for "en" and 1 for "ur". It stays -1
     * until display() finds one of those values.
     */
    var language:Int = -1
    var selectedTheme:Int = 0
    /**
     * SharedPreferences named after the package. It is assigned first thing in onCreate, so every
     * method that reads it must run after that.
     */
    lateinit var sP: SharedPreferences

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)

        sP = getSharedPreferences(packageName, Context.MODE_PRIVATE)

        // The stored theme is passed to GlobalClass before setContentView, so whatever it changes
        // on the activity is in place when the layout inflates. When no theme was saved, 0 is
        // used.
        var t = sP.getInt("Theme", 0)
        GlobalClass.changeToTheme(this,t)
        setContentView(R.layout.fragment_setting)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_main)
        setSupportActionBar(toolbar)
        // The !! holds because setSupportActionBar was just given a toolbar.
        this.getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        this.getSupportActionBar()!!.setTitle("Setting");

        // These calls only fill views from stored values and the ad setup; they run before any
        // listener is attached.
        setupAds()
        display()
        findSelectedTheme()

        // Fields are loaded before updateUINotifi, and both run before the switch listeners below
        // exist, so the setChecked calls there do not fire those listeners.
        retriveData()
        updateUINotifi()
        // Each switch listener updates only its field and its On/Off label. The choice is lost
        // unless the save button is pressed before leaving.
        findViewById<Switch>(R.id.notifi_switch_userNotifi2).setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView:CompoundButton,isChecked:Boolean) {
                if (isChecked){
                    isNoti = true
                    findViewById<TextView>(R.id.notifi_TV_userNotifi).setText(getResources().getString(R.string.on_settingsFragment))
                }
                else{
                    isNoti = false
                    findViewById<TextView>(R.id.notifi_TV_userNotifi).setText(getResources().getString(R.string.off_settingsFragment))
                }
            }
        })

        findViewById<Switch>(R.id.vibra_switch_userNotifi2).setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView:CompoundButton,isChecked:Boolean) {
                if (isChecked){
                    isVibration = true
                    findViewById<TextView>(R.id.vib_TV_userNotifi2).setText(getResources().getString(R.string.on_settingsFragment))
                }
                else{
                    isVibration = false
                    findViewById<TextView>(R.id.vib_TV_userNotifi2).setText(getResources().getString(R.string.off_settingsFragment))
                }
            }
        })


        findViewById<Switch>(R.id.sound_switch_userNotifi3).setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView:CompoundButton,isChecked:Boolean) {
                if (isChecked){
                    isSound = true
                    findViewById<TextView>(R.id.sound_TV_userNotifi2).setText(getResources().getString(R.string.on_settingsFragment))
                }
                else{
                    isSound = false
                    findViewById<TextView>(R.id.sound_TV_userNotifi2).setText(getResources().getString(R.string.off_settingsFragment))
                }
            }
        })

        // Tapping the time label opens the picker, which is the only way timeStr changes on this
        // screen.
        findViewById<TextView>(R.id.time_TV_userNotifi4).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v:View) {
                timeDialog()
            }
        })

        // Every tap writes all four settings plus isDefaultNotiSet=true, each through its own
        // editor. It then either schedules notification 1 for timeStr or cancels it when
        // notifications are off.
        findViewById<Button>(R.id.setNoti_BTN_userNotifi2).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v:View) {
                sP.edit().putBoolean("notification",isNoti).apply()
                sP.edit().putString("time",timeStr).apply()
                sP.edit().putBoolean("sound",isSound).apply()
                sP.edit().putBoolean("vibration",isVibration).apply()
                sP.edit().putBoolean("isDefaultNotiSet",true).apply()
                if (isNoti){
                    setUpNotification()
                }
                else{
                    // With notifications off, only the cancel runs, but the chosen time and flags
                    // are still saved for the next visit.
                    GlobalClass.cancelNotification(this@SettingActivity,1)
                }
            }
        })

        // The colour swatch and the language label double as buttons that open their dialogs.
        findViewById<View>(R.id.colorSelected_view_settings).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v:View) {
                themeSelectDialog()
            }
        })

        findViewById<TextView>(R.id.settings_TV_language).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v:View) {
                languageButtonListener()
            }
        })

    }

    /**
     * The toolbar's up arrow routes to onBackPressed; other items fall through to the default
     * handling.
     */
    override fun onOptionsItemSelected(item:MenuItem) :Boolean{
        when (item.itemId) {
            android.R.id.home ->{
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onBackPressed() {
        finish()
        super.onBackPressed()

    }

    /**
     * Builds today's date as year-month-day with no zero padding. Calendar months start at 0, so 1
     * is added: a month index of 2 is written as "3", not "03".
     */
    fun getCurrentDate():String{
        var d = ""
        // Reassigning the shared calendar discards the hour and minute the picker stored in it.
        myCalendar = Calendar.getInstance()
        d+= myCalendar.get(Calendar.YEAR)
        d+="-"
        d+=(myCalendar.get(Calendar.MONTH)+1)
        d+="-"
        d+=myCalendar.get(Calendar.DAY_OF_MONTH)
        return d
    }

    /**
     * Joins today's date with timeStr into a string of the form date plus "T07:05:00Z".
     * GlobalClass parses that string and turns it into a Calendar. In every branch notification 1
     * is cancelled first, then set again with the vibration flag followed by the sound flag, each
     * as "1" or "0".
     */
    fun setUpNotification(){
        var currentDateStr = getCurrentDate()+'T'+timeStr+":00Z"
        var d = GlobalClass.stringToDate(currentDateStr)
        var calendar = GlobalClass.dateToCalender(d)
        if (isVibration){
            if (isSound){
                GlobalClass.cancelNotification(this,1)
                GlobalClass.setNotification(this,calendar,"1","1")
            }
            else{
                GlobalClass.cancelNotification(this,1)
                GlobalClass.setNotification(this,calendar,"1","0")
            }
        }
        else{
            if (isSound){
                GlobalClass.cancelNotification(this,1)
                GlobalClass.setNotification(this,calendar,"0","1")
            }
            else{
                GlobalClass.cancelNotification(this,1)
                GlobalClass.setNotification(this,calendar,"0","0")
            }
        }
        Toast.makeText(this, "Notification Set", Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens a 24-hour holo-light time picker starting at the calendar's current hour and minute.
     * On confirm it stores the time back into the calendar, formats it (hour 7 and minute 5 become
     * "07:05") and shows it on the label. The value stays in memory only until saved.
     */
    fun timeDialog(){
        val timeSetListener = object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                myCalendar.set(Calendar.MINUTE, minute)
                timeStr = SimpleDateFormat("HH:mm").format(myCalendar.time)
                findViewById<TextView>(R.id.time_TV_userNotifi4).setText(timeStr)
            }
        }

        var hour = myCalendar.get(Calendar.HOUR_OF_DAY)
        var minute = myCalendar.get(Calendar.MINUTE)

        var timedialog = TimePickerDialog(this,AlertDialog.THEME_HOLO_LIGHT,timeSetListener,hour,minute,true)
        timedialog.show()
    }

    override fun onResume() {
        // Clears the shared currentFragment marker whenever this screen returns to the foreground.
        GlobalClass.currentFragment = ""
        super.onResume()
    }

    /**
     * Reads the language from Paper, which must be initialised before book() is used. A stored
     * "ur" or "en" sets the label and the index. With nothing stored, "en" is written so later
     * reads find a value. Any other stored string leaves language at -1.
     */
    fun display(){

        Paper.init(this)
        val lan = Paper.book().read<String>("language")
        if (lan=="ur"){
            findViewById<TextView>(R.id.settings_TV_language).setText("Urdu")
            language=1
        }
        if (lan=="en"){
            findViewById<TextView>(R.id.settings_TV_language).setText("English")
            language=0
        }
        if (lan==null){
            Paper.book().write("language","en")
            findViewById<TextView>(R.id.settings_TV_language).setText("English")
            language=0
        }
    }


    /**
     * Shows a single-choice list from R.array.languages_arrays with the current index preselected.
     * selectedLanguage is seeded with the label for that index, and any index other than 0,
     * including -1, seeds the Urdu-script label, so pressing OK without tapping keeps that label.
     * A tap replaces it with the array entry at the tapped position. CANCEL does nothing.
     */
    private fun languageButtonListener(){
        var selectedLanguage: String? = null
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Selecte Language")

        if (language==0){
            selectedLanguage = "English"
        }
        else{
            selectedLanguage = "اردو"
        }
        // Loaded here so the tap listener can turn a chosen index into its label text.
        val languages = getResources().getStringArray(R.array.languages_arrays)
        builder.setSingleChoiceItems(R.array.languages_arrays,language,object :DialogInterface.OnClickListener{
            override fun onClick(di:DialogInterface ,which:Int) {
                selectedLanguage = languages[which]

            }
        })



        builder.setPositiveButton("OK",object :DialogInterface.OnClickListener{
            override fun onClick(di:DialogInterface,i:Int) {
                // The comparison is against literal label text, so the array entries must match
                // these strings exactly for anything to be written. The activity is recreated even
                // when neither matches, and onCreate then reruns display() with the stored value.
                if (selectedLanguage=="اردو"){
                    Paper.book().write("language","ur")
                }
                if (selectedLanguage=="English"){
                    Paper.book().write("language","en")
                }
                this@SettingActivity.recreate()
            }
        })

        builder.setNegativeButton("CANCEL",object :DialogInterface.OnClickListener{
            override fun onClick(di:DialogInterface,i:Int) {


            }
        })
        val alertDialog = builder.create()
        alertDialog.show()
        // The buttons exist only after show(), so styling them earlier would find no button.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundWhite))
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBlack))

        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundWhite))
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBlack))
    }

    /**
     * Shows the saved theme as the swatch colour. THEME_DEFAULT and THEME_BLUE both show blue, and
     * a value matching no constant leaves the swatch as the layout drew it.
     */
    fun findSelectedTheme(){
        selectedTheme = sP.getInt("Theme", 0)
        if (selectedTheme == GlobalClass.THEME_BLUE){
            findViewById<View>(R.id.colorSelected_view_settings).setBackground(ColorDrawable(ContextCompat.getColor(this,
                R.color.colorBlue)))
        }
        else if (selectedTheme == GlobalClass.THEME_GREEN){
            findViewById<View>(R.id.colorSelected_view_settings).setBackground(ColorDrawable(ContextCompat.getColor(this,
                R.color.colorGreen)))
        }
        else if (selectedTheme == GlobalClass.THEME_BROWN){
            findViewById<View>(R.id.colorSelected_view_settings).setBackground(ColorDrawable(ContextCompat.getColor(this,
                R.color.colorBrown)))
        }
        else if (selectedTheme == GlobalClass.THEME_MAROON){
            findViewById<View>(R.id.colorSelected_view_settings).setBackground(ColorDrawable(ContextCompat.getColor(this,
                R.color.colorMaroon)))
        }
        else if (selectedTheme == GlobalClass.THEME_ORANGE){
            findViewById<View>(R.id.colorSelected_view_settings).setBackground(ColorDrawable(ContextCompat.getColor(this,
                R.color.colorOrange)))
        }
        else if (selectedTheme == GlobalClass.THEME_PLUM){
            findViewById<View>(R.id.colorSelected_view_settings).setBackground(ColorDrawable(ContextCompat.getColor(this,
                R.color.colorPlum)))
        }
        else if (selectedTheme == GlobalClass.THEME_PURPULE){
            findViewById<View>(R.id.colorSelected_view_settings).setBackground(ColorDrawable(ContextCompat.getColor(this,
                R.color.colorPurple)))
        }
        else if (selectedTheme == GlobalClass.THEME_RED){
            findViewById<View>(R.id.colorSelected_view_settings).setBackground(ColorDrawable(ContextCompat.getColor(this,
                R.color.colorRed)))
        }
        else if (selectedTheme == GlobalClass.THEME_DEFAULT){
            findViewById<View>(R.id.colorSelected_view_settings).setBackground(ColorDrawable(ContextCompat.getColor(this,
                R.color.colorBlue)))
        }
    }

    /**
     * Shows the theme grid, whose eight tiles act as one radio group: every check mark is hidden
     * before the tapped one is shown, so after any tap exactly one mark is visible. Done reads
     * which mark is visible, saves the matching constant under "Theme" and recreates the activity
     * so onCreate applies it.
     */
    fun themeSelectDialog(){
        val dialogView = LayoutInflater.from(this).inflate(R.layout.theme_dialog, null)
        val d = AlertDialog.Builder(this).setView(dialogView).show()
        // Local helper shared by every tile listener. It must list all eight marks, or an old
        // selection would stay visible beside the new one.
        fun removeCheckFromAll(){
            dialogView.findViewById<ImageView>(R.id.first_theme).setVisibility(View.INVISIBLE)
            dialogView.findViewById<ImageView>(R.id.second_theme).setVisibility(View.INVISIBLE)
            dialogView.findViewById<ImageView>(R.id.third_theme).setVisibility(View.INVISIBLE)
            dialogView.findViewById<ImageView>(R.id.fourth_theme).setVisibility(View.INVISIBLE)
            dialogView.findViewById<ImageView>(R.id.fifth_theme).setVisibility(View.INVISIBLE)
            dialogView.findViewById<ImageView>(R.id.sixth_theme).setVisibility(View.INVISIBLE)
            dialogView.findViewById<ImageView>(R.id.sevent_theme).setVisibility(View.INVISIBLE)
            dialogView.findViewById<ImageView>(R.id.eighth_theme).setVisibility(View.INVISIBLE)
        }
        dialogView.findViewById<RelativeLayout>(R.id.layout1).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                removeCheckFromAll()
                dialogView.findViewById<ImageView>(R.id.first_theme).setVisibility(View.VISIBLE)
            }
        })

        dialogView.findViewById<RelativeLayout>(R.id.layout2).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                removeCheckFromAll()
                dialogView.findViewById<ImageView>(R.id.second_theme).setVisibility(View.VISIBLE)
            }
        })

        dialogView.findViewById<RelativeLayout>(R.id.layout3).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                removeCheckFromAll()
                dialogView.findViewById<ImageView>(R.id.third_theme).setVisibility(View.VISIBLE)
            }
        })

        dialogView.findViewById<RelativeLayout>(R.id.layout4).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                removeCheckFromAll()
                dialogView.findViewById<ImageView>(R.id.fourth_theme).setVisibility(View.VISIBLE)
            }
        })

        dialogView.findViewById<RelativeLayout>(R.id.layout5).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                removeCheckFromAll()
                dialogView.findViewById<ImageView>(R.id.fifth_theme).setVisibility(View.VISIBLE)
            }
        })

        dialogView.findViewById<RelativeLayout>(R.id.layout6).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                removeCheckFromAll()
                dialogView.findViewById<ImageView>(R.id.sixth_theme).setVisibility(View.VISIBLE)
            }
        })

        dialogView.findViewById<RelativeLayout>(R.id.layout7).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                removeCheckFromAll()
                dialogView.findViewById<ImageView>(R.id.sevent_theme).setVisibility(View.VISIBLE)
            }
        })

        dialogView.findViewById<RelativeLayout>(R.id.layout8).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                removeCheckFromAll()
                dialogView.findViewById<ImageView>(R.id.eighth_theme).setVisibility(View.VISIBLE)
            }
        })

        // The theme is written with apply(), which updates the in-memory preferences at once, so
        // the recreated onCreate reads the new value. If no tile was tapped, the marks as the
        // layout drew them decide the result, and the activity is recreated regardless.
        dialogView.findViewById<Button>(R.id.btn_done_theme).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                d.dismiss()
                Toast.makeText(this@SettingActivity,"Theme Applied",Toast.LENGTH_SHORT).show()
                // These are independent ifs, not else-ifs. The one-mark-at-a-time behaviour of the
                // tiles is what limits a tapped selection to a single write.
                if (dialogView.findViewById<ImageView>(R.id.first_theme).getVisibility() == View.VISIBLE){
                    findViewById<View>(R.id.colorSelected_view_settings).setBackground(ColorDrawable(ContextCompat.getColor(this@SettingActivity,
                        R.color.colorBlue)))
                    sP.edit().putInt("Theme",GlobalClass.THEME_BLUE).apply()
                }
                if (dialogView.findViewById<ImageView>(R.id.second_theme).getVisibility() == View.VISIBLE){
                    sP.edit().putInt("Theme",GlobalClass.THEME_PURPULE).apply()
                }
                if (dialogView.findViewById<ImageView>(R.id.third_theme).getVisibility() == View.VISIBLE){
                    findViewById<View>(R.id.colorSelected_view_settings).setBackgroundColor(ContextCompat.getColor(this@SettingActivity,
                        R.color.colorGreen))
                    sP.edit().putInt("Theme",GlobalClass.THEME_GREEN).apply()
                }
                if (dialogView.findViewById<ImageView>(R.id.fourth_theme).getVisibility() == View.VISIBLE){
                    findViewById<View>(R.id.colorSelected_view_settings).setBackgroundColor(ContextCompat.getColor(this@SettingActivity,
                        R.color.colorRed))
                    sP.edit().putInt("Theme",GlobalClass.THEME_RED).apply()
                }
                if (dialogView.findViewById<ImageView>(R.id.fifth_theme).getVisibility() == View.VISIBLE){
                    findViewById<View>(R.id.colorSelected_view_settings).setBackgroundColor(ContextCompat.getColor(this@SettingActivity,
                        R.color.colorOrange))
                    sP.edit().putInt("Theme",GlobalClass.THEME_ORANGE).apply()
                }
                if (dialogView.findViewById<ImageView>(R.id.sixth_theme).getVisibility() == View.VISIBLE){
                    findViewById<View>(R.id.colorSelected_view_settings).setBackgroundColor(ContextCompat.getColor(this@SettingActivity,
                        R.color.colorBrown))
                    sP.edit().putInt("Theme",GlobalClass.THEME_BROWN).apply()
                }
                if (dialogView.findViewById<ImageView>(R.id.sevent_theme).getVisibility() == View.VISIBLE){
                    findViewById<View>(R.id.colorSelected_view_settings).setBackgroundColor(ContextCompat.getColor(this@SettingActivity,
                        R.color.colorMaroon))
                    sP.edit().putInt("Theme",GlobalClass.THEME_MAROON).apply()
                }
                if (dialogView.findViewById<ImageView>(R.id.eighth_theme).getVisibility() == View.VISIBLE){
                    findViewById<View>(R.id.colorSelected_view_settings).setBackgroundColor(ContextCompat.getColor(this@SettingActivity,
                        R.color.colorPlum))
                    sP.edit().putInt("Theme",GlobalClass.THEME_PLUM).apply()
                }
                recreate()
            }
        })
    }

    /**
     * Creates a standard banner in code, adds it to its container and requests an ad. The
     * container is shown only when GlobalClass.admob_FB is "1"; otherwise it is set to GONE so it
     * takes no space.
     */
    fun setupAds(){
        val adContainer = findViewById<RelativeLayout>(R.id.adView_settingsFrag)
        val adView = AdView(this)
        adView.setAdSize(AdSize.BANNER)
        adView.setAdUnitId(GlobalClass.amobBannerKey_FB)
        adContainer.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        val density = resources.displayMetrics.density
        // The banner height is in dp, so it is scaled to pixels: 50 dp at density 2.0 gives 100
        // px. The layout params exist at this point because addView assigned default ones.
        val height = (AdSize.BANNER.getHeight() * density)
        adView.getLayoutParams().height = height.toInt()
        if (GlobalClass.admob_FB == "1"){
            adContainer.setVisibility(View.VISIBLE)
        }
        else{
            adContainer.setVisibility(View.GONE)
        }
    }

    /**
     * Loads the saved notification settings into the fields. Each defaults to off, and the time to
     * "00:00", when nothing has been saved yet.
     */
    fun retriveData(){
        isNoti = sP.getBoolean("notification",false)
        isSound = sP.getBoolean("sound",false)
        isVibration = sP.getBoolean("vibration",false)
        timeStr = sP.getString("time","00:00")!!
    }
    /**
     * Mirrors the fields onto the time label, the three switches and their On/Off labels. It sets
     * the labels explicitly because the listeners that would otherwise update them are not
     * attached yet.
     */
    fun updateUINotifi() {
        findViewById<TextView>(R.id.time_TV_userNotifi4).setText(timeStr)
        if ((isNoti)==false){
            findViewById<Switch>(R.id.notifi_switch_userNotifi2).setChecked(false)
            findViewById<TextView>(R.id.notifi_TV_userNotifi).setText(getResources().getString(R.string.off_settingsFragment))
        }
        else{
            findViewById<Switch>(R.id.notifi_switch_userNotifi2).setChecked(true)
            findViewById<TextView>(R.id.notifi_TV_userNotifi).setText(getResources().getString(R.string.on_settingsFragment))
        }
        if ((isVibration)==false){
            findViewById<Switch>(R.id.vibra_switch_userNotifi2).setChecked(false)
            findViewById<TextView>(R.id.vib_TV_userNotifi2).setText(getResources().getString(R.string.off_settingsFragment))
        }
        else{
            findViewById<Switch>(R.id.vibra_switch_userNotifi2).setChecked(true)
            findViewById<TextView>(R.id.vib_TV_userNotifi2).setText(getResources().getString(R.string.on_settingsFragment))
        }
        if ((isSound)==false){
            findViewById<Switch>(R.id.sound_switch_userNotifi3).setChecked(false)
            findViewById<TextView>(R.id.sound_TV_userNotifi2).setText(getResources().getString(R.string.off_settingsFragment))
        }
        else{
            findViewById<Switch>(R.id.sound_switch_userNotifi3).setChecked(true)
            findViewById<TextView>(R.id.sound_TV_userNotifi2).setText(getResources().getString(R.string.on_settingsFragment))
        }

    }

}
