package com.ralteza.alldownloader.browserDownloader;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.ralteza.alldownloader.R;
import com.ralteza.alldownloader.activities.HomeActivityJava;
import com.ralteza.alldownloader.interfaces.Global_Interface;

import java.io.File;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application. It holds the listener that HomeActivityJava.onBackPressed hands the back key
 * to: an open browser window, or the Downloads or History tab while it is shown.
 */
public class VDApp extends Application {

    private static VDApp instance;

    public HomeActivityJava.OnBackPressedListener onBackPressedListener;

    private Global_Interface api;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static VDApp getInstance() {
        return instance;
    }

    /**
     * The app's one client of the video API. Its root is the string api_base_url, unless the
     * preference "api_base_url" names another; answers arrive on the main thread.
     */
    public Global_Interface getApi() {
        if (api == null) {
            String root = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("api_base_url", getString(R.string.api_base_url));
            Handler main = new Handler(Looper.getMainLooper());
            api = new Retrofit.Builder()
                    .baseUrl(root)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(main::post)
                    .build()
                    .create(Global_Interface.class);
        }
        return api;
    }

    /**
     * Where the browser's downloads and saved statuses go, beside FacebookActivity's folder.
     */
    public static File getDownloadFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Video Downloader Browser");
    }
}
