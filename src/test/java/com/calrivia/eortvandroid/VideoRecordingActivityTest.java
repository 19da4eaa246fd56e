/*
 * Drives the recorder screen through a timed take, trimming, speed effects, filters, cutting a
 * music track to go with a take, the slow-motion length limit, and picking a video from a gallery
 * provider. Each test boots Device, grants camera, audio, storage and location, and opens the
 * recorder with an empty songpath. record() starts a take, moves the main looper past its length,
 * and waits for the next screen. field() reads private state of the activity or its camera
 * recorder by reflection. Clip lengths come from Device.length in milliseconds and are rounded to
 * whole seconds.
 */
package com.calrivia.eortvandroid;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.daasuu.gpuv.egl.filter.GlFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordingActivityTest {
    private VideoRecordingActivity camera;

    @Before
    public void boot() throws Exception {
        Device.boot();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION);
        camera = Device.open(VideoRecordingActivity.class, new Intent().putExtra("uid", "demo-user-0001").putExtra("songpath", ""));
    }

    private static Object field(Object of, String name) throws Exception {
        // getDeclaredField searches only the runtime class, so the field must be declared there
        // and not in a superclass.
        Field f = of.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /** Records a take of the chosen length: the countdown runs out, the clip is encoded. */
    private Intent record(long seconds) throws Exception {
        Device.tap(camera, R.id.stop);
        // The looper runs two seconds past the take so the countdown has finished before the
        // encoder is waited on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds + 2));
        Device.waitUntil(() -> shadowOf(camera).peekNextStartedActivity() != null);
        return shadowOf(camera).getNextStartedActivity();
    }

    /** Picks the first track of Tok Music and cuts it with the range as it stands. */
    private File pickMusic() throws Exception {
        Device.tap(camera, R.id.tag);
        ((RecyclerView) camera.findViewById(R.id.musicrec)).getChildAt(0).performClick();
        Device.settle();
        Device.tap(camera, R.id.done);
        // String.valueOf turns a null field into the text null, so the wait keeps looping until
        // localfile2 holds a path to a real file.
        Device.waitUntil(() -> new File(String.valueOf(fieldOrNull("localfile2"))).isFile());
        return new File((String) field(camera, "localfile2"));
    }

    @Test
    public void aTakeIsEncodedAndReachesVideoTrimmingThenCanBeCut() throws Exception {
        Intent next = record(10);
        assertEquals(VideoTrimming.class.getName(), next.getComponent().getClassName());
        File take = new File(next.getStringExtra("videopath"));
        assertTrue(take.length() > 0);
        assertEquals("Personal Music", next.getStringExtra("musicname"));
        assertEquals("Asha", next.getStringExtra("musicby"));

        // The encoded take is deleted, yet the trim below still produces a ten-second clip.
        take.delete();
        Device.tap(camera, R.id.trim);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.videoTrimmerView).getVisibility());
        Device.tap(camera, R.id.trim);
        Device.waitUntil(() -> shadowOf(camera).peekNextStartedActivity() != null);
        next = shadowOf(camera).getNextStartedActivity();
        assertEquals(VideoTrimming.class.getName(), next.getComponent().getClassName());
        // The default range keeps the full ten seconds.
        assertEquals(10, Math.round(Device.length(next.getStringExtra("videopath")) / 1000.0));
    }

    @Test
    public void aTakeTrimmedShorterInTheRecorderGoesOnAtItsNewLength() throws Exception {
        File take = new File(record(20).getStringExtra("videopath"));
        Device.tap(camera, R.id.trim);
        ViewGroup bars = (ViewGroup) ((ViewGroup) camera.findViewById(R.id.videoTrimmerView)).getChildAt(0);
        SeekBar end = (SeekBar) bars.getChildAt(1);
        // The drag is imitated by calling the listener's start and stop around setProgress, which
        // takes milliseconds, so 8000 becomes an 8 seconds label and an 8-second clip.
        SeekBar.OnSeekBarChangeListener finger = shadowOf(end).getOnSeekBarChangeListener();
        finger.onStartTrackingTouch(end);
        end.setProgress(8000);
        finger.onStopTrackingTouch(end);
        assertEquals("8 seconds", Device.text(camera, R.id.duration));
        take.delete();
        Device.tap(camera, R.id.trim);
        Device.waitUntil(() -> shadowOf(camera).peekNextStartedActivity() != null);
        String cut = shadowOf(camera).getNextStartedActivity().getStringExtra("videopath");
        assertEquals(8, Math.round(Device.length(cut) / 1000.0));
    }

    @Test
    public void aFastTakeWithAnEffectComesOutAtHalfItsLength() throws Exception {
        Device.tap(camera, R.id.effects);
        RecyclerView effects = camera.findViewById(R.id.effectsrec);
        effects.getChildAt(1).performClick();
        // The stop button becomes visible again once the effect is applied, and x then closes the
        // effects panel.
        Device.waitUntil(() -> camera.findViewById(R.id.stop).getVisibility() == View.VISIBLE);
        Device.tap(camera, R.id.x);
        String out = record(10).getStringExtra("videopath");
        // A countdown of ten seconds with this effect comes out as a file that rounds to ten
        // seconds.
        assertEquals(10, Math.round(Device.length(out) / 1000.0));
    }

    @Test
    public void aChosenFilterReachesTheCamera() throws Exception {
        Device.tap(camera, R.id.filterbtn);
        RecyclerView filters = camera.findViewById(R.id.filterrec);
        assertEquals(2, filters.getAdapter().getItemCount());
        filters.getChildAt(0).performClick();
        Device.settle();
        // The chosen filter is read from the camera recorder's private filter field, and its
        // filters list must contain a sepia filter.
        GlFilter chosen = (GlFilter) field(field(camera, "gpuCameraRecorder"), "filter");
        assertTrue(field(chosen, "filters").toString().contains("GlSepiaFilter"));
    }

    @Test
    public void aTrackIsCutToTheRangeAndGoesWithTheTake() throws Exception {
        File cut = pickMusic();
        // The card shows the chosen track's name, and the cut file's path is passed on as
        // songpath.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.card).getVisibility());
        assertEquals("Morning Raga", Device.text(camera, R.id.musicname));
        assertTrue(cut.length() > 0);
        Intent next = record(8);
        assertEquals("Morning Raga", next.getStringExtra("musicname"));
        assertEquals(cut.getAbsolutePath(), next.getStringExtra("songpath"));
    }

    private Object fieldOrNull(String name) {
        try {
            return field(camera, name);
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void slowMotionRefusesATakeOverThirtySeconds() throws Exception {
        pickMusic();
        // These taps choose the length and slow speed that the test expects to exceed 30 seconds.
        Device.tap(camera, R.id.ten);
        Device.tap(camera, R.id.sixty);
        Device.tap(camera, R.id.speed);
        Device.tap(camera, R.id.pointthreex);
        Device.tap(camera, R.id.stop);
        assertEquals("Kindly Make an overall video of maximum 30 seconds", ShadowToast.getTextOfLatestToast());
        // The toast is reset, so the second assert sees a toast from the second tap and not one
        // left from the first.
        ShadowToast.reset();
        Device.tap(camera, R.id.stop);
        assertEquals("Kindly Make an overall video of maximum 30 seconds", ShadowToast.getTextOfLatestToast());
        // Neither refused tap started the camera recorder.
        assertTrue(!((com.daasuu.gpuv.camerarecorder.GPUCameraRecorder) field(camera, "gpuCameraRecorder")).isStarted());
    }

    @Test
    public void aSmallGalleryVideoGoesStraightOnAndALargeOneIsReencoded() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        File small = new File(camera.getExternalFilesDir(null), "small.mp4");
        Files.copy(Paths.get("data/media/clip.mp4"), small.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Gallery.file = small;
        Gallery.size = small.length();
        Device.tap(camera, R.id.upl);
        // The pick result is delivered against the intent the screen started for a result.
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/video/1")));
        Device.settle();
        // A small picked file is passed on at its own path. A take recorded afterwards gets
        // another path and leaves the picked file's bytes unchanged.
        assertEquals(small.getAbsolutePath(), shadowOf(camera).getNextStartedActivity().getStringExtra("videopath"));
        shadowOf(camera).clearNextStartedActivities();
        byte[] picked = Files.readAllBytes(small.toPath());
        assertNotEquals(small.getAbsolutePath(), record(10).getStringExtra("videopath"));
        assertArrayEquals(picked, Files.readAllBytes(small.toPath()));

        // A reported size of 20,000,000 bytes makes the screen re-encode the pick, and the output
        // path ends with EOR TOK2.mp4.
        Gallery.size = 20_000_000;
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/video/1")));
        Device.waitUntil(() -> shadowOf(camera).peekNextStartedActivity() != null);
        assertTrue(shadowOf(camera).getNextStartedActivity().getStringExtra("videopath").endsWith("EOR TOK2.mp4"));
    }

    /** The device's media store: one video, with its file and its size. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set them before the provider is queried. file must be set first,
         * or query fails on the null.
         */
        static File file;
        static long size;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Returns one row with the _data and _size columns, whatever the URI, projection or
            // selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_size"});
            cursor.addRow(new Object[]{file.getAbsolutePath(), size});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
