/*
 * Robolectric tests of the player screen. Each test opens MainActivity on a song index, advances
 * the main looper, and then checks the action-bar title, the text labels, the play button's
 * drawable, the shadow MediaPlayer and the static fields of Constants. play() bundles the common
 * start, so any test that reads the player field must begin with it. text, icon and lyrics read
 * the shown views back. The tests share the static state in Constants (listsongs, SONG_NUMBER,
 * SONG_PAUSED) with the activity and the service, so what the screen does shows up there as well
 * as in the views.
 */
package com.seldavan.devotionalsongs.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.seldavan.devotionalsongs.R;
import com.seldavan.devotionalsongs.model.Songs;
import com.seldavan.devotionalsongs.util.Constants;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class MainActivityTest extends AppTestBase {

    /**
     * Set only by play(). Tests that call openPlayer directly leave it null and must not read it.
     */
    private MediaPlayer player;

    /** The player for song index, with the storage permission and a network, 2 s after its start. */
    private MainActivity play(int index) {
        grantStorageAndNetwork();
        MainActivity activity = openPlayer(index);
        idleFor(2000);
        // The player is taken from the service only after the two-second wait, so the assertions
        // see the state the screen has reached by then.
        player = runSongService();
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(MainActivity activity) {
        // getCreatedFromResId gives the resource id the drawable was inflated from, so comparing
        // it with R.drawable ids tells which icon the button shows.
        return shadowOf(((ImageView) activity.findViewById(R.id.btnPlay)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void twoSecondsAfterStartTheSongPlaysFromItsStreamingUrl() {
        MainActivity activity = play(1);
        Songs song = Constants.listsongs.get(1);
        assertEquals(song.getName(), activity.getSupportActionBar().getTitle());
        assertEquals(song.getName(), text(activity, R.id.textNowPlaying));
        // DataSource.toDataSource builds the same key the shadow player records for a string
        // source, so equality proves the song's streaming URL was the one set.
        assertEquals(DataSource.toDataSource(song.getSongliveurl()), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.uamp_ic_pause_white_48dp, icon(activity));
    }

    @Test
    public void withoutANetworkTheToastShowsAndNothingPlays() {
        // Only the storage permission is granted and no network is made available, so the start
        // stops at the connectivity check.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openPlayer(0);
        idleFor(2000);
        assertEquals(Constants.INTERNET, ShadowToast.getTextOfLatestToast());
        // No service was started, so nothing was asked to play.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withoutThePermissionItIsAskedForAndARefusalOpensTheSettingsDialog() {
        MainActivity activity = openPlayer(0);
        idleFor(2000);
        // 200 is the request code the activity uses for the storage permission. The test then
        // answers it directly with a denial rather than through a system dialog.
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void afterTheProcessIsRecreatedThePlayerReadsTheCatalogueBack() {
        launch();
        // Emptying the static list stands for a new process in which statics start over. The
        // get(0) below would throw IndexOutOfBoundsException if the activity did not refill the
        // list while setting up.
        Constants.listsongs = new java.util.ArrayList<>();
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Constants.listsongs.get(0).getName(), text(activity, R.id.textNowPlaying));
    }

    @Test
    public void noInterstitialAdIsServed() {
        MainActivity activity = openPlayer(0);
        // An interstitial would appear as a started activity or a dialog. InterstitialAd.isLoaded
        // always returns false, so neither may appear.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void playPauseGoesToTheServiceAndTheIconFollows() {
        MainActivity activity = play(0);
        // The first click pauses: the player stops, SONG_PAUSED turns true and the play arrow
        // replaces the pause icon. The second click below resumes and restores the pause icon.
        activity.findViewById(R.id.btnPlay).performClick();
        idle();
        assertFalse(player.isPlaying());
        assertTrue(Constants.SONG_PAUSED);
        assertEquals(R.drawable.uamp_ic_play_arrow_white_48dp, icon(activity));
        activity.findViewById(R.id.btnPlay).performClick();
        idle();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.uamp_ic_pause_white_48dp, icon(activity));
    }

    @Test
    public void nextAndPreviousWrapAndTheNameAndLyricsFollow() {
        MainActivity activity = play(4);
        // Starting at index 4, the last of the five catalogue songs, Next wraps to 0. Previous
        // then wraps from 0 back to 4.
        activity.findViewById(R.id.btnNext).performClick();
        idle();
        Songs first = Constants.listsongs.get(0);
        assertEquals(0, Constants.SONG_NUMBER);
        assertEquals(DataSource.toDataSource(first.getSongliveurl()), shadowOf(player).getDataSource());
        assertEquals(first.getName(), text(activity, R.id.textNowPlaying));
        assertEquals(first.getTamil_lyrics(), lyrics(activity));
        activity.findViewById(R.id.btnPrevious).performClick();
        idle();
        assertEquals(4, Constants.SONG_NUMBER);
        assertEquals(Constants.listsongs.get(4).getTamil_lyrics(), lyrics(activity));
    }

    @Test
    public void atTheEndOfASongTheNextOnePlays() {
        MainActivity activity = play(2);
        // Idling one second past SONG_MS lets the song's completion fire, which moves playback
        // from song 2 to song 3.
        idleFor(SONG_MS + 1000);
        assertEquals(3, Constants.SONG_NUMBER);
        assertEquals(DataSource.toDataSource(Constants.listsongs.get(3).getSongliveurl()), shadowOf(player).getDataSource());
        assertEquals(Constants.listsongs.get(3).getName(), text(activity, R.id.textNowPlaying));
    }

    @Test
    public void theSeekBarSeeksAndTheProgressLabelsFollow() {
        MainActivity activity = play(0);
        SeekBar seekBar = activity.findViewById(R.id.progressBar);
        // The duration label reads 3:00, which is 180,000 ms. Progress 50 landing at 90,000 ms,
        // half of that, shows that progress is read as a percentage of the duration.
        seekBar.setProgress(50);
        activity.onStopTrackingTouch(seekBar);
        idle();
        assertEquals(90_000, player.getCurrentPosition());
        // The labels are checked only after one more second of idling, which gives the screen's
        // periodic update time to rewrite them.
        idleFor(1000);
        assertEquals("1:30", text(activity, R.id.textBufferDuration));
        assertEquals("3:00", text(activity, R.id.textDuration));
        assertEquals(50, seekBar.getProgress());
    }

    @Test
    public void thePagesShowTheSongsLyricsAndSwitchFragmentTurnsThem() {
        // openPlayer alone is enough here, because the lyrics pages do not need the service or a
        // network.
        MainActivity activity = openPlayer(2);
        ViewPager pager = activity.findViewById(R.id.container);
        assertEquals(Constants.listsongs.get(2).getTamil_lyrics(), lyrics(activity));
        // Page 0 holds the Tamil lyrics and page 1 the English ones, so turning to 1 must change
        // the text read back.
        activity.switchFragment(1);
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Constants.listsongs.get(2).getEnglish_lyrics(), lyrics(activity));
    }

    /** The text of the page that the pager shows. */
    private static String lyrics(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.container);
        // Asks the adapter for the page at the current position. The root of that page's view is
        // expected to hold the lyrics TextView as its first child; the casts below fail otherwise.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return ((TextView) ((ViewGroup) page.getView()).getChildAt(0)).getText().toString();
    }
}
