/*
 * Drives the show page for one original show. It covers details and lists, episode playback and
 * quality, language switching, resume positions, the seek bar, favourites, and the plan and
 * single-device checks for paid episodes. open() optionally stores a plan in preferences and opens
 * the page for the same show and user, and tapEpisode clicks an episode row and settles. The
 * device never prepares video by itself, so prepared() registers the current stream with the
 * shadow media engine and calls the player's prepared listener. Tests call it before any position
 * check.
 */
package com.calrivia.eortvandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MovieDescriptionActivityTest {
    private static final String UID = "demo-user-0001";
    /**
     * Every stream is this prefix plus a video key and a quality parameter, so each tap is checked
     * by the full URI the player was given.
     */
    private static final String STREAM = "http://127.0.0.1:8765/media/clip.mp4?video=";
    private MovieDescriptionActivity show;

    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    private void open(String plan) throws Exception {
        // With null the stored preferences are left as they are.
        if (plan != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("eortvuid", Context.MODE_PRIVATE).edit().putString("subscription", plan).commit();
        }
        show = Device.open(MovieDescriptionActivity.class, new Intent().putExtra("key1", "Originals").putExtra("key2", "s1")
                .putExtra("uid", UID).putExtra("theme", "Dark"));
    }

    private VideoView player() {
        return show.findViewById(R.id.trailer);
    }

    private String playing() {
        return shadowOf(player()).getVideoURIString();
    }

    private void tapEpisode(int index) throws Exception {
        ((RecyclerView) show.findViewById(R.id.eprec)).getChildAt(index).performClick();
        Device.settle();
    }

    /** The device's media engine has the stream ready: the player's prepared listener runs. */
    private void prepared() throws Exception {
        DataSource source = DataSource.toDataSource(playing());
        // Declaring a 120000 ms duration lets prepare() succeed on the shadow engine. The listener
        // then receives this prepared engine.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(120000, 0));
        MediaPlayer engine = new MediaPlayer();
        engine.setDataSource(playing());
        engine.prepare();
        shadowOf(player()).getOnPreparedListener().onPrepared(engine);
        Device.settle();
    }


    @Test
    public void detailsListsAndTheTrailerFillFromTheShowsJson() throws Exception {
        open(null);
        assertEquals("The First Light", Device.text(show, R.id.name));
        assertEquals("Drama", Device.text(show, R.id.type));
        assertEquals(2, ((RecyclerView) show.findViewById(R.id.eprec)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) show.findViewById(R.id.eprec1)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) show.findViewById(R.id.rec)).getAdapter().getItemCount());
        // Before any episode is tapped, the trailer plays at 720p.
        assertEquals(STREAM + "t1&quality=720p", playing());
    }

    @Test
    public void aFreeEpisodePlaysAndItsQualityCanChange() throws Exception {
        open(null);
        tapEpisode(0);
        // Episode one plays without a plan at the default 720p. Options one and three switch the
        // same video to 360p and 1080p.
        assertEquals(STREAM + "v1&quality=720p", playing());
        prepared();
        Device.tap(show, R.id.settings);
        Device.tap(show, R.id.one);
        assertEquals(STREAM + "v1&quality=360p", playing());
        Device.tap(show, R.id.three);
        assertEquals(STREAM + "v1&quality=1080p", playing());
    }

    @Test
    public void theSettingsPanelListsTheEpisodesLanguagesAndSwitchesTheStream() throws Exception {
        open(null);
        tapEpisode(0);
        prepared();
        Device.tap(show, R.id.settings);
        RecyclerView languages = show.findViewById(R.id.langg);
        assertEquals(2, languages.getAdapter().getItemCount());
        // The second language row swaps in its own video key and keeps the current quality.
        languages.getChildAt(1).performClick();
        Device.settle();
        assertEquals(STREAM + "v1hi&quality=720p", playing());

        String episode = "All Shows/Originals/s1/Episodes/1/Languages/";
        FirebaseDatabase.getInstance().getReference(episode + "ta/name").setValue("Tamil, up to 720p");
        FirebaseDatabase.getInstance().getReference(episode + "ta/link").setValue("v1ta");
        FirebaseDatabase.getInstance().getReference(episode + "zz/name").setValue("Gone");
        FirebaseDatabase.getInstance().getReference(episode + "zz/link").setValue("gone");
        Device.settle();
        Device.tap(show, R.id.three);
        // With 1080p chosen, rows 2 and 3 must each fail with the toast and leave the progress
        // view invisible. The toast is reset first so that each row's toast is checked on its own.
        for (int row : new int[]{2, 3}) {
            ShadowToast.reset();
            languages.getChildAt(row).performClick();
            Device.settle();
            assertEquals("This Video Could Not Be Played", ShadowToast.getTextOfLatestToast());
            assertEquals(View.INVISIBLE, show.findViewById(R.id.proo).getVisibility());
        }
    }

    @Test
    public void playNextStartsTheNextEpisodeFromItsStartAndSavesItUnderItsOwnNumber() throws Exception {
        // Episode one has 30000 ms saved and this device holds the stream lock, so it resumes
        // there. Play-next starts episode two at zero. Going back saves 5000 under episode 2 and
        // leaves episode one's 30000 untouched.
        FirebaseDatabase.getInstance().getReference("All Views/Originals/s1/Episodes/1/seen/" + UID + "/time").setValue("30000");
        FirebaseDatabase.getInstance().getReference("Users/" + UID + "/Active Devices").setValue(Build.MODEL);
        open(Device.days(20));
        tapEpisode(0);
        prepared();
        assertEquals(30000, player().getCurrentPosition());
        Device.tap(show, R.id.playnext);
        assertEquals(STREAM + "v2&quality=720p", playing());
        prepared();
        assertEquals(0, player().getCurrentPosition());
        player().seekTo(5000);
        show.onBackPressed();
        Device.settle();
        assertEquals("5000", Device.read("All Views/Originals/s1/Episodes/2/seen/" + UID + "/time"));
        assertEquals("30000", Device.read("All Views/Originals/s1/Episodes/1/seen/" + UID + "/time"));
    }

    @Test
    public void theSeekBarHoldsWhereItIsDraggedAndTheVideoSeeksThereOnRelease() throws Exception {
        open(null);
        tapEpisode(0);
        prepared();
        SeekBar bar = show.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener finger = shadowOf(bar).getOnSeekBarChangeListener();
        finger.onStartTrackingTouch(bar);
        // Progress 60 becomes 60000 ms on release, so the bar counts seconds. Keeping 60 across a
        // settle shows that playback does not move the bar during a drag.
        bar.setProgress(60);
        Device.settle();
        assertEquals(60, bar.getProgress());
        finger.onStopTrackingTouch(bar);
        assertEquals(60000, player().getCurrentPosition());
    }

    @Test
    public void theResumePositionIsSavedOnBackAndUsedNextTime() throws Exception {
        open(Device.days(20));
        tapEpisode(1);
        // Episode two needs the plan. Tapping orig starts its stream, which is what lets the
        // position be saved.
        Device.tap(show, R.id.orig);
        prepared();
        player().seekTo(42000);
        show.onBackPressed();
        Device.settle();
        assertEquals("42000", Device.read("All Views/Originals/s1/Episodes/2/seen/" + UID + "/time"));
        // Going back also records the show under the user's recents.
        assertTrue(Device.read("Users/" + UID + "/Recents/The First Light") instanceof Map);

        // This device holds the stream lock when the episode is opened again.
        FirebaseDatabase.getInstance().getReference("Users/" + UID + "/Active Devices").setValue(Build.MODEL);
        open(Device.days(20));
        tapEpisode(1);
        Device.tap(show, R.id.orig);
        prepared();
        assertEquals(42000, player().getCurrentPosition());
    }

    @Test
    public void favouritesGoOnAndOff() throws Exception {
        open(null);
        // book adds a single favourite carrying the show key. booked removes it, leaving no
        // Favourites node and no Likes.
        Device.tap(show, R.id.book);
        Map<?, ?> favourites = (Map<?, ?>) Device.read("Users/" + UID + "/Favourites");
        assertEquals(1, favourites.size());
        assertEquals("s1", ((Map<?, ?>) favourites.values().iterator().next()).get("key2"));
        Device.tap(show, R.id.booked);
        assertNull(Device.read("Users/" + UID + "/Favourites"));
        assertNull(Device.read("Users/" + UID + "/Likes"));
    }

    @Test
    public void aPaidEpisodeNeedsAPlanThatHasNotEnded() throws Exception {
        // Both a "nope" plan and a plan two days past its end send a tap on a paid episode to the
        // subscription screen.
        open("nope");
        tapEpisode(1);
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
        open(Device.days(-2));
        tapEpisode(1);
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidEpisodePlaysOnOneDeviceAtATime() throws Exception {
        // A different device named in Active Devices blocks playback with a toast naming it and
        // keeps the panel invisible. With the field cleared, the tap claims it for this model and
        // orig starts the paid stream.
        FirebaseDatabase.getInstance().getReference("Users/" + UID + "/Active Devices").setValue("Living Room TV");
        open(Device.days(20));
        tapEpisode(1);
        assertEquals("Video Streaming Is Already Being Done On Living Room TV", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, show.findViewById(R.id.disss).getVisibility());

        FirebaseDatabase.getInstance().getReference("Users/" + UID + "/Active Devices").removeValue();
        open(Device.days(20));
        tapEpisode(1);
        assertEquals(Build.MODEL, Device.read("Users/" + UID + "/Active Devices"));
        Device.tap(show, R.id.orig);
        assertEquals(STREAM + "v2&quality=720p", playing());
    }
}
