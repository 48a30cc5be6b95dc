package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for Firebase Storage, which Maven Central does not serve: a local folder stands for
 * the buckets, so that "gs://bucket/path" is the file folder/bucket/path. The folder is the system
 * property "firebase.storage.dir", by default firebase-storage in the temporary directory.
 */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReferenceFromUrl(String url) {
        String folder = System.getProperty("firebase.storage.dir",
                new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath());
        // The prefix is cut unchecked, whereas Firebase rejects a URL it cannot parse.
        return new StorageReference(new File(folder, url.substring("gs://".length())));
    }
}
