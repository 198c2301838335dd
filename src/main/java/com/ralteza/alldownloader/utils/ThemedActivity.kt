package com.ralteza.alldownloader.utils

import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import com.ralteza.alldownloader.R

/**
 * A screen in the stored theme whose layout's toolbar_main is its action bar, with up closing it.
 */
abstract class ThemedActivity : AppCompatActivity() {
    fun setUpScreen(layout: Int) {
        GlobalClass.changeToTheme(this, getSharedPreferences(packageName, MODE_PRIVATE).getInt("Theme", 0))
        setContentView(layout)
        setSupportActionBar(findViewById(R.id.toolbar_main))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
