// Part of the Firebase Realtime Database stand-in: the in-process tree never refuses a read or a
// write, so no listener is ever handed one of these.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
