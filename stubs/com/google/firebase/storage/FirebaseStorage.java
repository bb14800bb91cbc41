// Stand-in for Firebase Storage (com.google.firebase.storage), a cloud store that can't be had here.
// The bucket is a local folder named by the system property "firebase.storage.dir"; objects are the
// files in it; with the property unset, every object is missing.
package com.google.firebase.storage;

public class FirebaseStorage {
    public static final String DIR_PROPERTY = "firebase.storage.dir";
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
