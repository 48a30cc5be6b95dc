/*
 * Runs one Firebase Storage fetch per start command and reports the outcome only through
 * LocalBroadcastManager. Receivers must therefore register on that manager, using getIntentFilter.
 * Each start is stopped by its own startId once its task finishes, whether it succeeded or failed.
 */
package com.seldavan.devotionalsongs.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.storage.FirebaseStorage;
import com.seldavan.devotionalsongs.util.Constants;

import java.io.File;

/**
 * Fetches a storage path ("extra_download_path") of the bucket of Constants.firebase_baseurl into a
 * local file ("extra_local_path"), then broadcasts "download_completed" with the bytes written, or
 * "download_error".
 */
public class DownloadService extends Service {
    private static final String ACTION_DOWNLOAD = "action_download";
    private static final String ACTION_COMPLETED = "download_completed";
    private static final String ACTION_ERROR = "download_error";

    /**
     * One filter covers both outcomes, so a single receiver hears success and failure alike.
     */
    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(ACTION_COMPLETED);
        filter.addAction(ACTION_ERROR);
        return filter;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents that do not carry the download action do nothing here.
        if (intent != null && ACTION_DOWNLOAD.equals(intent.getAction())) {
            LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this);
            // Both extras must be present; a missing local path throws in the File constructor
            // before any fetch begins.
            FirebaseStorage.getInstance().getReferenceFromUrl(Constants.firebase_baseurl)
                    .child(intent.getStringExtra("extra_download_path"))
                    .getFile(new File(intent.getStringExtra("extra_local_path")))
                    .addOnSuccessListener(snapshot -> {
                        // The reported count is the snapshot's total bytes, for example 5000 for a
                        // 5000-byte object.
                        broadcaster.sendBroadcast(new Intent(ACTION_COMPLETED)
                                .putExtra("extra_bytes_downloaded", snapshot.getTotalByteCount()));
                        // stopSelf(startId) ends the service only if no later start has arrived,
                        // so overlapping downloads can each finish.
                        stopSelf(startId);
                    })
                    .addOnFailureListener(e -> {
                        broadcaster.sendBroadcast(new Intent(ACTION_ERROR));
                        stopSelf(startId);
                    });
        }
        // If the process is killed mid-download, the system does not restart the service.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
