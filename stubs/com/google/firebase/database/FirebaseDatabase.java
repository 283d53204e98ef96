/*
 * Stand-in for the Firebase Realtime Database client, which is not served here. It reads the
 * database from a local JSON file, named by the system property firebase.database.file, instead
 * of a server. Only the members that the app calls.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
