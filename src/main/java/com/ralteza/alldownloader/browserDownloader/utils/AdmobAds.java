/*
 * HomeActivityJava makes one instance. loadInterstitialAd and the ad listener share viewId, which
 * holds the value saved by the call that showed the ad. The constructor requests the first ad, and
 * each close opens the saved screen and then requests the next ad, so one can be ready for a later
 * call.
 */
package com.ralteza.alldownloader.browserDownloader.utils;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralteza.alldownloader.R;
import com.ralteza.alldownloader.activities.FacebookActivity;
import com.ralteza.alldownloader.activities.HomeActivityJava;
import com.ralteza.alldownloader.activities.WhatsappActivity;
import com.ralteza.alldownloader.utils.GlobalClass;
import com.ralteza.alldownloader.vimeo.SearchActivity;

/**
 * Home's interstitial. loadInterstitialAd shows it when one is loaded and returns true; the screen
 * the caller asked for then opens when the ad closes. Otherwise it returns false and the caller
 * opens that screen itself.
 */
public class AdmobAds {

    private final HomeActivityJava activity;
    private final InterstitialAd interstitialAd;
    /**
     * The five names in openView each pick a screen; any other string is taken as a url.
     */
    private String viewId = "";

    public AdmobAds(HomeActivityJava activity) {
        this.activity = activity;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(GlobalClass.Companion.getAmobInterstitialKey_Fb());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openView(viewId);
                // The next ad is requested after the screen opens, so a later loadInterstitialAd
                // call can find one loaded.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean loadInterstitialAd(String viewId) {
        if (!interstitialAd.isLoaded()) {
            return false;
        }
        // This is set before show because onAdClosed reads it when the ad goes away.
        this.viewId = viewId;
        interstitialAd.show();
        return true;
    }

    private void openView(String viewId) {
        switch (viewId) {
            case "AllDownloads":
                activity.changeActivity(R.integer.downlaoded_vid);
                break;
            case "favorite":
                activity.changeActivity(R.integer.fav_vid);
                break;
            case "vimeo":
                activity.startActivity(new Intent(activity, SearchActivity.class));
                break;
            case "whatsapp":
                activity.startActivity(new Intent(activity, WhatsappActivity.class));
                break;
            case "Facebook":
                activity.startActivity(new Intent(activity, FacebookActivity.class));
                break;
            default:
                // Any other string is loaded in a new browser window, and Home's toolbar is
                // hidden.
                HomeActivityJava.getBrowserManager().newWindow(viewId);
                HomeActivityJava.hideToolbar();
        }
    }
}
