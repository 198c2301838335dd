package com.ralteza.alldownloader.browserDownloader;

/**
 * The browser's settings page of HomeActivityJava.settingsClicked; nothing opens it, and it shows
 * nothing of its own.
 */
public class Settings extends VDFragment {
}
