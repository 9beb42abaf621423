/*
 * Keeps records of finished downloads in a SQLite table named download, through one helper built
 * from the application context on the first getInstance call. insertItem stores a DownloadItem2's
 * content id, title, path and cover image and writes the new row id back onto the item.
 * getAllItems rebuilds items newest first, and deleteItem removes a row by that id. Each method
 * opens the writable database and closes it before returning. onUpgrade drops and recreates the
 * table, so stored rows do not survive a schema change.
 */
package com.jalrolix.xemphim.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.model.DownloadItem2;

import java.util.ArrayList;
import java.util.List;

public class DownloadDatabase extends SQLiteOpenHelper {


    private static DownloadDatabase instance;

    private DownloadDatabase(Context context) {
        // Schema version 1; raising it runs onUpgrade, which discards every stored row.
        super(context, "download.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper.
     */
    public static synchronized DownloadDatabase getInstance() {
        if (instance == null)
            instance = new DownloadDatabase(App.getInstance());
        return instance;
    }

    public List<DownloadItem2> getAllItems() {
        List<DownloadItem2> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // The timestamp column defaults to the insert time, so sorting on it lists the most
        // recently finished downloads first.
        Cursor cursor = db.rawQuery("SELECT  * FROM download ORDER BY timestamp DESC", null);
        // An empty table makes moveToFirst return false, and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                DownloadItem2 item = new DownloadItem2();
                item.setDatabaseId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setContentId(cursor.getString(cursor.getColumnIndex("contentid")));
                item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                item.setCoverImage(cursor.getString(cursor.getColumnIndex("coverimage")));
                item.setPath(cursor.getString(cursor.getColumnIndex("path")));
                // stored rows are finished downloads
                item.setStatus(1);
                list.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return list;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // insertItem never sets timestamp; SQLite fills it with the current time.
        db.execSQL(
                "CREATE TABLE download(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "title TEXT," +
                        "contentid TEXT," +
                        "path TEXT," +
                        "coverimage TEXT," +
                        "timestamp DATETIME DEFAULT CURRENT_TIMESTAMP" +
                        ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS download");
        onCreate(db);
    }

    public long insertItem(DownloadItem2 item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("contentid", item.getContentId());
        values.put("title", item.getTitle());
        values.put("path", item.getPath());
        values.put("coverimage", item.getCoverImage());
        // SQLiteDatabase.insert returns -1 on failure, and that -1 is then stored as the item's
        // database id.
        long id = db.insert("download", null, values);
        item.setDatabaseId(id);
        db.close();
        return id;
    }

    public void deleteItem(DownloadItem2 item) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows are matched by the id that insertItem or getAllItems set on the item.
        db.delete("download", "id = ?", new String[]{String.valueOf(item.getDatabaseId())});
        db.close();
    }
}
