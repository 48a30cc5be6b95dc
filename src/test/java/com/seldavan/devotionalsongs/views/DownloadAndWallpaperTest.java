/*
 * Drives the player's download and wallpaper buttons end to end, with the song and picture placed
 * in fake storage beforehand. A download is checked four ways: the broadcasts DownloadService
 * sends, the bytes in the cache, the hidden button, and the source the service then plays. A
 * missing object must give the error broadcast and leave the button shown. The wallpaper test puts
 * only one picture in storage, so one song has a cached picture and the other does not.
 */
package com.seldavan.devotionalsongs.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.seldavan.devotionalsongs.R;
import com.seldavan.devotionalsongs.service.DownloadService;
import com.seldavan.devotionalsongs.util.Constants;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class DownloadAndWallpaperTest extends AppTestBase {

    /** Taps the download button and runs the service it starts; returns the actions broadcast. */
    private List<String> download(MainActivity activity) {
        List<String> actions = new ArrayList<>();
        // Registered before the tap so no broadcast is missed; -1 in the text means the intent
        // carried no byte count, as on error.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction() + " " + intent.getLongExtra("extra_bytes_downloaded", -1));
            }
        }, DownloadService.getIntentFilter());
        activity.findViewById(R.id.fb_download).performClick();
        // The tap only records the service start; the service is built and started by hand, and
        // idle then delivers the task listeners and the broadcast.
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idle();
        return actions;
    }

    @Test
    public void aDownloadFetchesTheSongPlaysItAndHidesTheButton() throws Exception {
        byte[] song = new byte[5000];
        // A non-zero last byte makes the content check fail for a file that was created but left
        // zero-filled.
        song[4999] = 7;
        putInStorage("songs/krishnan.mp3", song);
        grantStorageAndNetwork();
        MainActivity activity = openPlayer(1);
        assertEquals(List.of("download_completed 5000"), download(activity));
        // songs/krishnan.mp3 is cached as krishnan.mp3, the part after its first slash.
        assertArrayEquals(song, Files.readAllBytes(new File(Constants.PATH, "krishnan.mp3").toPath()));
        assertEquals(View.GONE, activity.findViewById(R.id.fb_download).getVisibility());
        String file = new File(Constants.PATH, "krishnan.mp3").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        // 5000 bytes is over SongService's 100-byte limit, so the player's source is the local
        // file, not the live URL.
        assertEquals(DataSource.toDataSource(file), shadowOf(runSongService()).getDataSource());
        // A player opened afterwards finds the song already downloaded and hides the button from
        // the start.
        assertEquals(View.GONE, openPlayer(1).findViewById(R.id.fb_download).getVisibility());
    }

    @Test
    public void aSongMissingFromStorageGivesDownloadError() {
        grantStorageAndNetwork();
        MainActivity activity = openPlayer(1);
        // Nothing was put in storage, so the fetch fails and the byte count falls back to -1.
        assertEquals(List.of("download_error -1"), download(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fb_download).getVisibility());
    }

    @Test
    public void theCachedPictureBecomesTheWallpaperAndWithoutItTheToastShows() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A tiny real PNG, so that BitmapFactory can decode the cached copy.
        Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        putInStorage("songs/muruga.jpg", png.toByteArray());
        // Launching the card list caches each card's picture; only song 2's picture exists in
        // storage, so song 1 has nothing to set.
        openPlayer(1).findViewById(R.id.btn_wallpaper).performClick();
        assertEquals("Could not able to set wallpaper", ShadowToast.getTextOfLatestToast());
        openPlayer(2).findViewById(R.id.btn_wallpaper).performClick();
        assertEquals("Set Wallpaper successfully", ShadowToast.getTextOfLatestToast());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        // The 6 by 3 PNG from storage is the bitmap handed to WallpaperManager.
        assertEquals(6, wallpaper.getWidth());
    }
}
