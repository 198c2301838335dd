package com.ralteza.alldownloader.URLData.Pojo.LinksPojo;

import java.util.ArrayList;

/**
 * Holds a title and its list of GetLinks entries; both stay null until set.
 */
public class GetDownloadLinks {

    private String title;
    private ArrayList<GetLinks> urls;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<GetLinks> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<GetLinks> urls) {
        this.urls = urls;
    }
}
