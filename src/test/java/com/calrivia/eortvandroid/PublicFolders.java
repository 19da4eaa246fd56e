package com.calrivia.eortvandroid;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The tests' device names its public folders as Android does, without making them: the app also
 * asks it for files inside them (Download/<name>.mp4), which must not become folders.
 */
@Implements(Environment.class)
public class PublicFolders extends ShadowEnvironment {
    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        return new File(Environment.getExternalStorageDirectory(), type);
    }
}
