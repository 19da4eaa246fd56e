/*
 * Exercises the single-post screen for a user whom the @Before method signs in and who owns one
 * seeded post. open() passes the owner's id, a post or draft key and a "from" mode. The tests
 * cover playing and promoting an own post, and toggling a like on another user's post and seeing
 * it in the home feed. They also cover share and duet once downloads complete, uploading a draft
 * into the public feed and hashtag index, and deleting a post from every node. Results are checked
 * by reading database paths back through Device.read.
 */
package com.calrivia.eortvandroid;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {
    /**
     * The same string serves as the post's key and as the "timestamp" extra expected by the
     * promote screen.
     */
    private static final String POST = "2026-01-02 10-00-00 000";
    private String me;

    /** The signed-in user owns the older sample post. */
    @Before
    public void boot() throws Exception {
        Device.boot();
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential("+919876543210", "123456"));
        // The uid is read only after signing in, so me holds the signed-in user's id for every
        // path built afterwards.
        me = FirebaseAuth.getInstance().getUid();
        FirebaseDatabase.getInstance().getReference("Users/" + me + "/username").setValue("Asha");
        // Ownership is written both ways: the user's EOR Videos list points at the post, and the
        // post's asset record points back at the user.
        FirebaseDatabase.getInstance().getReference("Users/" + me + "/EOR Videos/" + POST + "/id").setValue(POST);
        FirebaseDatabase.getInstance().getReference("EOR Tok Assets/" + POST + "/id").setValue(me);
    }

    private MyVideos open(String key, String from) throws Exception {
        return Device.open(MyVideos.class, new Intent().putExtra("id", me).putExtra("key", key).putExtra("from", from));
    }

    @Test
    public void anOwnPostPlaysAndOffersPromote() throws Exception {
        MyVideos post = open(POST, "video");
        // For an own post in "video" mode, the VideoView should be given the clip's URL as its
        // path.
        assertEquals("http://127.0.0.1:8765/media/clip.mp4", shadowOf(post.<android.widget.VideoView>findViewById(R.id.video)).getVideoPath());
        assertEquals(View.VISIBLE, post.findViewById(R.id.uplBtn).getVisibility());
        assertEquals("Promote", Device.text(post, R.id.uplBtn));
        Device.tap(post, R.id.uplBtn);
        Intent promote = shadowOf(post).getNextStartedActivity();
        assertEquals(EORTOKPromote.class.getName(), promote.getComponent().getClassName());
        assertEquals(POST, promote.getStringExtra("timestamp"));
    }

    @Test
    public void aLikeOnAnotherUsersPostIsTheViewersOwnAndShowsInTheirFeed() throws Exception {
        String theirs = "2026-01-03 18-30-00 000";
        // This post belongs to another user, and its starting like count is not set in this class.
        // The first tap should raise it to 4, and the second tap further down should bring it back
        // to 3.
        MyVideos post = Device.open(MyVideos.class, new Intent().putExtra("id", "demo-user-0002").putExtra("key", theirs).putExtra("from", "video"));
        Device.tap(post, R.id.like);
        assertEquals("4", Device.read("EOR Tok Assets/" + theirs + "/likes"));
        assertEquals("yes", Device.read("Users/" + me + "/Liked Videos/" + theirs + "/like"));
        // The like is recorded only under the viewer's Liked Videos, never under the post owner's.
        assertNull(Device.read("Users/demo-user-0002/Liked Videos"));

        // Storing the uid in the eortvuid preferences makes the splash screen open MainActivity as
        // this user, the same path SplashScreenActivityTest checks.
        RuntimeEnvironment.getApplication().getSharedPreferences("eortvuid", Context.MODE_PRIVATE).edit().putString("uid", me).commit();
        MainActivity home = (MainActivity) Device.next(Device.open(SplashScreenActivity.class, new Intent()));
        ((ViewGroup) home.findViewById(R.id.space)).getChildAt(2).performClick();
        // Tapping the third child of the space bar leads to the feed screen. Its first row should
        // show the filled heart because the viewer now likes that post.
        RecyclerView feed = Device.next(home).findViewById(R.id.feed);
        assertEquals(View.VISIBLE, ((VideoPlayerViewHolder) feed.findViewHolderForAdapterPosition(0)).heartfilled.getVisibility());

        // A second tap on the same screen undoes the like. The count drops back, and the viewer's
        // whole Liked Videos node disappears because this was its only entry.
        Device.tap(post, R.id.like);
        assertEquals("3", Device.read("EOR Tok Assets/" + theirs + "/likes"));
        assertNull(Device.read("Users/" + me + "/Liked Videos"));
    }

    @Test
    public void shareOffersTheWatermarkedVideoAndDuetOpensTheRecorder() throws Exception {
        // The permissions are granted up front so that share and duet go ahead without stopping at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        MyVideos post = Device.open(MyVideos.class, new Intent().putExtra("id", "demo-user-0002").putExtra("key", "2026-01-03 18-30-00 000").putExtra("from", "video"));
        Device.tap(post, R.id.share);
        // Share waits for a download. Once it completes, the chooser is started asynchronously, so
        // the test polls until an activity has been started.
        Device.completeDownloads();
        Device.waitUntil(() -> shadowOf(post).peekNextStartedActivity() != null);
        // The started intent is a chooser, and its inner intent must carry a stream Uri pointing
        // at a non-empty local file.
        Intent share = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        // After each flow the test expects no download receiver to remain registered.
        assertEquals(0, Device.downloadReceivers());
        Device.tap(post, R.id.duet);
        Device.completeDownloads();
        assertEquals(VideoDuetActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, Device.downloadReceivers());
    }

    @Test
    public void aDraftIsUploadedToTheFeed() throws Exception {
        // A draft holds the video, thumbnail and caption. The caption's #walk tag later decides
        // which hashtag node indexes the uploaded post.
        Map<String, String> draft = new HashMap<>();
        draft.put("video", "http://127.0.0.1:8765/media/clip.mp4");
        draft.put("thumbnail", "http://127.0.0.1:8765/assets/poster1.png");
        draft.put("caption", "Evening walk #walk");
        FirebaseDatabase.getInstance().getReference("Users/" + me + "/EOR Drafts/d1").setValue(draft);
        // The "draft" mode labels the action button Upload instead of Promote.
        MyVideos post = open("d1", "draft");
        assertEquals("Upload", Device.text(post, R.id.uplBtn));
        Device.tap(post, R.id.uplBtn);
        assertEquals(TryActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        // Uploading removes the draft, and because d1 was the only child, the whole EOR Drafts
        // node is gone.
        assertNull(Device.read("Users/" + me + "/EOR Drafts"));
        // The uploaded post's key is not known in advance, so it is taken from the first entry
        // under the walk hashtag and then used to find the post in EOR Tok2 and EOR Tok Assets.
        Map<?, ?> tags = (Map<?, ?>) Device.read("Hashtags And Music/walk");
        String key = (String) tags.keySet().iterator().next();
        assertEquals("Evening walk #walk", Device.read("EOR Tok2/" + key + "/caption"));
        assertEquals(me, Device.read("EOR Tok Assets/" + key + "/id"));
        // A new post starts with its views stored as the string "0".
        assertEquals("0", Device.read("EOR Tok Assets/" + key + "/views"));
    }

    @Test
    public void deletingAPostRemovesItEverywhere() throws Exception {
        MyVideos post = open(POST, "video");
        // Delete asks for confirmation first, and the test confirms by clicking the positive
        // button of the latest dialog.
        Device.tap(post, R.id.delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertNull(Device.read("EOR Tok2/" + POST));
        assertNull(Device.read("EOR Tok Assets/" + POST));
        assertNull(Device.read("Users/" + me + "/EOR Videos"));
        // The dance hashtag node must still exist but no longer list this post, so deletion
        // removes only the post's own entry and leaves the tag in place.
        assertTrue(Device.read("Hashtags And Music/dance") instanceof Map);
        assertNull(((Map<?, ?>) Device.read("Hashtags And Music/dance")).get(POST));
    }
}
