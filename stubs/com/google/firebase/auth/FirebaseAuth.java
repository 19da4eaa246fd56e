// Stand-in for Firebase Auth, a sign-in service that is not rebuilt: it keeps the signed-in account in
// this process and signs in any credential that the providers' stand-ins hand out.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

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
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.identity == null) {
            return Tasks.forException(new FirebaseException("The credential is incomplete"));
        }
        currentUser = new FirebaseUser(credential);
        return Tasks.forResult(new AuthResult() {
        });
    }
}
