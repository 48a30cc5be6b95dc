package com.google.firebase.storage;

/** Stand-in for Firebase Storage (see FirebaseStorage). */
public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
