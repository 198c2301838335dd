package com.ralteza.alldownloader.utils

import android.content.Context
import android.content.res.Configuration

import io.paperdb.Paper

import java.util.Locale

/**
 * Gives a context whose resources are in the language stored with Paper under "language".
 */
object LocaleHelper {
    /**
     * Runs from attachBaseContext, before the activity's own Paper.init, so Paper is set up here.
     */
    @JvmStatic
    fun onAttach(context: Context, defaultLanguage: String): Context {
        Paper.init(context)
        val language = Paper.book().read("language", defaultLanguage)!!
        val locale = Locale(language)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }
}
