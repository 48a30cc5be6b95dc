/*
 * Each test gets a fresh app with every static shared through Constants reset. Helpers follow a
 * user's path: launch the card list, tap a card to open the player, and run by hand the services
 * the app asks for, since Robolectric only records service starts. Storage content is placed as
 * plain files under bucket, and the local cache lives in tmp/cache. ShadowMediaPlayer is told
 * about each song's source so that prepare succeeds with a three-minute length.
 */
package com.seldavan.devotionalsongs.views;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.LinearLayout;
import com.seldavan.devotionalsongs.R;
import com.seldavan.devotionalsongs.model.Songs;
import com.seldavan.devotionalsongs.service.SongService;
import com.seldavan.devotionalsongs.util.Constants;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as a user does, from the launcher, with storage and database in a temporary folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The length in milliseconds given to every fake media source; 180,000 ms is three minutes.
     */
    static final int SONG_MS = 180_000;
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    File bucket;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Storage root for this run; bucket sits inside it, so files written there are what a
        // storage fetch finds.
        System.setProperty("firebase.storage.dir", tmp.newFolder("storage").getPath());
        System.setProperty("firebase.database.file", new File(tmp.getRoot(), "database.json").getPath());
        // The bucket's folder: the base URL without its first five characters, placed under
        // storage.
        bucket = new File(tmp.getRoot(), "storage/" + Constants.firebase_baseurl.substring(5));
        // Downloads and cached pictures go here, so each test starts with an empty cache.
        Constants.PATH = new File(tmp.getRoot(), "cache").getPath();
        Constants.SONG_NUMBER = 0;
        Constants.SONG_PAUSED = true;
        // The fields are static, so handlers left by an earlier test's service would otherwise
        // still receive Controls' messages.
        Constants.PROGRESSBAR_HANDLER = Constants.PLAY_PAUSE_HANDLER = Constants.PROGRESS_PLAY = Constants.SONG_CHANGE_HANDLER = null;
        MainActivity.playpauseflag = 0;
    }

    SongsCardActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SongsCardActivity list = Robolectric.buildActivity(SongsCardActivity.class, launcher).setup().get();
        // Drains the main looper, so work posted during launch has run before the test looks at
        // the screen.
        idle();
        return list;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void putInStorage(String path, byte[] bytes) throws Exception {
        File file = new File(bucket, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    void grantStorageAndNetwork() {
        // Grants storage and marks the active network as having validated internet access, so both
        // permission and connectivity checks pass.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Launcher, tap on the card of song index, the player that the tap asks for. */
    MainActivity openPlayer(int index) {
        SongsCardActivity list = launch();
        for (Songs song : Constants.listsongs)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getSongliveurl()), new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        ((LinearLayout) list.findViewById(R.id.songs_list)).getChildAt(index).performClick();
        // The tap only records the start; MainActivity is built here from that recorded intent.
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Runs the service that the app asked to start, as the system would; returns its player. */
    MediaPlayer runSongService() {
        Intent intent = shadowOf(app).getNextStartedService();
        // create installs the handlers in Constants, and startCommand plays the current song.
        SongService service = Robolectric.buildService(SongService.class, intent).create().startCommand(0, 1).get();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = intent.getComponent();
        // Reporting the service as running lets UtilFunctions.isServiceRunning find it.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(info));
        // Lets the asynchronous prepare complete, so the returned player has started.
        idle();
        // Reads the service's private player field by reflection.
        return ReflectionHelpers.getField(service, "mp");
    }
}
