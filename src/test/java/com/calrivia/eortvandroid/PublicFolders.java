package com.calrivia.eortvandroid;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The tests' device names a file inside a public folder as Android does, without making it: the app
 * asks for Download/<name>.mp4 and the like, which must not become folders. Folders are made as usual.
 */
@Implements(Environment.class)
public class PublicFolders extends ShadowEnvironment {
    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        // A last path part containing a dot is taken as a file name. For example,
        // "Download/clip.mp4" becomes "clip.mp4" inside the Download folder, and only that folder
        // goes the usual way. A null type is passed on unchanged.
        if (type != null && new File(type).getName().contains(".")) {
            File file = new File(type);
            return new File(ShadowEnvironment.getExternalStoragePublicDirectory(file.getParent()), file.getName());
        }
        return ShadowEnvironment.getExternalStoragePublicDirectory(type);
    }
}
