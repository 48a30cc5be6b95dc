/*
 * On create it makes sure the catalogue table has rows, loads every row into the shared
 * Constants.listsongs, and inflates one card per entry into the songs_list layout. Each card shows
 * the song name and its picture. The picture comes from the cache folder when the database marks
 * it downloaded; otherwise it is fetched from Firebase Storage into that folder. A card's position
 * is the index the player later reads from Constants.SONG_NUMBER.
 */
package com.seldavan.devotionalsongs.views;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldavan.devotionalsongs.R;
import com.seldavan.devotionalsongs.model.Songs;
import com.seldavan.devotionalsongs.util.Constants;
import com.seldavan.devotionalsongs.util.DBHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Launcher: one card per song of the local catalogue, which the first start fills from the
 * bundled res/raw/songs.json. A tap plays the song in MainActivity.
 */
public class SongsCardActivity extends BaseActivity {
    private DBHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songs_card);
        db = new DBHelper(this);
        // Only an empty table is filled, so later starts keep the stored rows and their download
        // flags instead of reloading the JSON.
        if (db.numberOfRows() == 0)
            insertCatalogue();
        // Replaces the shared list on every create; any index held in SONG_NUMBER refers to this
        // list.
        Constants.listsongs = db.getAllSongs();
        findViewById(R.id.btn_request_song).setOnClickListener(v -> startActivity(new Intent(this, RequestSong.class)));
        LinearLayout list = findViewById(R.id.songs_list);
        // Card i shows listsongs.get(i), which keeps the tapped index equal to the list index.
        for (int i = 0; i < Constants.listsongs.size(); i++)
            list.addView(songCard(i, list));
    }

    private void insertCatalogue() {
        try (InputStream in = getResources().openRawResource(R.raw.songs)) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // resource as one string.
            JSONArray songs = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < songs.length(); i++) {
                JSONObject song = songs.getJSONObject(i);
                // The JSON keys differ from the column names, and both download statuses start at
                // "0". A missing key throws JSONException and ends the loop, leaving the rows
                // inserted before it.
                db.insertSongs(song.getString("name"), song.getString("songliveurl"), song.getString("songdliveurl"),
                        song.getString("imageliveurl"), song.getString("imgdownloadurl"), "0", "0",
                        song.getString("tamillyrics"), song.getString("englishlyrics"));
            }
        } catch (IOException | JSONException e) {
            setException(e.getMessage());
        }
    }

    private View songCard(int index, ViewGroup parent) {
        Songs song = Constants.listsongs.get(index);
        View card = getLayoutInflater().inflate(R.layout.song_card, parent, false);
        ((TextView) card.findViewById(R.id.song_name)).setText(song.getName());
        ImageView image = card.findViewById(R.id.song_image);
        // Cached under the name the player gives it: the second "/" segment of the storage path.
        File file = new File(Constants.PATH + "/" + song.getDownloadLiveimageurl().split("/")[1]);
        // Both checks are needed: a "1" flag with the file gone, or a file without the flag, leads
        // to a fresh fetch.
        if ("1".equals(db.getImageDownloadStatus(song.getId())) && file.exists()) {
            image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        } else {
            // Creates Constants.PATH when it is absent, so the storage fetch has a folder to write
            // into.
            file.getParentFile().mkdirs();
            storage.getReferenceFromUrl(Constants.firebase_baseurl).child(song.getDownloadLiveimageurl()).getFile(file)
                    .addOnSuccessListener(snapshot -> {
                        // Keeps the song's status and path, marks the image as "1" and records its
                        // local path.
                        db.updateDownloadStatus(song.getId(), song.getDownloadsongstatus(), "1", song.getDownloadsongurl(), file.getPath());
                        image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                    })
                    .addOnFailureListener(e -> setException(e.getMessage()));
        }
        card.setOnClickListener(v -> {
            // The intent carries no extras; the chosen song reaches the player only through this
            // static index.
            Constants.SONG_NUMBER = index;
            // Back to the player below this list, if any, so that one player stays on the back stack.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        });
        return card;
    }
}
