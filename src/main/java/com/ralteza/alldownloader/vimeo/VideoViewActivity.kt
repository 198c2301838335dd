/*
 * The stored theme is applied before the content view is set. A WebView filling the screen then
 * loads the extra's url with JavaScript on.
 */
package com.ralteza.alldownloader.vimeo

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.ralteza.alldownloader.utils.GlobalClass

/**
 * Shows the video page of the "url" extra.
 */
class VideoViewActivity : AppCompatActivity() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GlobalClass.changeToTheme(this, getSharedPreferences(packageName, MODE_PRIVATE).getInt("Theme", 0))
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra("url")!!)
    }
}
