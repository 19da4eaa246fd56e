/*
 * Readies each test's environment and drives screens as a device would. boot loads the sample
 * database, starts the content server, signs out, copies sample media into a new temporary storage
 * folder and lets Robolectric's media player learn clip lengths from ffprobe. The other helpers
 * wrap Robolectric: they open activities and follow the intents those start, tap and read views,
 * serve queued downloads with real fetches and broadcasts, and read database values. Opening,
 * tapping, serving downloads and reading all settle afterwards, so queued work has run before a
 * test checks results.
 */
package com.calrivia.eortvandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import standin.ContentServer;

/** The tests' device: the stand-ins on the sample data, and the host's part in opening screens. */
final class Device {
    /**
     * Download ids below this have been served; boot sets it to 0 because each test's download
     * requests are numbered from 0.
     */
    private static long downloadsDone;

    private Device() {
    }

    /** A fresh device: the sample database and content, no one signed in, the providers installed. */
    static void boot() throws Exception {
        downloadsDone = 0;
        ContentServer.start(Paths.get("data"));
        ContentServer.pushes().clear();
        FirebaseDatabase.getInstance().load(Paths.get("data/database.json"));
        FirebaseAuth.getInstance().signOut();
        // A new folder per boot, holding copies of the sample files, is published through the
        // storage.dir property.
        Path storage = Files.createTempDirectory("storage");
        Files.createDirectories(storage.resolve("music"));
        Files.copy(Paths.get("data/storage/Final GIF.png"), storage.resolve("Final GIF.png"));
        Files.copy(Paths.get("data/storage/music/track1.mp3"), storage.resolve("music/track1.mp3"));
        Files.createDirectories(storage.resolve("effects"));
        Files.copy(Paths.get("data/storage/effects/sparkle.gif"), storage.resolve("effects/sparkle.gif"));
        System.setProperty("storage.dir", storage.toString());
        Start.installProviders();
        // Readable sources are reported with their ffprobe length and a preparation delay of 0;
        // for unreadable ones the provider gives null.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            int length = length(source);
            return length > 0 ? new ShadowMediaPlayer.MediaInfo(length, 0) : null;
        });
    }

    /**
     * The path sits in DataSource's private dataSource field, read by reflection; if it can't be
     * read, the length is 0.
     */
    private static int length(DataSource source) {
        try {
            Field name = DataSource.class.getDeclaredField("dataSource");
            name.setAccessible(true);
            return length((String) name.get(source));
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /** The device's media engine: a local file's length in milliseconds, as ffprobe reads it; 0 when unreadable. */
    static int length(String file) {
        try {
            Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file).start();
            String seconds = new String(probe.getInputStream().readAllBytes()).trim();
            // ffprobe prints seconds, e.g. '2.0' becomes 2000; a non-zero exit or unparsable
            // output gives 0.
            return probe.waitFor() == 0 ? (int) (Double.parseDouble(seconds) * 1000) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** A plan's end date as the app stores it, some days from today. */
    static String days(int fromToday) {
        Calendar c = Calendar.getInstance();
        // Calendar rolls over months, e.g. days(12) on the 25th of a 30-day month gives the 7th of
        // the next.
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    static void settle() throws InterruptedException {
        Start.settle();
    }

    /** Waits up to ten seconds for work off the main thread (downloads, ffmpeg) to show. */
    static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Returns as soon as the condition holds, or quietly after twenty settles, so callers
        // assert the condition themselves.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) settle();
    }

    /** The device's download service: fetches what the app queued to its destination, then says so. */
    static void completeDownloads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Serves each request once, in id order; e.g. with three requests and downloadsDone 1, ids
        // 1 and 2 are fetched and downloadsDone ends at 3.
        for (long id = downloadsDone; id < downloads.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            File destination = new File(request.getDestination().getPath());
            // The app may name a folder that does not exist yet.
            destination.getParentFile().mkdirs();
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // The completion broadcast goes out only after the file is fully written.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            downloadsDone = id + 1;
        }
        settle();
    }

    /** How many receivers still wait for a finished download. */
    static long downloadReceivers() {
        // Lets a test check that the app unregistered its completion receiver.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count();
    }

    static <T extends Activity> T open(Class<T> activity, Intent intent) throws InterruptedException {
        // setup runs the activity through create, start and resume and makes it visible.
        T opened = Robolectric.buildActivity(activity, intent).setup().get();
        settle();
        return opened;
    }

    /** Opens what the activity started, as Android would. */
    static Activity next(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " opened nothing");
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    static void tap(Activity activity, int id) throws InterruptedException {
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The bytes behind an address that the app stored, as a download gets them. */
    static byte[] fetch(String address) throws IOException {
        try (InputStream in = new URL(address).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The database's value at path, as the app would read it. */
    static Object read(String path) throws InterruptedException {
        // Holds the value set in the callback; it stays null when nothing is stored at path.
        AtomicReference<Object> value = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle();
        return value.get();
    }
}
