/*
 * Backs a FragmentPagerAdapter with two lists that add_fragments always appends to together. Page
 * i therefore shows fragments[i] under titles[i], and getCount is the number of added pages.
 */
package com.ralteza.alldownloader.whatsappData

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of WhatsappActivity, in the order add_fragments is called; each title labels its tab.
 */
class ViewPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    fun add_fragments(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
