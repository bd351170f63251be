/*
 * Wraps one SQLiteDatabase handle over the verse database. getInstance hands out a
 * per-application-context instance, and open copies the asset into place once and then opens it.
 * The query methods read and write Shlok_table through that handle, keyed by chapter (primary_id)
 * and verse (secondary_id). open must run before getData, getLikes, insertLike or getFavourites,
 * because they use the database field directly and it is null until then.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Access to the bundled verse database (assets/gita.db), copied to the app's database folder
 * on first open. One instance per application context.
 */
public class DatabaseAccess {
    private static final String DB_NAME = "gita.db";
    private static DatabaseAccess instance;
    private final Context context;
    private SQLiteDatabase database;

    private DatabaseAccess(Context context) {
        this.context = context;
    }

    public static synchronized DatabaseAccess getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context gets a new instance, whose database stays null until
        // open is called on it.
        if (instance == null || instance.context != app) {
            instance = new DatabaseAccess(app);
        }
        return instance;
    }

    /** Copies the asset database when absent, then opens it writable (once). */
    public void open() {
        // Repeated calls reuse an open handle; a closed handle is reopened.
        if (database != null && database.isOpen()) {
            return;
        }
        File dbFile = context.getDatabasePath(DB_NAME);
        // The copy runs only when no file exists, so likes written through insertLike persist
        // across launches instead of being replaced by the asset.
        if (!dbFile.exists()) {
            try {
                copyDatabase(dbFile);
            } catch (IOException e) {
                // An IOException surfaces as an unchecked RuntimeException, and database then
                // stays null.
                throw new RuntimeException("Could not copy " + DB_NAME, e);
            }
        }
        database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private void copyDatabase(File dbFile) throws IOException {
        // The databases folder may not exist yet on first run.
        dbFile.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(DB_NAME);
        OutputStream out = new FileOutputStream(dbFile);
        try {
            // The copy moves 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /** Runs sql and returns column 0 of each row. */
    public List<String> getData(String sql) {
        List<String> list = new ArrayList<>();
        // The sql runs as given, with no bound arguments. Column 0 of each row is read as a
        // string, and no rows give an empty list.
        Cursor cursor = database.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** likes of verse shlok in chapter cat (1 = liked), 0 when there is no such row. */
    public int getLikes(int shlok, int cat) {
        Cursor cursor = database.rawQuery(
                "SELECT likes FROM Shlok_table WHERE secondary_id=? AND primary_id=?",
                new String[]{String.valueOf(shlok), String.valueOf(cat)});
        try {
            // Only the first matching row is read; no row gives 0, the same as not liked.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Stores value as the likes of verse shlok in chapter cat. */
    public void insertLike(int shlok, int value, int cat) {
        ContentValues values = new ContentValues();
        values.put("likes", value);
        // update changes existing rows only; when no row matches, nothing is stored and no error
        // is raised.
        database.update("Shlok_table", values, "secondary_id=? AND primary_id=?",
                new String[]{String.valueOf(shlok), String.valueOf(cat)});
    }

    /** Liked verses in chapter/verse order, each {primary_id, secondary_id, cat_name, shlok_name}. */
    public List<String[]> getFavourites() {
        List<String[]> list = new ArrayList<>();
        // likes is compared with "1", so only liked verses come back, ordered by chapter and then
        // verse; for example, 2.5 comes before 3.1.
        Cursor cursor = database.rawQuery(
                "SELECT primary_id, secondary_id, cat_name, shlok_name FROM Shlok_table"
                        + " WHERE likes=? ORDER BY primary_id, secondary_id",
                new String[]{"1"});
        try {
            while (cursor.moveToNext()) {
                list.add(new String[]{cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3)});
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
