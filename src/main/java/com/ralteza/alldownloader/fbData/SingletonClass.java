/*
 * Holds one eagerly created instance that shares a video id, video source and YouTube URL between
 * screens. AppPlayerActivity reads the id and source when it starts. The fields start with default
 * values until the setters replace them.
 */
package com.ralteza.alldownloader.fbData;

/**
 * Single ton class for saving and sharing data/values from All over the application
 */

public class SingletonClass {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    final private static SingletonClass instance = new SingletonClass();

    String videoID = "193766537709747";
    String videoSrc = "";
    String youtube_url_from_main_screen = "https://www.youtube.com/feed/trending";

    private SingletonClass() {

    }

    static public SingletonClass getInstance() {
        return instance;
    }


    public void setYoutubeURL(String youtube_url_from_main_screen) {
        this.youtube_url_from_main_screen = youtube_url_from_main_screen;
    }

    public String getYoutubeURL() {
        return youtube_url_from_main_screen;
    }

    public void setVideoID(String id) {
        videoID = id;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoSrc(String src) {
        videoSrc = src;
    }

    public String getVideoSrc() {
        return videoSrc;
    }
}
