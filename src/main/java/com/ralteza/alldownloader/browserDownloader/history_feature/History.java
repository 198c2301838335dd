package com.ralteza.alldownloader.browserDownloader.history_feature;

import android.os.Bundle;
import android.view.View;

import com.ralteza.alldownloader.R;
import com.ralteza.alldownloader.activities.HomeActivityJava;
import com.ralteza.alldownloader.browserDownloader.OverlayFragment;

import java.util.ArrayList;
import java.util.List;

import io.paperdb.Paper;

/**
 * The History tab: the pages that browser windows finished loading, newest first, kept with
 * Paper. Tapping one opens it in a new window and returns to the browser.
 */
public class History extends OverlayFragment {

    private List<String[]> pages;

    /**
     * Adds a page (title, url) at the front of the stored history.
     */
    public static void record(String title, String url) {
        List<String[]> pages = read();
        pages.add(0, new String[]{title == null || title.isEmpty() ? url : title, url});
        Paper.book("history").write("pages", pages);
    }

    private static List<String[]> read() {
        return Paper.book("history").read("pages", new ArrayList<>());
    }

    @Override
    protected List<String> rows() {
        pages = read();
        List<String> rows = new ArrayList<>();
        for (String[] page : pages) {
            rows.add(page[0] + "\n" + page[1]);
        }
        return rows;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        list.setOnItemClickListener((parent, row, position, id) -> {
            getVDActivity().navView.setSelectedItemId(R.id.navigation_home);
            HomeActivityJava.getBrowserManager().newWindow(pages.get(position)[1]);
        });
    }
}
