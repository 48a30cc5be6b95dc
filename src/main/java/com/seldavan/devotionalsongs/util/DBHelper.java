/*
 * Keeps the song catalogue in one SQLite table keyed by sid, with remote audio and image URLs,
 * download status and local path columns, and lyrics in two languages. insertSongs adds a row with
 * both local paths empty, and updateDownloadStatus later writes the status and paths for one id.
 * getAllSongs maps every row into a Songs object, while the per-id lookups return either a raw
 * cursor or a single status string. Each method opens the database through the helper itself.
 */
package com.seldavan.devotionalsongs.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seldavan.devotionalsongs.model.Songs;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * The only public column name, so other classes can refer to the image status column through
     * it.
     */
    public static final String DOWNLOAD_STATUS_IMAGE = "download_status_image";
    private static final String DATABASE_NAME = "saranga.db";
    /**
     * Raising this number triggers onUpgrade, which deletes every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "songs";
    private static final String S_ID = "sid";
    private static final String SONG_NAME = "songname";
    private static final String SONG_LIVE_URL = "songliveurl";
    private static final String SONG_DOWNLOAD_LIVE_URL = "songdliveurl";
    private static final String IMAGE_LIVE_URL = "imageliveurl";
    private static final String IMAGE_DOWNLOAD_LIVE_URL = "imagedownloadliveurl";
    private static final String DOWNLOAD_SONG_URL = "download_song";
    private static final String DOWNLOAD_IMAGE_URL = "download_image";
    private static final String DOWNLOAD_STATUS_SONG = "download_status_songs";
    private static final String TAMIL_LYRICS = "lyrics_tamil";
    private static final String ENGLISH_LYRICS = "lyrics_english";


    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // sid is declared INTEGER PRIMARY KEY, so SQLite assigns it automatically when an insert
        // leaves it out, as insertSongs does.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + "(" +
                S_ID + " INTEGER PRIMARY KEY," +
                SONG_NAME + " TEXT," +
                SONG_LIVE_URL + " TEXT," +
                SONG_DOWNLOAD_LIVE_URL + " TEXT," +
                IMAGE_LIVE_URL + " TEXT," +
                IMAGE_DOWNLOAD_LIVE_URL + " TEXT," +
                DOWNLOAD_STATUS_SONG + " TEXT," +
                DOWNLOAD_STATUS_IMAGE + " TEXT," +
                DOWNLOAD_SONG_URL + " TEXT," +
                DOWNLOAD_IMAGE_URL + " TEXT," +
                TAMIL_LYRICS + " TEXT," +
                ENGLISH_LYRICS + " TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all songs and download state instead of migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * No sid is supplied, so every call adds a new row, even for a name that is already stored;
     * the method returns true whatever insert reports, including -1 on failure.
     */
    public boolean insertSongs(String name, String songliveurl, String songdliveurl, String imageliveurl, String imgdownloadurl, String download_statussong, String download_statusimg, String tamillyrics, String englishlyrics) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SONG_NAME, name);
        contentValues.put(SONG_LIVE_URL, songliveurl);
        contentValues.put(SONG_DOWNLOAD_LIVE_URL, songdliveurl);
        // Local paths start empty and are filled later by updateDownloadStatus.
        contentValues.put(DOWNLOAD_SONG_URL, "");
        contentValues.put(IMAGE_LIVE_URL, imageliveurl);
        contentValues.put(IMAGE_DOWNLOAD_LIVE_URL, imgdownloadurl);
        contentValues.put(DOWNLOAD_IMAGE_URL, "");
        contentValues.put(DOWNLOAD_STATUS_SONG, download_statussong);
        contentValues.put(DOWNLOAD_STATUS_IMAGE, download_statusimg);
        contentValues.put(TAMIL_LYRICS, tamillyrics);
        contentValues.put(ENGLISH_LYRICS, englishlyrics);
        db.insert(TABLE_NAME, null, contentValues);
        return true;
    }

    public int numberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is cast down to int here.
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    /**
     * All four download columns are overwritten together, so a caller must pass the current value
     * for any column it does not mean to change; a null id throws when unboxed for
     * Integer.toString.
     */
    public boolean updateDownloadStatus(Integer id, String download_statussong, String download_statusimage, String mp3filepath, String imgfilepath) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(DOWNLOAD_STATUS_SONG, download_statussong);
        contentValues.put(DOWNLOAD_STATUS_IMAGE, download_statusimage);
        contentValues.put(DOWNLOAD_SONG_URL, mp3filepath);
        contentValues.put(DOWNLOAD_IMAGE_URL, imgfilepath);

        // When no row matches the id, nothing is updated and the method still returns true.
        db.update(TABLE_NAME, contentValues, S_ID + " = ? ", new String[]{Integer.toString(id)});
        return true;
    }

    public ArrayList<Songs> getAllSongs() {
        ArrayList<Songs> array_list = new ArrayList<Songs>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Loads the whole table into memory, with no ORDER BY, so rows come back in the order
        // SQLite returns them.
        Cursor res = db.rawQuery("select * from " + TABLE_NAME, null);
        // On an empty table, moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            Songs sng = new Songs();
            // Each column is found by name, so the column order in onCreate does not affect this
            // mapping.
            sng.setId(res.getInt(res.getColumnIndex(S_ID)));
            sng.setName(res.getString(res.getColumnIndex(SONG_NAME)));

            sng.setSongliveurl(res.getString(res.getColumnIndex(SONG_LIVE_URL)));
            sng.setImgliveurl(res.getString(res.getColumnIndex(IMAGE_LIVE_URL)));
            sng.setDownloadsongliveurl(res.getString(res.getColumnIndex(SONG_DOWNLOAD_LIVE_URL)));
            sng.setDownloadimageliveurl(res.getString(res.getColumnIndex(IMAGE_DOWNLOAD_LIVE_URL)));

            sng.setDownloadsongurl(res.getString(res.getColumnIndex(DOWNLOAD_SONG_URL)));
            sng.setDownloadimageurl(res.getString(res.getColumnIndex(DOWNLOAD_IMAGE_URL)));
            sng.setDownloadimagestatus(res.getString(res.getColumnIndex(DOWNLOAD_STATUS_IMAGE)));
            sng.setDownloadsongstatus(res.getString(res.getColumnIndex(DOWNLOAD_STATUS_SONG)));

            sng.setTamil_lyrics(res.getString(res.getColumnIndex(TAMIL_LYRICS)));
            sng.setEnglish_lyrics(res.getString(res.getColumnIndex(ENGLISH_LYRICS)));

            array_list.add(sng);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    public Cursor getSongRow(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The caller owns the returned cursor and must close it; the id is compared as quoted
        // text, which SQLite converts before comparing it with the integer key.
        return db.rawQuery("select * from " + TABLE_NAME + " where " + S_ID + " = '" + id + "'", null);
    }

    /**
     * Returns an empty string when no row has this id; otherwise it returns the stored value,
     * which may be null.
     */
    public String getImageDownloadStatus(int id) {
        String status = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME + " where " + S_ID + " = '" + id + "'", null);
        res.moveToFirst();
        // The count check keeps the method from reading a cursor that has no current row.
        if (res.getCount() > 0) {
            status = res.getString(res.getColumnIndex(DOWNLOAD_STATUS_IMAGE));
        }
        if (!res.isClosed()) {
            res.close();
        }
        return status;
    }

    /**
     * Works the same way as getImageDownloadStatus but reads the song status column.
     */
    public String getSongDownloadStatus(int id) {
        String status = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME + " where " + S_ID + " = '" + id + "'", null);
        res.moveToFirst();
        if (res.getCount() > 0) {
            status = res.getString(res.getColumnIndex(DOWNLOAD_STATUS_SONG));
        }
        if (!res.isClosed()) {
            res.close();
        }
        return status;
    }
}
