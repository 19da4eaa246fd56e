// Stand-in for Firebase Storage, which no registry serves: the bucket is a local folder (the system
// property storage.dir, else firebase-storage in the temporary folder). The code's storage addresses,
// https://firebasestorage.googleapis.com/v0/b/<bucket>/o/<path>?... or gs://<bucket>/<path>, and the
// addresses of the same shape that getDownloadUrl hands out map to files in that folder.
package com.google.firebase.storage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public static File folder() {
        String dir = System.getProperty("storage.dir");
        return dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /**
     * Any bucket name is accepted; Firebase throws when it differs from this instance's bucket.
     */
    public StorageReference getReferenceFromUrl(String url) {
        String path;
        if (url.startsWith("gs://")) {
            path = url.substring(url.indexOf('/', 5) + 1);
        } else {
            int o = url.indexOf("/o/");
            if (o < 0) throw new IllegalArgumentException("Not a storage address: " + url);
            int end = url.indexOf('?', o);
            try {
                path = URLDecoder.decode(url.substring(o + 3, end < 0 ? url.length() : end), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return new StorageReference(path);
    }
}
