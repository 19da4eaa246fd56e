/*
 * Robolectric tests for the browse screens on the sample data: EORTOKBrowse's people search,
 * categories and trending list, a hashtag's video list, and a sound's video list with its
 * use-this-sound flow. Each test boots a fresh device, opens a screen with intent extras, and
 * checks list sizes and the intents that rows and buttons start. The sound test also covers a
 * refused permission, a stray completion broadcast and the download handed on to recording.
 */
package com.calrivia.eortvandroid;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EORTOKBrowseTest {
    /**
     * Key of the earliest sample video: the first row of the hashtag list and the id of a sound
     * that began with it.
     */
    private static final String OLDEST = "2026-01-02 10-00-00 000";

    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only starts made
     * since the last one.
     */
    private static Intent tapRow(Activity activity, int list, int row) throws Exception {
        list(activity, list).getChildAt(row).performClick();
        Device.settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchCategoriesAndTrendingOpenTheirPlaces() throws Exception {
        EORTOKBrowse browse = Device.open(EORTOKBrowse.class, new Intent().putExtra("uid", "demo-user-0001").putExtra("theme", "Dark"));
        // 'De' matches exactly one sample user; that row's button opens the user's profile by
        // 'uuid'.
        Device.type(browse, R.id.textView35, "De");
        Device.settle();
        RecyclerView people = list(browse, R.id.profiles);
        assertEquals(1, people.getAdapter().getItemCount());
        assertEquals("Dev", ((TextView) people.getChildAt(0).findViewById(R.id.name)).getText().toString());
        people.getChildAt(0).findViewById(R.id.button).performClick();
        Device.settle();
        assertEquals("demo-user-0002", shadowOf(browse).getNextStartedActivity().getStringExtra("uuid"));
        // The first adapter is kept to show that a newer query and a later change to another
        // user's name leave its count at one.
        RecyclerView.Adapter<?> first = people.getAdapter();
        Device.type(browse, R.id.textView35, "Dev");
        Device.settle();
        FirebaseDatabase.getInstance().getReference("Users/demo-user-0009/username").setValue("Deepa");
        Device.settle();
        assertEquals(1, first.getItemCount());

        // Two categories; the first row opens its hashtag screen with the tag 'comedy', and the
        // first trending row opens its video with the owner's id.
        assertEquals(2, list(browse, R.id.catrec).getAdapter().getItemCount());
        Intent category = tapRow(browse, R.id.catrec, 0);
        assertEquals(VideoHashtagMusicActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("comedy", category.getStringExtra("tag"));
        Intent trending = tapRow(browse, R.id.trendrec, 0);
        assertEquals(MyVideos.class.getName(), trending.getComponent().getClassName());
        assertEquals("demo-user-0002", trending.getStringExtra("id"));
    }

    @Test
    public void aHashtagListsItsVideos() throws Exception {
        VideoHashtagMusicActivity tag = Device.open(VideoHashtagMusicActivity.class, new Intent().putExtra("tag", "#dance").putExtra("from", "main").putExtra("theme", "Dark"));
        // Two sample videos carry this tag, and the first row is the oldest.
        assertEquals(2, list(tag, R.id.rec).getAdapter().getItemCount());
        Intent video = tapRow(tag, R.id.rec, 0);
        assertEquals(MyVideos.class.getName(), video.getComponent().getClassName());
        assertEquals(OLDEST, video.getStringExtra("key"));
        assertEquals("demo-user-0002", video.getStringExtra("id"));
    }

    @Test
    public void aSoundListsItsVideosAndItsAudioCanBeUsed() throws Exception {
        Intent open = new Intent().putExtra("tag", OLDEST).putExtra("name", "Original Sound - Dev").putExtra("uid", "demo-user-0001").putExtra("theme", "Dark");
        // Permissions are not yet granted: the screen asks, gets a result array of the same
        // length, and refuses without registering a download receiver.
        SameMusicActivity refused = Device.open(SameMusicActivity.class, open);
        Device.tap(refused, R.id.use);
        String[] asked = shadowOf(refused).getLastRequestedPermission().requestedPermissions;
        refused.onRequestPermissionsResult(shadowOf(refused).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        Device.settle();
        assertEquals("Permissions Are Needed To Use This Sound", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Device.downloadReceivers());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION);
        // Reopened after the permissions are granted to the app.
        SameMusicActivity sound = Device.open(SameMusicActivity.class, open);
        assertEquals(2, list(sound, R.id.rec).getAdapter().getItemCount());
        Device.tap(sound, R.id.use);
        // A completion broadcast for id 999, which the app never queued, arrives first; the checks
        // below show the flow still ends with the real file.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 999L));
        Device.settle();
        Device.completeDownloads();
        Device.waitUntil(() -> shadowOf(sound).peekNextStartedActivity() != null);
        Intent record = shadowOf(sound).getNextStartedActivity();
        assertEquals(VideoRecordingActivity.class.getName(), record.getComponent().getClassName());
        assertTrue(new File(record.getStringExtra("songpath")).length() > 0);
        assertEquals(OLDEST, record.getStringExtra("musickey"));
        // About two seconds of audio: 2000 milliseconds, give or take 100.
        assertEquals(2000, Integer.parseInt(record.getStringExtra("duration")), 100);
        // No receiver is left once the download is done.
        assertEquals(0, Device.downloadReceivers());
    }
}
