// Stand-in for Firebase Auth, a sign-in service that is not rebuilt: it keeps the signed-in account in
// the app's private storage until signOut, as the real one does, and signs in any credential that the
// providers' stand-ins hand out.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;
    private SharedPreferences device;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public void signOut() {
        currentUser = null;
        if (device != null) device.edit().remove("uid").commit();
    }

    /** As the app's process starts: takes up the account left signed in on the device, if any. */
    public void restore(Context context) {
        device = context.getSharedPreferences("com.google.firebase.auth", Context.MODE_PRIVATE);
        String uid = device.getString("uid", null);
        currentUser = uid == null ? null : new FirebaseUser(uid);
    }

    /**
     * Returns a finished task without checking the credential, while Firebase verifies it with its
     * servers first.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.identity == null) {
            return Tasks.forException(new FirebaseException("The credential is incomplete"));
        }
        currentUser = new FirebaseUser(credential);
        if (device != null) device.edit().putString("uid", currentUser.getUid()).commit();
        return Tasks.forResult(new AuthResult() {
        });
    }
}
