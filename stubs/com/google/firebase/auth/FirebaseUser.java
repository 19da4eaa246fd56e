// Part of the Firebase Auth stand-in (a sign-in service, not rebuilt): the signed-in account. Its uid
// follows from the credential's provider and identity, so the same number always gives the same uid.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(AuthCredential credential) {
        this(UUID.nameUUIDFromBytes((credential.provider + ":" + credential.identity).getBytes(StandardCharsets.UTF_8)).toString()
                .replace("-", "").substring(0, 28));
    }

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /** The stand-in keeps no profile: providers' names, photos and mail are not had here. */
    public String getDisplayName() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public String getEmail() {
        return null;
    }

    /**
     * Only signs out, while Firebase also deletes the account on its servers.
     */
    public Task<Void> delete() {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }
}
