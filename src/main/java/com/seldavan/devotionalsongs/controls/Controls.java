/*
 * Static player commands. Play and pause send a text command to the play/pause handler. Next and
 * previous first move Constants.SONG_NUMBER around the list, then ping the song-change handler so
 * the service loads the song at the new index.
 */
package com.seldavan.devotionalsongs.controls;

import android.content.Context;
import android.os.Handler;

import com.seldavan.devotionalsongs.util.Constants;

/**
 * Player commands, sent to SongService through the handlers it sets in Constants.
 */
public class Controls {

    public static void playControl(Context context) {
        sendMessage(Constants.PLAY_PAUSE_HANDLER, "play");
    }

    public static void pauseControl(Context context) {
        sendMessage(Constants.PLAY_PAUSE_HANDLER, "pause");
    }

    /**
     * Moves to the next song, after the last one back to the first.
     */
    public static void nextControl(Context context) {
        // With 5 songs, index 4 becomes (4 + 1) % 5 = 0. An empty list throws on the modulo by
        // zero.
        Constants.SONG_NUMBER = (Constants.SONG_NUMBER + 1) % Constants.listsongs.size();
        sendMessage(Constants.SONG_CHANGE_HANDLER, null);
    }

    /**
     * Moves to the previous song, before the first one to the last.
     */
    public static void previousControl(Context context) {
        int size = Constants.listsongs.size();
        // Adding size keeps the sum non-negative: with 5 songs, index 0 becomes (0 + 5 - 1) % 5 =
        // 4.
        Constants.SONG_NUMBER = (Constants.SONG_NUMBER + size - 1) % size;
        sendMessage(Constants.SONG_CHANGE_HANDLER, null);
    }

    private static void sendMessage(Handler handler, Object command) {
        // With no handler set yet the command is dropped, but an index already changed by next or
        // previous stays changed.
        if (handler != null)
            handler.sendMessage(handler.obtainMessage(0, command));
    }
}
