/*
 * Stand-in for Firebase Realtime Database's reference: a path in the in-memory tree of its FirebaseDatabase.
 */
package com.google.firebase.database;

public class DatabaseReference {

    final FirebaseDatabase database;
    final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }
}
