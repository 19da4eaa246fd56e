// Part of the Firebase Auth stand-in (a sign-in service, not rebuilt).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /**
     * accessToken is dropped here, while Firebase uses it.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}
