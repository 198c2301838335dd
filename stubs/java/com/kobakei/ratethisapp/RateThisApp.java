/* Stand-in for the RateThisApp library: a rate dialog whose rate button opens the store page. */
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class RateThisApp {
    private static Config config = new Config(7, 10);

    public static class Config {
        final int criteriaInstallDays;
        final int criteriaLaunchTimes;

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            this.criteriaInstallDays = criteriaInstallDays;
            this.criteriaLaunchTimes = criteriaLaunchTimes;
        }
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    /**
     * Unlike the library, this stub saves no answer, so "No, thanks" does not stop later prompts.
     */
    public static void showRateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate now", (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName()))))
                .setNeutralButton("Later", null)
                .setNegativeButton("No, thanks", null)
                .show();
    }
}
