package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database, which Maven Central does not serve: the tree is
 * kept in a local JSON file, the system property "firebase.database.file", by default
 * firebase-database.json in the temporary directory.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
