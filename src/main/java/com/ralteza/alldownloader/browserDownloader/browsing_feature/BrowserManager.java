package com.ralteza.alldownloader.browserDownloader.browsing_feature;

import com.ralteza.alldownloader.browserDownloader.VDFragment;

public class BrowserManager extends VDFragment {

    public void newWindow(String url) {
    }

    public void hideCurrentWindow() {
    }

    public void unhideCurrentWindow() {
    }

    public void pauseCurrentWindow() {
    }

    public void resumeCurrentWindow() {
    }

    public void closeAllWindow() {
    }

    public void updateAdFilters() {
    }
}
