/*
 * Keeps one MediaPlayer for the life of the service and exposes it to the UI through three
 * handlers stored in Constants. The song-change handler reloads the current song, the play/pause
 * handler toggles playback, and the progress handler seeks. A one-second loop pushes position,
 * duration and percent to Constants.PROGRESSBAR_HANDLER. When a track finishes,
 * Controls.nextControl advances SONG_NUMBER and messages the song-change handler, so playback
 * cycles through the whole list.
 */
package com.seldavan.devotionalsongs.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.seldavan.devotionalsongs.controls.Controls;
import com.seldavan.devotionalsongs.model.Songs;
import com.seldavan.devotionalsongs.util.Constants;
import com.seldavan.devotionalsongs.util.Utilities;
import com.seldavan.devotionalsongs.views.MainActivity;

import java.io.File;
import java.io.IOException;

/**
 * Plays Constants.listsongs.get(Constants.SONG_NUMBER), the downloaded file when there is one,
 * else the streaming URL. The player's commands come in through the handlers it sets in Constants.
 */
public class SongService extends Service {
    private static final String TAG = "SongService";
    private final Utilities utils = new Utilities();
    /**
     * Bound to the looper of the thread that constructs the service, the main thread for a
     * system-started service, so the progress loop runs there.
     */
    private final Handler progressHandler = new Handler();
    /**
     * Created in onCreate, reset and reused for every song, and released in onDestroy.
     */
    private MediaPlayer mp;

    // About once a second while playing: position, duration and percent to the player's seek bar.
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // Nothing is sent while paused or before a seek-bar handler exists. Example: 90,500 ms
            // of 180,999 ms gives percent 50, from whole seconds 90 of 180.
            if (mp.isPlaying() && Constants.PROGRESSBAR_HANDLER != null) {
                int position = mp.getCurrentPosition();
                int duration = mp.getDuration();
                Constants.PROGRESSBAR_HANDLER.sendMessage(Constants.PROGRESSBAR_HANDLER.obtainMessage(0,
                        new Integer[]{position, duration, utils.getProgressPercentage(position, duration)}));
            }
            // Reposted every time, so the loop runs from onCreate until onDestroy removes it.
            progressHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mp = new MediaPlayer();
        // Playback starts only when the asynchronous prepare begun in playSong completes.
        mp.setOnPreparedListener(MediaPlayer::start);
        // Finishing a song moves to the next one through the same path as the next button.
        mp.setOnCompletionListener(player -> Controls.nextControl(this));
        Constants.SONG_CHANGE_HANDLER = new Handler(msg -> {
            playSong();
            return true;
        });
        Constants.PLAY_PAUSE_HANDLER = new Handler(msg -> {
            // Any object other than the string play, including null, counts as pause.
            Constants.SONG_PAUSED = !"play".equals(msg.obj);
            if (Constants.SONG_PAUSED)
                mp.pause();
            else
                mp.start();
            MainActivity.changeButton();
            return true;
        });
        Constants.PROGRESS_PLAY = new Handler(msg -> {
            // arg1 is a percent: 25 on a 241,500 ms song seeks to 60,000 ms.
            mp.seekTo(utils.progressToTimer(msg.arg1, mp.getDuration()));
            return true;
        });
        progressHandler.post(progress);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        playSong();
        // After a kill the system restarts the service, and the new start command plays the
        // current song again.
        return START_STICKY;
    }

    private void playSong() {
        Songs song = Constants.listsongs.get(Constants.SONG_NUMBER);
        // Named as MainActivity names the downloaded file; one of 100 bytes or less is not a song yet.
        File file = new File(Constants.PATH + "/" + song.getDownloadLivesongurl().split("/")[1]);
        try {
            // reset returns the player to its idle state, so a new data source can be set after an
            // earlier song.
            mp.reset();
            // A missing file has length 0, so the song streams from its live URL; a 5000-byte
            // download plays from disk.
            mp.setDataSource(file.length() > 100 ? file.getPath() : song.getSongliveurl());
            mp.prepareAsync();
            Constants.SONG_PAUSED = false;
        } catch (IOException e) {
            Log.e(TAG, "" + e.getMessage());
        }
        // The UI is refreshed even when setting the source failed.
        MainActivity.changeUI();
    }

    @Override
    public void onDestroy() {
        // The loop is removed before release so it never queries a released player.
        progressHandler.removeCallbacks(progress);
        mp.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
