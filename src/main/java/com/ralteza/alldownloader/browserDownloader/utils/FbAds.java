package com.ralteza.alldownloader.browserDownloader.utils;

/**
 * Facebook Audience Network ads holder; HomeActivityJava keeps a field of this type and no ad of
 * this kind is shown.
 */
public class FbAds {
}
