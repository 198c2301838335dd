/*
 * Hosts a ViewPager with a pictures tab and a videos tab, and opens on the tab given by the
 * "fromPos" extra. The saved theme is applied before the layout is inflated. A banner ad and an
 * interstitial are set up through GlobalClass. Both the Up button and Back lead to
 * HomeActivityJava.
 */
package com.ralteza.alldownloader.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralteza.alldownloader.R
import com.ralteza.alldownloader.utils.GlobalClass
import com.ralteza.alldownloader.whatsappData.PictureFragment
import com.ralteza.alldownloader.whatsappData.VideoFragment
import com.ralteza.alldownloader.whatsappData.ViewPagerAdapter
import com.google.android.material.tabs.TabLayout

class WhatsappActivity : AppCompatActivity() {
    /**
     * Index of the first page shown: 0 is Pictures and 1 is Videos.
     */
    var postion = 0

    lateinit var sP: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sP =
            this.getSharedPreferences(packageName, Context.MODE_PRIVATE)
        var currentThemePos=sP.getInt("Theme",0)
        // Runs before setContentView, because a theme change must come before the views are
        // inflated.
        GlobalClass.changeToTheme(this@WhatsappActivity,currentThemePos)



        setContentView(R.layout.activity_whatsapp)

        setSupportActionBar(findViewById(R.id.toolbar_main))
        // setSupportActionBar has just installed the toolbar, so the action bar is not null here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = getString(R.string.whatsapp_toolbar_title)


        val adView= findViewById<View>(R.id.adView_whatsappAct)
        GlobalClass.setupAdmobBannerAds(this@WhatsappActivity,adView)

        // The shared field is set before the load call.
        GlobalClass.fromActivityForInterstials = "whstaapp1"
        GlobalClass.loadInterstatial(this@WhatsappActivity)

        setupViewPager()
    }

    private fun setupViewPager() {
        try {
            // getIntExtra returns 0 when the extra is absent, so the Pictures tab is shown.
            postion = intent.getIntExtra("fromPos", 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val adapter = ViewPagerAdapter(
                supportFragmentManager,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        )
        // The order of these calls fixes the page indexes that "fromPos" refers to.
        adapter.add_fragments(PictureFragment(), "Pictures")
        adapter.add_fragments(VideoFragment(), "Videos")
        findViewById<ViewPager>(R.id.container).adapter = adapter
        // ViewPager clamps out-of-range values, so a position of 5 opens the last page, index 1.
        findViewById<ViewPager>(R.id.container).currentItem = postion
        // The tabs are built from the adapter set above, so this call must come after the adapter
        // is assigned.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.container))
    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Sends Up through the same route as Back, so it also opens the home screen.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back always starts HomeActivityJava and ends this screen, instead of returning to
        // whatever screen came before it.
        startActivity(Intent(this@WhatsappActivity, HomeActivityJava::class.java))
        finish()
        super.onBackPressed()
    }

}
