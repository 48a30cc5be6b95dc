package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Stand-in for Firebase Storage (see FirebaseStorage): a file of the local bucket folder.
 */
public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask();
        // The copy runs only when the main looper is idled, unlike Firebase, which transfers in
        // the background.
        task.copy(() -> new FileInputStream(file), () -> new FileOutputStream(destination));
        return task;
    }

    /** Reads the Uri, content:// included, through the running app's ContentResolver. */
    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        UploadTask task = new UploadTask();
        task.copy(() -> ActivityThread.currentApplication().getContentResolver().openInputStream(uri), () -> {
            file.getParentFile().mkdirs();
            return new FileOutputStream(file);
        });
        return task;
    }
}
