/*
 * SQLite store for per-video view status rows and a single sorting preference. onCreate creates
 * both tables and inserts one seed row into each. Status is written by appending rows, not by
 * updating them. The readers walk every matching row and keep the value from the last row the
 * cursor returns, or a default when there are none.
 */
package com.ralteza.alldownloader.fbData;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Helper for "VideoDownloaderDB". Every public method opens the database and closes it, and any
 * cursor it reads, before returning.
 */
public class MySQLLiteHelper_Facebook extends SQLiteOpenHelper {


    private static final String DATABASE_NAME = "VideoDownloaderDB";


    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases.
     */
    private static final int DATABASE_VERSION = 1;

    public MySQLLiteHelper_Facebook(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE IF NOT EXISTS VideoViewStatusTable(id VARCHAR,video_id VARCHAR,view_status VARCHAR);");
        db.execSQL("INSERT INTO VideoViewStatusTable VALUES('22-09-2017','facebokk-12131','not_viewed');");

        db.execSQL("CREATE TABLE IF NOT EXISTS VideoSortingTable(id VARCHAR,sorting_type VARCHAR);");
        db.execSQL("INSERT INTO   VideoSortingTable VALUES('22-09-2017','by_ascending_name');");
        LogMessage("table created");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Both tables are created with IF NOT EXISTS, so existing tables and their rows survive
        // the upgrade, and onCreate inserts the seed rows again.
        db.execSQL("DROP TABLE IF EXISTS UserTable");
        onCreate(db);
    }

    public void Delete_Video_Sorting_Status() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM VideoSortingTable");
        db.close();
        Log.d("Deleting Video Sorting", "sorting status ");
    }

    public String Get_Video_Sorting_Type() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM VideoSortingTable", null);
        // Returned unchanged when VideoSortingTable has no rows.
        String sortingType = "ascending_by_name";
        if (cursor.moveToFirst()) {
            do {
                // Column 1 is sorting_type; a null value becomes the text "null".
                sortingType = "" + cursor.getString(1);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return sortingType;
    }

    public void Add_Video_View_Status(String video_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS VideoViewStatusTable(id VARCHAR,video_id VARCHAR,view_status VARCHAR);");
        // The id column is NULL, and the video id is bound as a parameter; a null id is stored as
        // the text "null".
        db.execSQL("INSERT INTO VideoViewStatusTable VALUES(NULL,?,'not_viewed');", new Object[]{String.valueOf(video_id)});
        LogMessage("Video view status udpated succssefuly for vide:  " + video_id);
        db.close();
    }

    public void Update_Video_View_Status(String video_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS VideoViewStatusTable(id VARCHAR,video_id VARCHAR,view_status VARCHAR);");
        // A 'viewed' row is appended rather than replacing the earlier status, so the status that
        // Get_Video_View_Status returns depends on which row comes last.
        db.execSQL("INSERT INTO VideoViewStatusTable VALUES(NULL,?,'viewed');", new Object[]{String.valueOf(video_id)});
        LogMessage("Video view status udpated succssefuly for vide:  " + video_id);
        db.close();
    }


    public void Delete_Video_View_Status(String video_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every status row for this id, whatever its view_status.
        db.execSQL("DELETE FROM  VideoViewStatusTable WHERE video_id=?", new Object[]{String.valueOf(video_id)});
        db.close();
        Log.d("DELTIING Video ID", "" + video_id);
    }

    public String Get_Video_View_Status(String video_id) {
        String selectQuery = "SELECT * FROM VideoViewStatusTable WHERE video_id =?";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(video_id)});
        String viewStatus = "not_viewed";
        if (cursor.moveToFirst()) {
            do {
                // Column 2 is view_status; each row overwrites the previous value, so the last row
                // wins.
                viewStatus = "" + cursor.getString(2);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return viewStatus;
    }

    public boolean Check_If_Video_Is_Already_Saved(String video_id) {
        boolean record_found = false;
        String selectQuery = "SELECT * FROM VideoViewStatusTable WHERE video_id =?";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(video_id)});

        // Any matching row, whether viewed or not_viewed, counts as saved.
        if (cursor.moveToFirst()) {
            do {
                record_found = true;

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return record_found;
    }


    public String Get_APP_Language() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM LanguageTable", null);
        String language = "english";
        if (cursor.moveToFirst()) {
            do {
                // Reads column 1 of LanguageTable; "english" is returned when the table is empty.
                language = "" + cursor.getString(1);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return language;
    }

    public void LogMessage(String msg) {

        // Logged at error level under the tag "Message".
        Log.e("Message", "" + msg);
    }


}
