package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage (see FirebaseStorage): the copy of a picked file into the bucket.
 */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    @Override
    TaskSnapshot snapshot(long bytesTransferred, long totalByteCount) {
        return new TaskSnapshot(bytesTransferred, totalByteCount);
    }

    public static class TaskSnapshot extends StorageTask.SnapshotBase {
        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            super(bytesTransferred, totalByteCount);
        }
    }
}
