package com.calrivia.eortvandroid;

import java.lang.reflect.Field;

/**
 * The app's Application as the tests' device starts it: every test is a new process for the app, so
 * Cloudinary's one-per-process setup from the previous test is cleared before MediaManager runs.
 */
public class FreshProcess extends MediaManager {
    @Override
    public void onCreate() {
        try {
            // The field is static, so null is the target object. If the library's private field
            // name changes, this throws and every test fails at boot.
            Field instance = com.cloudinary.android.MediaManager.class.getDeclaredField("_instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // Wrapped so a failed reset stops the run instead of starting with the previous test's
            // setup.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
