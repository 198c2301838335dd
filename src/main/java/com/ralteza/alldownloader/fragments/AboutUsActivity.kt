/*
 * Shows a static "About Us" screen whose toolbar up arrow closes it. Before inflating the layout,
 * it applies the theme number stored under "Theme" in the app's private preferences (default 0)
 * through GlobalClass.changeToTheme. Each resume clears the shared GlobalClass.currentFragment
 * value.
 */
package com.ralteza.alldownloader.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ralteza.alldownloader.R
import com.ralteza.alldownloader.utils.GlobalClass

class AboutUsActivity : AppCompatActivity() {
    lateinit var root: View
    lateinit var sP: SharedPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sP = getSharedPreferences(packageName, MODE_PRIVATE)
        val theme = sP.getInt("Theme", 0)
        // The theme has to be applied before setContentView so the views being inflated pick it
        // up.
        GlobalClass.changeToTheme(this, theme)
        setContentView(R.layout.fragment_about_us)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_main))

        // The !! holds here because setSupportActionBar has just installed the toolbar as the
        // action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "About Us"

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // The toolbar up arrow is routed through onBackPressed, which finishes this activity.
            android.R.id.home-> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onResume() {
        GlobalClass.currentFragment = ""
        super.onResume()
    }
}
