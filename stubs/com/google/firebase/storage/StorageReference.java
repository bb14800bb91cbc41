// Stand-in for Firebase Storage's object reference; see FirebaseStorage.
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    /** Starts copying the object into the file; the task reports on the main looper. With no folder set, every object is missing. */
    public FileDownloadTask getFile(File destination) {
        String dir = System.getProperty(FirebaseStorage.DIR_PROPERTY);
        return new FileDownloadTask(dir == null ? null : new File(dir, path), destination);
    }
}
