/*
 * BrowserManager.newWindow builds each window, puts its WebView in main_content and makes it the
 * back listener; closeWindow later removes and destroys that same WebView. The window is its own
 * WebViewClient, so its overrides check each request against the manager's ad hosts and send each
 * finished page to History.
 */
package com.ralteza.alldownloader.browserDownloader.browsing_feature;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralteza.alldownloader.activities.HomeActivityJava;
import com.ralteza.alldownloader.browserDownloader.VDApp;
import com.ralteza.alldownloader.browserDownloader.history_feature.History;

import java.io.ByteArrayInputStream;
import java.io.File;

/**
 * One browser window: a WebView that records the pages it finishes loading, answers requests to
 * ad hosts with an empty response and hands a page's downloads to DownloadManager. Back goes back
 * in its history, then closes it.
 */
class BrowserWindow extends WebViewClient implements HomeActivityJava.OnBackPressedListener {

    final WebView webView;
    private final BrowserManager manager;

    @SuppressLint("SetJavaScriptEnabled")
    BrowserWindow(BrowserManager manager, String url) {
        this.manager = manager;
        // The activity is the WebView's context, and the download listener captures it for
        // DownloadManager and the toasts.
        Context context = manager.getVDActivity();
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(this);
        webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimeType, length) -> {
            // The name comes from the url, the Content-Disposition header and the MIME type, and
            // is also the file's name in the folder.
            String name = URLUtil.guessFileName(downloadUrl, contentDisposition, mimeType);
            try {
                File folder = VDApp.getDownloadFolder();
                // The folder may already exist; a failure here or in enqueue falls to the catch,
                // whose toast shows the exception.
                folder.mkdirs();
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl))
                        .setTitle(name)
                        .setMimeType(mimeType)
                        .setDestinationUri(Uri.fromFile(new File(folder, name)))
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                Toast.makeText(context, "Downloading " + name, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(context, "Download Failed: " + e, Toast.LENGTH_SHORT).show();
            }
        });
        // Loading starts only after the client and listener are set, so the first page is filtered
        // and recorded too.
        webView.loadUrl(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // isAdHost checks the host and each parent, e.g. a.b.c, then b.c, then c; a url with no
        // host gives null, which is never matched.
        if (manager.isAdHost(request.getUrl().getHost())) {
            // An empty response keeps the request off the network, while null lets the WebView
            // load it normally.
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
        }
        return null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        History.record(view.getTitle(), url);
    }

    @Override
    public void onBackpressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            manager.closeWindow(this);
        }
    }
}
