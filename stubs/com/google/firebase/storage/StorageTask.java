package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Storage (see FirebaseStorage): copies bytes on the main thread, after the
 * listeners of the caller are in place, and reports to them as the copy goes.
 */
public abstract class StorageTask<T extends StorageTask.SnapshotBase> {
    private static final int CHUNK = 64 * 1024;
    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super T>> progressListeners = new ArrayList<>();

    interface Source {
        InputStream open() throws IOException;
    }

    interface Sink {
        OutputStream open() throws IOException;
    }

    abstract T snapshot(long bytesTransferred, long totalByteCount);

    void copy(Source source, Sink sink) {
        // Listeners added after this posted copy has run are never called, unlike Firebase, which
        // calls a listener added to a finished task.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                // The whole source is read into memory before anything is written, so progress
                // counts only the writing side.
                ByteArrayOutputStream read = new ByteArrayOutputStream();
                try (InputStream in = source.open()) {
                    byte[] buffer = new byte[CHUNK];
                    for (int n; (n = in.read(buffer)) > 0; )
                        read.write(buffer, 0, n);
                }
                byte[] bytes = read.toByteArray();
                int done = 0;
                try (OutputStream out = sink.open()) {
                    do {
                        int n = Math.min(CHUNK, bytes.length - done);
                        out.write(bytes, done, n);
                        done += n;
                        for (OnProgressListener<? super T> listener : progressListeners)
                            listener.onProgress(snapshot(done, bytes.length));
                    } while (done < bytes.length);
                }
                for (OnSuccessListener<? super T> listener : successListeners)
                    listener.onSuccess(snapshot(done, bytes.length));
            } catch (IOException | RuntimeException e) {
                for (OnFailureListener listener : failureListeners)
                    listener.onFailure(e);
            }
        });
    }

    public StorageTask<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        successListeners.add(listener);
        return this;
    }

    public StorageTask<T> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public StorageTask<T> addOnProgressListener(OnProgressListener<? super T> listener) {
        progressListeners.add(listener);
        return this;
    }

    /** Nothing pauses this copy, so the listener is never called. */
    public StorageTask<T> addOnPausedListener(OnPausedListener<? super T> listener) {
        return this;
    }

    public static class SnapshotBase {
        private final long bytesTransferred;
        private final long totalByteCount;

        SnapshotBase(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
