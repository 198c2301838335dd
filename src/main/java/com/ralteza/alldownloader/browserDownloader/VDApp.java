package com.ralteza.alldownloader.browserDownloader;

import android.app.Application;
import android.os.Environment;

import com.ralteza.alldownloader.activities.HomeActivityJava;

import java.io.File;

/**
 * The application. It holds the listener that HomeActivityJava.onBackPressed hands the back key
 * to: an open browser window, or the Downloads or History tab while it is shown.
 */
public class VDApp extends Application {

    private static VDApp instance;

    public HomeActivityJava.OnBackPressedListener onBackPressedListener;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static VDApp getInstance() {
        return instance;
    }

    /**
     * Where the browser's downloads and saved statuses go, beside FacebookActivity's folder.
     */
    public static File getDownloadFolder() {
        return new File(Environment.getExternalStorageDirectory(), "All Video Downloader");
    }
}
