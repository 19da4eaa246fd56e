package com.calrivia.eortvandroid;

import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The tests' device has a location service that has no fix yet: the last location is none, as on a
 * phone that has not located itself since it started.
 */
@Implements(FusedLocationProviderClient.class)
public class NoLocationFix {
    /**
     * A successful task with a null result, not a failed task. Callers must handle "no location"
     * on success.
     */
    @Implementation
    protected Task<Location> getLastLocation() {
        return Tasks.forResult(null);
    }
}
