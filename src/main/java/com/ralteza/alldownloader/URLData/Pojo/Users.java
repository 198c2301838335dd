package com.ralteza.alldownloader.URLData.Pojo;

/**
 * One video of the video API: its id, title and page url, as far as the request's fields asked
 * for them; the others stay null.
 */
public class Users {

    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
