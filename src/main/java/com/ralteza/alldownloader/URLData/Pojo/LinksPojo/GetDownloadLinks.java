package com.ralteza.alldownloader.URLData.Pojo.LinksPojo;

import java.util.ArrayList;

/**
 * Holds a title and its list of GlobalLinks entries; both stay null until set.
 */
public class GetDownloadLinks {

    private String title;
    private ArrayList<GlobalLinks> urls;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<GlobalLinks> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<GlobalLinks> urls) {
        this.urls = urls;
    }
}
