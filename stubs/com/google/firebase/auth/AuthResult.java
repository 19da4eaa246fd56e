// Part of the Firebase Auth stand-in (a sign-in service, not rebuilt): a completed sign-in.
package com.google.firebase.auth;

/**
 * Unlike Firebase's, it gives no getUser().
 */
public interface AuthResult {
}
