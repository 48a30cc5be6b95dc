package com.google.firebase.storage;

/** Stand-in for Firebase Storage (see FirebaseStorage). */
public interface OnPausedListener<T> {
    void onPaused(T snapshot);
}
