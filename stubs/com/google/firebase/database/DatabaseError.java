/*
 * Stand-in for Firebase Realtime Database's read error. The in-memory tree never refuses a read, so no listener's
 * onCancelled is ever called with one.
 */
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
