// Part of the Firebase Realtime Database stand-in. The tree lives in this process, so its connection
// never drops while the app runs: writes queued for a disconnect never come due.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class OnDisconnect {
    OnDisconnect() {
    }

    public Task<Void> removeValue() {
        return Tasks.forResult(null);
    }
}
