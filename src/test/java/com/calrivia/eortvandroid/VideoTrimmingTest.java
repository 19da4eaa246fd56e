/*
 * Drives four of the app's video flows end to end under Robolectric: posting a trimmed clip,
 * keeping a draft, recording a duet and joining picked videos. Each test checks which activity
 * opens next and what Device.read finds at the database paths. Before each test, boot runs
 * Device.boot and grants the permissions. Each test gets its own copy of one sample clip from
 * clip. started waits for the next activity launch and consumes it.
 */
package com.calrivia.eortvandroid;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimmingTest {
    /**
     * Music key handed to VideoTrimming; the post test expects the new video listed under EOR Tok
     * Assets/<this key>/Videos.
     */
    private static final String SOUND = "2026-01-02 10-00-00 000";

    @Before
    public void boot() throws Exception {
        Device.boot();
        // Granted before every test so the activities opened below already hold camera, audio,
        // storage and location permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION);
    }

    private static File clip(String name) throws Exception {
        File copy = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        // REPLACE_EXISTING stops Files.copy throwing FileAlreadyExistsException when a same-named
        // copy is left from an earlier test; the source path is relative to the working directory.
        Files.copy(Paths.get("data/media/clip.mp4"), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return copy;
    }

    private static VideoTrimming trimming(File video) throws Exception {
        // These extras reappear in what the post test reads back: musicname as the post's song,
        // and uid as the owner id and the user folder.
        return Device.open(VideoTrimming.class, new Intent().putExtra("videopath", video.getAbsolutePath()).putExtra("uid", "demo-user-0001")
                .putExtra("musicname", "Original Sound").putExtra("musicby", "Dev").putExtra("musicimage", "http://127.0.0.1:8765/assets/face2.png")
                .putExtra("songpath", "").putExtra("musickey", SOUND));
    }

    private static Intent started(Activity activity) throws Exception {
        // peek only looks, so the wait does not consume the launch; getNextStartedActivity then
        // removes it, so a later call waits for the following launch.
        Device.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPostIsStoredIndexedAndSharedFromTheFeed() throws Exception {
        VideoTrimming trim = trimming(clip("take.mp4"));
        Device.type(trim, R.id.caption, "Sunrise run #morning");
        Device.tap(trim, R.id.post);
        assertEquals(TryActivity.class.getName(), started(trim).getComponent().getClassName());
        // The caption's #morning tag gives this index path; it is keyed by post key, and its first
        // key is taken as the new post's.
        Map<?, ?> index = (Map<?, ?>) Device.read("Hashtags And Music/morning");
        String key = (String) index.keySet().iterator().next();
        Map<?, ?> post = (Map<?, ?>) Device.read("EOR Tok2/" + key);
        assertEquals("Sunrise run #morning", post.get("caption"));
        assertEquals("Original Sound", post.get("song"));
        assertTrue(Device.fetch((String) post.get("video")).length > 0);
        assertTrue(Device.fetch((String) post.get("thumbnail")).length > 0);
        assertEquals("demo-user-0001", Device.read("EOR Tok Assets/" + key + "/id"));
        // Views are stored as the string "0", not a number.
        assertEquals("0", Device.read("EOR Tok Assets/" + key + "/views"));
        assertEquals(key, Device.read("Users/demo-user-0001/EOR Videos/" + key + "/id"));
        assertEquals(key, Device.read("EOR Tok Assets/" + SOUND + "/Videos/" + key + "/id"));

        TryActivity feed = Device.open(TryActivity.class, new Intent().putExtra("uid", "demo-user-0001"));
        RecyclerView list = feed.findViewById(R.id.feed);
        assertEquals(3, list.getAdapter().getItemCount());
        // The feed shares it as it shares any post: downloaded, watermarked, offered.
        ((VideoPlayerViewHolder) list.findViewHolderForAdapterPosition(0)).share.performClick();
        // The share must wait for its download to finish; a chooser is started, so the real send
        // intent sits in its EXTRA_INTENT.
        Device.settle();
        Device.completeDownloads();
        Intent share = started(feed).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void aDraftIsKeptForTheProfile() throws Exception {
        VideoTrimming trim = trimming(clip("draft.mp4"));
        Device.type(trim, R.id.caption, "Later");
        Device.tap(trim, R.id.draft);
        // Saving a draft finishes the activity, so the drafts are read only after that.
        Device.waitUntil(trim::isFinishing);
        Map<?, ?> drafts = (Map<?, ?>) Device.read("Users/demo-user-0001/EOR Drafts");
        assertEquals("Later", ((Map<?, ?>) drafts.values().iterator().next()).get("caption"));
        EORTOKProfile profile = Device.open(EORTOKProfile.class, new Intent().putExtra("uid", "demo-user-0001").putExtra("theme", "Dark"));
        Device.tap(profile, R.id.mydrafts);
        // Tapping mydrafts must fill the drafts list with the single draft saved above.
        assertEquals(1, ((RecyclerView) profile.findViewById(R.id.drafts)).getAdapter().getItemCount());
    }

    @Test
    public void aDuetIsRecordedBesideTheSourceAndJoined() throws Exception {
        VideoDuetActivity duet = Device.open(VideoDuetActivity.class, new Intent().putExtra("link", clip("source.mp4").getAbsolutePath()).putExtra("uid", "demo-user-0001"));
        // A visible stop button means recording has begun.
        Device.waitUntil(() -> duet.findViewById(R.id.stop).getVisibility() == android.view.View.VISIBLE);
        Device.tap(duet, R.id.stop);
        // Idling advances Robolectric's clock, so the recording lasts a nonzero time before and
        // after stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        VideoView source = duet.findViewById(R.id.vid);
        // Robolectric's VideoView does not play, so the end of the source video is signalled by
        // calling its completion listener directly.
        shadowOf(source).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = started(duet);
        assertEquals(VideoTrimming.class.getName(), next.getComponent().getClassName());
        // A duet goes on to trimming with "Duet" as its music name and a written file as its
        // video.
        assertEquals("Duet", next.getStringExtra("musicname"));
        assertTrue(new File(next.getStringExtra("videopath")).length() > 0);
    }

    @Test
    public void pickedVideosAreJoinedIntoOne() throws Exception {
        MergeVideos merge = Device.open(MergeVideos.class, new Intent().putExtra("uid", "demo-user-0001"));
        Device.tap(merge, R.id.pick);
        // The pick button must have started a picker for a result; its intent is needed to deliver
        // the answer.
        Intent pick = shadowOf(merge).getNextStartedActivityForResult().intent;
        // Two clips in ClipData form a multi-select result: the first as the raw item, the second
        // added.
        ClipData picked = ClipData.newRawUri("videos", Uri.fromFile(clip("a.mp4")));
        picked.addItem(new ClipData.Item(Uri.fromFile(clip("b.mp4"))));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(merge).receiveResult(pick, Activity.RESULT_OK, result);
        // Drops the launches recorded so far, so started below returns only the launch made after
        // merging.
        shadowOf(merge).clearNextStartedActivities();
        Intent next = started(merge);
        assertEquals(VideoTrimming.class.getName(), next.getComponent().getClassName());
        File joined = new File(next.getStringExtra("videopath"));
        // Two copies of the sample joined must be larger than one sample alone.
        assertTrue(joined.length() > new File("data/media/clip.mp4").length());
    }
}
