// Part of the Firebase stand-ins (no registry serves Firebase here): a failed Firebase call.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
