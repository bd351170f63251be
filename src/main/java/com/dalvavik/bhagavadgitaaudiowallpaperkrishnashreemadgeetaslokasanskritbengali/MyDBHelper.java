/*
 * Keeps a local SQLite database, "favouritedb", holding a single favourite table of integer id and
 * text is_fav, created through a nested SQLiteOpenHelper. The helper, the open database and the
 * singleton are static, and the static methods getLikes and insertLike use m_db, so open() must
 * run before them. getLikes returns the stored flag or an empty string, and insertLike changes
 * only rows that already exist.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MyDBHelper {


    // Database fields
    private static final String TABLE_FAV = "favourite";
    private static final String KEY_ID= "id";
    private static final String IS_FAV = "is_fav";

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "favouritedb";
    public static SQLiteDatabase m_db;
    private static MyDBHelper instance;
    private static DatabaseHandler m_dbHelper;
    private final Context m_context;

    public MyDBHelper(Context context) {
        m_context = context;
        // m_dbHelper is static, so every constructor call replaces it, including calls made
        // outside getInstance.
        m_dbHelper = new DatabaseHandler(context);
    }
    public static MyDBHelper getInstance(Context context) {
        // The first context passed in is the one kept by the singleton.
        if (instance == null) {
            instance = new MyDBHelper(context);
        }
        return instance;
    }
    public void close() {
        if (m_db != null) {
            m_db.close();
        }
        if (m_dbHelper != null) {
            m_dbHelper.close();
        }
    }

    private static class DatabaseHandler extends SQLiteOpenHelper {
        DatabaseHandler(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String query = "CREATE TABLE " + TABLE_FAV + "(" + KEY_ID + " INTEGER PRIMARY KEY," + IS_FAV + " TEXT " + ")";
            db.execSQL(query);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Moving to a new version drops and recreates the table, so stored flags are lost.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAV);
            onCreate(db);
        }
    }


    public void open() {
        m_db = m_dbHelper.getWritableDatabase();
    }

    public static String getLikes(int id) {
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        Log.e("alexkkkkk :", "here :" + id);
        String selectQuery = "SELECT is_fav FROM favourite WHERE id=" + id;
        // Runs on m_db, which is set only by open().
        Cursor cursor = m_db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        Log.e("kakakakakka", "" + cursor.getCount());
        // Returns the first matching is_fav value, or "" when no row has that id.
        if (cursor.moveToFirst()) {
            String string = cursor.getString(0);
            cursor.close();
            return string;
        }
        cursor.close();
        return "";
    }

    public static void insertLike(int id, String is_fav) {
        ContentValues newValuesFav = new ContentValues();
        String where = KEY_ID + "=" + id;
        newValuesFav.put(IS_FAV, is_fav);
        // Update only: for example, insertLike(5, "1") sets is_fav to '1' for row 5 if it exists,
        // and writes nothing otherwise.
        m_db.update(TABLE_FAV, newValuesFav, where, null);
    }
}
