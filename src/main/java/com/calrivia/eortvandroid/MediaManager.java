package com.calrivia.eortvandroid;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Initializes the Cloudinary media library once per process at application start, before any
 * activity runs, with a config holding only cloud_name.
 */
public class MediaManager extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        Map config = new HashMap();
        config.put("cloud_name", "YOUR_CLOUD_NAME");
        com.cloudinary.android.MediaManager.init(getApplicationContext(), config);
    }
}
