/*
 * The rows are built once, when OverlayFragment creates the list, from a DownloadManager query
 * with no filter. The list isn't refreshed while the tab is shown, and the cursor is closed when
 * the loop ends.
 */
package com.ralteza.alldownloader.browserDownloader.download_feature.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ralteza.alldownloader.browserDownloader.OverlayFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The Downloads tab: every download of this app that DownloadManager knows, the browser's and
 * Facebook's, with its title (else its file name) and status.
 */
public class Downloads extends OverlayFragment {

    @Override
    protected List<String> rows() {
        List<String> rows = new ArrayList<>();
        DownloadManager manager = (DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = manager.query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));
                // Without a title the row uses the local file's last path segment, e.g.
                // .../clip.mp4 gives clip.mp4, or an empty title when no local file is known.
                if (title == null || title.isEmpty()) {
                    String local = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                    title = local == null ? "" : Uri.parse(local).getLastPathSegment();
                }
                // Each row is two lines, e.g. clip.mp4 then Completed.
                rows.add(title + "\n" + status(cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))));
            }
        }
        return rows;
    }

    private static String status(int status) {
        switch (status) {
            case DownloadManager.STATUS_PENDING:
                return "Pending";
            case DownloadManager.STATUS_RUNNING:
                return "Downloading";
            case DownloadManager.STATUS_PAUSED:
                return "Paused";
            case DownloadManager.STATUS_SUCCESSFUL:
                return "Completed";
            default:
                // Covers STATUS_FAILED and any other code.
                return "Failed";
        }
    }
}
