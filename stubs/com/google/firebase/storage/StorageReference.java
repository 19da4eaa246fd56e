// Part of the Firebase Storage stand-in: a file's path in the bucket folder.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.ContentServer;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    private File file() {
        return new File(FirebaseStorage.folder(), path);
    }

    /** Copies the content behind uri (a file or a content provider's item) into the bucket. */
    public UploadTask putFile(Uri uri) {
        try {
            file().getParentFile().mkdirs();
            // Firebase reads the item through the app's context; this stand-in is handed none.
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            try (InputStream source = app.getContentResolver().openInputStream(uri)) {
                if (source == null) throw new FileNotFoundException(uri.toString());
                Files.copy(source, file().toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // Finished before returning, unlike Firebase, which uploads in the background.
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (IOException | ReflectiveOperationException e) {
            return new UploadTask(Tasks.forException(e));
        }
    }

    public Task<Uri> getDownloadUrl() {
        // Fails with FileNotFoundException where Firebase gives a StorageException.
        if (!file().isFile()) return Tasks.forException(new FileNotFoundException("Object does not exist: " + path));
        // A web address, as the real service gives: the content stand-in serves the bucket folder.
        return Tasks.forResult(Uri.parse(ContentServer.url() + "v0/b/bucket/o/" + Uri.encode(path) + "?alt=media"));
    }

    public FileDownloadTask getFile(File destination) {
        try {
            if (!file().isFile()) throw new FileNotFoundException("Object does not exist: " + path);
            Files.copy(file().toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new FileDownloadTask(Tasks.forResult(new FileDownloadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new FileDownloadTask(Tasks.forException(e));
        }
    }
}
