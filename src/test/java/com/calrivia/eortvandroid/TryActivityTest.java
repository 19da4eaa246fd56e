/*
 * Checks the short-video feed as it is reached from the home screen. It covers ordering and
 * counters, likes, comments with a word filter, GIF comments, following, sharing and duets, the
 * uploader switches that turn features off, and the screens each post opens. Every test calls
 * open(), which stores a uid and the Dark theme in the eortvuid preferences and then goes from
 * splash to home to feed. Posts are reached by scrolling with post(), and each tap settles pending
 * work before values under EOR Tok Assets or Users are read back. Several checks use static views
 * on TryActivity, such as the comment panel and its list.
 */
package com.calrivia.eortvandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class TryActivityTest {
    /**
     * Keys of the two posts. NEWEST sorts after OLDEST as a string, and the feed is expected to
     * show it at position 0.
     */
    private static final String NEWEST = "2026-01-03 18-30-00 000";
    private static final String OLDEST = "2026-01-02 10-00-00 000";
    /**
     * Database path of the newest post's counters and comments.
     */
    private static final String ASSETS = "EOR Tok Assets/" + NEWEST + "/";
    private TryActivity feed;

    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    /** The feed as the home screen's centre button opens it, for the given user. */
    private void open(String uid) throws Exception {
        // commit() writes synchronously, so the splash screen opened on the next line already sees
        // the uid and the theme.
        RuntimeEnvironment.getApplication().getSharedPreferences("eortvuid", Context.MODE_PRIVATE).edit()
                .putString("uid", uid).putString("theme", "Dark").commit();
        // Device.next returns the activity the splash screen started.
        MainActivity home = (MainActivity) Device.next(Device.open(SplashScreenActivity.class, new Intent()));
        ((ViewGroup) home.findViewById(R.id.space)).getChildAt(2).performClick();
        feed = (TryActivity) Device.next(home);
    }

    private VideoPlayerViewHolder post(int position) throws Exception {
        RecyclerView list = feed.findViewById(R.id.feed);
        // The list must scroll first, because findViewHolderForAdapterPosition returns null for a
        // position that has not been laid out.
        list.scrollToPosition(position);
        Device.settle();
        return (VideoPlayerViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static void tap(View view) throws Exception {
        view.performClick();
        Device.settle();
    }

    private static String pushes() {
        // The notification requests recorded by ContentServer are joined into one string, so a
        // test can search it for a phrase.
        return String.join("\n", ContentServer.pushes());
    }

    @Test
    public void postsShowNewestFirstWithTheirCountsAndCountAView() throws Exception {
        open("demo-user-0001");
        RecyclerView list = feed.findViewById(R.id.feed);
        assertEquals(2, list.getAdapter().getItemCount());
        VideoPlayerViewHolder newest = post(0);
        assertEquals("3 likes", newest.likess.getText().toString());
        assertEquals("Morning Raga - Studio EOR", newest.music.getText().toString());
        // Opening the feed counts a view on the newest post, and the stored count is a string.
        assertEquals("41", Device.read(ASSETS + "views"));
        // The older post's view count is shown shortened with a k suffix.
        assertEquals("1.3 k", post(1).viewscount.getText().toString());
        assertEquals("http://127.0.0.1:8765/media/clip.mp4", shadowOf(newest.videoView).getVideoPath());
    }

    @Test
    public void aLikeCountsOnceAndAnUnlikeTakesItBack() throws Exception {
        open("demo-user-0001");
        VideoPlayerViewHolder post = post(0);
        // The first tap likes the post: the count goes from 3 to 4, a Yes marker is stored under
        // Liked Videos, and a notification is sent.
        tap(post.like);
        assertEquals("4", Device.read(ASSETS + "likes"));
        assertEquals("Yes", Device.read("Users/demo-user-0001/Liked Videos/" + NEWEST + "/like"));
        assertTrue(pushes().contains("liked your post"));
        // The second tap unlikes it: the count goes back to 3, and Liked Videos disappears because
        // its only entry is removed.
        tap(post.like);
        assertEquals("3", Device.read(ASSETS + "likes"));
        assertNull(Device.read("Users/demo-user-0001/Liked Videos"));
    }

    @Test
    public void commentsArePostedCheckedAndCanBeTurnedOff() throws Exception {
        open("demo-user-0001");
        tap(post(0).comments);
        assertEquals(View.VISIBLE, TryActivity.rell.getVisibility());
        // Text with an offensive word is refused with a toast, and nothing is written under
        // Comments.
        Device.type(feed, R.id.editText, "That stupid hill");
        tap(TryActivity.send);
        assertEquals("Offensive word found!", ShadowToast.getTextOfLatestToast());
        assertNull(Device.read(ASSETS + "Comments"));
        Device.type(feed, R.id.editText, "Great run");
        tap(TryActivity.send);
        // Comments are stored under generated keys, so the test takes the single child whatever
        // its key is.
        Map<?, ?> comment = (Map<?, ?>) ((Map<?, ?>) Device.read(ASSETS + "Comments")).values().iterator().next();
        assertEquals("Great run", comment.get("name"));
        assertEquals("Asha", comment.get("by"));
        assertEquals("1", Device.read(ASSETS + "comm"));
        assertTrue(pushes().contains("commented on your post"));

        // The switch is written after the first comment was posted, and the next tap is refused,
        // so the setting is read at the time of the tap.
        FirebaseDatabase.getInstance().getReference("Users/demo-user-0002/comments").setValue("no");
        tap(post(1).comments);
        assertEquals("Comments disabled by uploader", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUploaderDeletesACommentWithALongPress() throws Exception {
        // Signs in as demo-user-0002, the account the test treats as uploader of the older post,
        // which holds one comment.
        open("demo-user-0002");
        tap(post(1).comments);
        RecyclerView comments = TryActivity.recyclerView;
        assertEquals(1, comments.getAdapter().getItemCount());
        // A long press opens a confirmation dialog. Its positive button removes the comment and
        // sets comm back to 0.
        comments.getChildAt(0).performLongClick();
        Device.settle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertNull(Device.read("EOR Tok Assets/" + OLDEST + "/Comments"));
        assertEquals("0", Device.read("EOR Tok Assets/" + OLDEST + "/comm"));
    }

    @Test
    public void aGifFromThePickerBecomesAComment() throws Exception {
        open("demo-user-0001");
        tap(post(0).comments);
        // Send with an empty box opens the GIF picker dialog instead of posting.
        tap(TryActivity.send);
        DialogFragment picker = (DialogFragment) feed.getSupportFragmentManager().findFragmentByTag("giphy_dialog");
        // The picker fills its list asynchronously, so the test waits until the first inner
        // container has items before tapping one.
        Device.waitUntil(() -> ((ViewGroup) ((ViewGroup) picker.getView()).getChildAt(0)).getChildCount() > 0);
        tap(((ViewGroup) ((ViewGroup) picker.getView()).getChildAt(0)).getChildAt(0));
        Map<?, ?> comment = (Map<?, ?>) ((Map<?, ?>) Device.read(ASSETS + "Comments")).values().iterator().next();
        // A GIF comment stores its URL in the name field and has no separate gif field.
        assertEquals("https://127.0.0.1:8766/assets/wave.gif", comment.get("name"));
        assertNull(comment.get("gif"));
        assertEquals("1", Device.read(ASSETS + "comm"));
        // Comment rows use the MainActivity notifications holder. For a GIF row the image is
        // loaded and shown, and the text is hidden.
        MainActivity.notificationsAdapterHolder row = (MainActivity.notificationsAdapterHolder)
                TryActivity.recyclerView.findViewHolderForAdapterPosition(0);
        Device.waitUntil(() -> row.imageView.getDrawable() != null);
        assertEquals(View.VISIBLE, row.imageView.getVisibility());
        assertNotNull(row.imageView.getDrawable());
        assertEquals(View.INVISIBLE, row.name.getVisibility());
    }

    @Test
    public void followAndUnfollowTheUploader() throws Exception {
        open("demo-user-0001");
        VideoPlayerViewHolder post = post(0);
        // The button already reads Following, so the first tap unfollows and removes both sides.
        // The second tap follows again and stores each account's username on the other side.
        assertEquals("Following", post.follow.getText().toString());
        tap(post.follow);
        assertNull(Device.read("Users/demo-user-0001/Following Accounts"));
        assertNull(Device.read("Users/demo-user-0002/Follower Accounts"));
        tap(post.follow);
        assertEquals("Dev", Device.read("Users/demo-user-0001/Following Accounts/demo-user-0002/username"));
        assertEquals("Asha", Device.read("Users/demo-user-0002/Follower Accounts/demo-user-0001/username"));
        assertTrue(pushes().contains("started following you"));
    }

    @Test
    public void shareWatermarksTheVideoAndDuetOpensTheRecorder() throws Exception {
        open("demo-user-0001");
        VideoPlayerViewHolder post = post(0);
        tap(post.share);
        // Device.completeDownloads finishes the queued download. The share then arrives as a
        // wrapper whose EXTRA_INTENT holds the ACTION_SEND intent with the file stream.
        Device.completeDownloads();
        Device.waitUntil(() -> shadowOf(feed).peekNextStartedActivity() != null);
        Intent share = shadowOf(feed).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File shared = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(shared.length() > 0);

        // The receiver registered for the download must be gone after the share completes.
        assertEquals(0, Device.downloadReceivers());

        tap(post.duet);
        Device.completeDownloads();
        Intent duet = shadowOf(feed).getNextStartedActivity();
        assertEquals(VideoDuetActivity.class.getName(), duet.getComponent().getClassName());
        // A duet passes the path of the downloaded local file in the link extra.
        assertTrue(new File(duet.getStringExtra("link")).length() > 0);
        assertEquals(0, Device.downloadReceivers());
    }

    @Test
    public void anUploaderCanTurnSharingAndDuetsOff() throws Exception {
        // The switches are set before open, so they are already in place when the feed loads.
        FirebaseDatabase.getInstance().getReference("Users/demo-user-0002/sharing").setValue("no");
        FirebaseDatabase.getInstance().getReference("Users/demo-user-0002/duet").setValue("no");
        open("demo-user-0001");
        VideoPlayerViewHolder post = post(0);
        tap(post.share);
        assertEquals("Sharing disabled by uploader", ShadowToast.getTextOfLatestToast());
        tap(post.duet);
        assertEquals("Duet disabled by uploader", ShadowToast.getTextOfLatestToast());
        // When a feature is switched off, no download request is queued.
        assertEquals(0, shadowOf((android.app.DownloadManager) feed.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void flagPromotionMusicBrowseAndProfileOpenTheirPlaces() throws Exception {
        FirebaseDatabase.getInstance().getReference("EOR Tok2/" + NEWEST + "/promotion").setValue("01-01-2030");
        FirebaseDatabase.getInstance().getReference("EOR Tok2/" + NEWEST + "/type").setValue("website");
        FirebaseDatabase.getInstance().getReference("EOR Tok2/" + NEWEST + "/url").setValue("example.org");
        open("demo-user-0001");
        VideoPlayerViewHolder post = post(0);
        tap(post.flag);
        // A flag is stored under Flags and the post key, as a generated child whose value is the
        // uid of the user who flagged it.
        assertEquals("demo-user-0001", ((Map<?, ?>) Device.read("Flags/" + NEWEST)).values().iterator().next());
        assertEquals(View.VISIBLE, post.promotecard.getVisibility());
        tap(post.prorel);
        assertEquals("https://example.org", shadowOf(feed).getNextStartedActivity().getDataString());
        tap(post.music);
        Intent sound = shadowOf(feed).getNextStartedActivity();
        assertEquals(SameMusicActivity.class.getName(), sound.getComponent().getClassName());
        // The music button passes the post key as the tag extra.
        assertEquals(NEWEST, sound.getStringExtra("tag"));
        tap(post.browse);
        assertEquals(EORTOKBrowse.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        Device.tap(feed, R.id.profile);
        Intent profile = shadowOf(feed).getNextStartedActivity();
        assertEquals(EORTOKProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("demo-user-0001", profile.getStringExtra("uid"));
    }

    @Test
    public void theRecordCardAsksForTheTermsFirst() throws Exception {
        open("demo-user-0001");
        VideoPlayerViewHolder post = post(0);
        tap(post.cardView);
        // The first tap shows the terms panel and starts nothing. After accept, the same card
        // opens the recorder with an empty songpath.
        assertEquals(View.VISIBLE, TryActivity.diss.getVisibility());
        assertNull(shadowOf(feed).getNextStartedActivity());
        Device.tap(feed, R.id.accept);
        tap(post.cardView);
        Intent record = shadowOf(feed).getNextStartedActivity();
        assertEquals(VideoRecordingActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("", record.getStringExtra("songpath"));
    }
}
