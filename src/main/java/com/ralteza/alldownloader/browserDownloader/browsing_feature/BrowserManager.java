package com.ralteza.alldownloader.browserDownloader.browsing_feature;

import android.view.ViewGroup;

import com.ralteza.alldownloader.R;
import com.ralteza.alldownloader.browserDownloader.VDFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Headless fragment of HomeActivityJava (tag "BM") that keeps the browser windows, each a WebView
 * in main_content. The newest window is the current one and VDApp's back listener; with no window
 * open the listener is null.
 */
public class BrowserManager extends VDFragment {

    private final List<BrowserWindow> windows = new ArrayList<>();
    private final Set<String> adHosts = new HashSet<>();

    public void newWindow(String url) {
        hideCurrentWindow();
        pauseCurrentWindow();
        BrowserWindow window = new BrowserWindow(this, url);
        windows.add(window);
        ((ViewGroup) getVDActivity().findViewById(R.id.main_content)).addView(window.webView);
        getVDActivity().setOnBackPressedListener(window);
    }

    void closeWindow(BrowserWindow window) {
        windows.remove(window);
        ((ViewGroup) window.webView.getParent()).removeView(window.webView);
        window.webView.destroy();
        unhideCurrentWindow();
        resumeCurrentWindow();
        getVDActivity().setOnBackPressedListener(current());
    }

    public void closeAllWindow() {
        while (!windows.isEmpty()) {
            closeWindow(windows.get(windows.size() - 1));
        }
    }

    private BrowserWindow current() {
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    public void hideCurrentWindow() {
        if (current() != null) current().webView.setVisibility(android.view.View.GONE);
    }

    public void unhideCurrentWindow() {
        if (current() != null) current().webView.setVisibility(android.view.View.VISIBLE);
    }

    public void pauseCurrentWindow() {
        if (current() != null) current().webView.onPause();
    }

    public void resumeCurrentWindow() {
        if (current() != null) current().webView.onResume();
    }

    /**
     * Reads the bundled list of ad hosts (assets/ad_hosts.txt, one host a line, # for comments)
     * once; Home calls this on every start.
     */
    public void updateAdFilters() {
        if (!adHosts.isEmpty()) return;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getVDActivity().getAssets().open("ad_hosts.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) adHosts.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True for a listed host and for any host under it.
     */
    boolean isAdHost(String host) {
        for (String h = host; h != null; h = h.contains(".") ? h.substring(h.indexOf('.') + 1) : null) {
            if (adHosts.contains(h)) return true;
        }
        return false;
    }
}
