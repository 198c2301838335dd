package com.ralteza.alldownloader.URLData.Pojo;

import java.util.ArrayList;

/**
 * A list answer of the video API: the videos in "list", each with the fields asked for.
 */
public class Feed {

    private ArrayList<Users> list;

    public ArrayList<Users> getList() {
        return list;
    }
}
