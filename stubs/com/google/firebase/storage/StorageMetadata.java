package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage (see FirebaseStorage): the local folder keeps bytes only, so no
 * metadata is kept.
 */
public class StorageMetadata {

    public static class Builder {
        /**
         * Ignored in this stub; Firebase stores the content type with the file.
         */
        public Builder setContentType(String contentType) {
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata();
        }
    }
}
