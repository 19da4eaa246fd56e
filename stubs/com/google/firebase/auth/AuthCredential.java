// Part of the Firebase Auth stand-in (a sign-in service, not rebuilt): what a sign-in presents. The
// stand-in's account follows from the provider and the identity the credential carries.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String identity;

    AuthCredential(String provider, String identity) {
        this.provider = provider;
        this.identity = identity;
    }
}
