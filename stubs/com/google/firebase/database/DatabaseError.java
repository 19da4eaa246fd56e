// Part of the Firebase Realtime Database stand-in: the in-process tree never refuses a read, so no
// listener is ever handed one of these.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
