package com.calrivia.eortvandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import standin.ContentServer;

/**
 * The program's start, with Robolectric as the device (README: "Start"). It does the host's part:
 * starts the stand-in servers on loopback, loads the stand-in database from a JSON file, opens the
 * chosen program's launcher from the manifest and builds each activity that the app starts, as Android
 * would, then prints the screen it ends on and writes target/<Activity>.png.
 * Properties: program (phone or tv), data (the content folder), database (a JSON file), uid (a user
 * left signed in on the device), clicks (view ids to tap, in turn, on the screens reached; id:n taps
 * the n-th row of a list).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Any program value other than "tv" runs the phone app.
        boolean tv = "tv".equals(System.getProperty("program", "phone"));
        Path data = Paths.get(System.getProperty("data", "data"));
        ContentServer.start(data);
        Path storage = Paths.get("target", "storage");
        // The run writes to a copy under target/storage, so the content folder stays unchanged.
        // storage.dir names that copy.
        copy(data.resolve("storage"), storage);
        System.setProperty("storage.dir", storage.toAbsolutePath().toString());
        String database = System.getProperty("database");
        if (database != null) FirebaseDatabase.getInstance().load(Paths.get(database));
        String uid = System.getProperty("uid");
        // The user is stored before any activity is built, so the launcher already finds them
        // signed in.
        if (uid != null) leftSignedIn(tv, uid);
        if (tv) {
            // A 960x540 dp landscape TV screen.
            RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-television-mdpi");
            // The TV is on Wi-Fi.
            wifi(true);
        }
        // Providers are created before the launcher activity, as Android creates them when the
        // process starts.
        installProviders();
        Activity current = Robolectric.buildActivity(launcher(tv ? "LEANBACK_LAUNCHER" : "LAUNCHER")).setup().get();
        // Empty items are dropped, so an empty property or "a,,b" causes no blank taps.
        List<String> clicks = new ArrayList<>(List.of(System.getProperty("clicks", "").split(",")));
        clicks.removeIf(String::isEmpty);
        // Ends after 6 settles in a row with nothing started and nothing tapped. A tap happens
        // only after 3 quiet settles, so each screen can load first. Each settle sleeps at least
        // 0.5 s.
        for (int quiet = 0; quiet < 6; ) {
            settle();
            Intent next = shadowOf(current).getNextStartedActivity();
            // Intents without a component, such as choosers, are not followed.
            if (next != null && next.getComponent() != null) {
                System.out.println("start: " + current.getClass().getSimpleName() + " opens " + next.getComponent().getShortClassName());
                // The next activity gets the app's intent so its extras arrive. The previous
                // activity is left as it is.
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                quiet = 0;
            } else if (quiet == 3 && !clicks.isEmpty()) {
                String[] id = clicks.remove(0).split(":");
                System.out.println("start: tap " + String.join(":", id));
                View view = current.findViewById(current.getResources().getIdentifier(id[0], "id", current.getPackageName()));
                // "id:n" taps child n of that view. For example, "rec:2" taps the third row
                // currently laid out.
                if (id.length > 1) view = ((ViewGroup) view).getChildAt(Integer.parseInt(id[1]));
                view.performClick();
                quiet = 0;
            } else {
                quiet++;
            }
        }
        System.out.println("start: on " + current.getClass().getSimpleName());
        printTexts(current.getWindow().getDecorView());
        View root = current.getWindow().getDecorView();
        // At least 1x1, because createBitmap rejects a zero size and the view may not have been
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Path png = Paths.get("target", current.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png.toFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: screen written to " + png);
    }

    /** The device's Wi-Fi, connected or not. */
    static void wifi(boolean connected) {
        network(ConnectivityManager.TYPE_WIFI, connected);
    }

    /** The device's one network, of the given type, connected or not. */
    static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // Disconnected means there is no active network at all.
        shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
        // The Wi-Fi slot holds the info only for a Wi-Fi network. Otherwise it is cleared, so no
        // other type reports as Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, type == ConnectivityManager.TYPE_WIFI ? info : null);
    }

    /** Lets the app's answers arrive: the main looper runs while background work finishes. */
    static void settle() throws InterruptedException {
        // Five rounds of 200 ms looper time and 100 ms real sleep give 1 s of posted work and at
        // least 0.5 s for background threads.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    private static Class<? extends Activity> launcher(String category) throws IOException, ClassNotFoundException {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")));
        // Matches an activity whose name is its first attribute, relative (".Name"), and directly
        // followed by an intent-filter that holds the category. The first match wins.
        Matcher m = Pattern.compile("<activity android:name=\"\\.(\\w+)\"[^>]*>\\s*<intent-filter>(?:(?!</intent-filter>).)*category\\.".concat(category).concat("\""), Pattern.DOTALL).matcher(manifest);
        if (!m.find()) throw new IllegalStateException("No " + category + " activity in the manifest");
        return Class.forName("com.calrivia.eortvandroid." + m.group(1)).asSubclass(Activity.class);
    }

    /** A user left signed in on the device: in the app's prefs and in Firebase Auth's private storage. */
    static void leftSignedIn(boolean tv, String uid) {
        Context app = RuntimeEnvironment.getApplication();
        // The TV app keeps the uid in "calrivia" prefs, and the phone app in "eortvuid".
        app.getSharedPreferences(tv ? "calrivia" : "eortvuid", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
        app.getSharedPreferences("com.google.firebase.auth", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
    }

    /** Creates the content providers that the manifest declares, as Android does when the process starts. */
    static void installProviders() throws IOException, ClassNotFoundException {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")));
        // Matches only providers whose name comes first and authorities second. Names are taken as
        // fully qualified by Class.forName.
        Matcher m = Pattern.compile("<provider\\s+android:name=\"([\\w.]+)\"\\s+android:authorities=\"([\\w.]+)\"").matcher(manifest);
        while (m.find()) {
            Robolectric.setupContentProvider(Class.forName(m.group(1)).asSubclass(android.content.ContentProvider.class), m.group(2));
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  | " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void copy(Path from, Path to) throws IOException {
        // If the content folder has no storage folder, nothing is copied.
        if (!Files.isDirectory(from)) return;
        // Files.walk lists a folder before its contents, so each directory exists before files are
        // copied into it.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(target);
                else Files.copy(f, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
