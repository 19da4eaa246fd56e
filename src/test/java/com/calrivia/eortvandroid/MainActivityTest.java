/*
 * Checks the home screen reached through the splash screen once a user id and theme are stored. It
 * covers the catalogue rows, taps into the show page, language grid and player, the profile and
 * session records, the subscription badge, the bookmarks and live tabs, the photo change, screen
 * time and log-out. home() stores the uid and theme and starts again from the splash screen, so
 * calling it after changing the database or preferences gives a freshly loaded home. Results are
 * read from the database, from the app's preferences file or from the next started activity's
 * intent.
 */
package com.calrivia.eortvandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The user whose profile, plan, recents and screen time the tests seed and read back.
     */
    private static final String UID = "demo-user-0001";

    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    private MainActivity home() throws Exception {
        // commit writes synchronously, so the values are in place before the splash screen reads
        // them.
        prefs().edit().putString("uid", UID).putString("theme", "Dark").commit();
        return (MainActivity) Device.next(Device.open(SplashScreenActivity.class, new Intent()));
    }

    private SharedPreferences prefs() {
        // The tests read the uid, subscription and userpic keys back from this file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Waits out the profile buttons' 700 ms animation, then lets the app's answers arrive. */
    private static Intent afterAnimation(Activity activity) throws Exception {
        // 900 ms covers the 700 ms animation with 200 ms to spare.
        Thread.sleep(900);
        Device.settle();
        return shadowOf(activity).getNextStartedActivity();
    }


    @Test
    public void catalogueRowsFillFromTheContentServer() throws Exception {
        MainActivity home = home();
        // Each row's count follows the content the device serves for it.
        assertEquals(2, list(home, R.id.banners).getAdapter().getItemCount());
        assertEquals(2, list(home, R.id.recorig).getAdapter().getItemCount());
        assertEquals(2, list(home, R.id.recmovie).getAdapter().getItemCount());
        assertEquals(1, list(home, R.id.reclgbt).getAdapter().getItemCount());
        assertEquals(1, list(home, R.id.recmovie2).getAdapter().getItemCount());
        assertEquals(3, list(home, R.id.rechorror).getAdapter().getItemCount());
    }

    @Test
    public void tapsOpenTheShowPageTheLanguageGridAndThePlayer() throws Exception {
        MainActivity home = home();
        // An original opens its show page with section, show key and uid. A Behind The Scenes item
        // does the same under its own section. A language item opens the grid with its number as
        // key2. A dance item goes straight to the player with the stream link in key3.
        list(home, R.id.recorig).getChildAt(0).performClick();
        Intent show = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieDescriptionActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("Originals", show.getStringExtra("key1"));
        assertEquals("s1", show.getStringExtra("key2"));
        assertEquals(UID, show.getStringExtra("uid"));
        list(home, R.id.recmovie2).getChildAt(0).performClick();
        assertEquals("Behind The Scenes", shadowOf(home).getNextStartedActivity().getStringExtra("key1"));
        list(home, R.id.recmovie).getChildAt(1).performClick();
        Intent language = shadowOf(home).getNextStartedActivity();
        assertEquals(GridMoviesActivity.class.getName(), language.getComponent().getClassName());
        assertEquals("1", language.getStringExtra("key2"));
        list(home, R.id.recdance).getChildAt(0).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/media/clip.mp4", player.getStringExtra("key3"));
    }

    @Test
    public void profileNamePhoneIndexAndSessionAreRecorded() throws Exception {
        MainActivity home = home();
        assertEquals("Asha", Device.text(home, R.id.profilename));
        // Clearing the phone index and the two preference flags makes the next start redo the
        // upload. The number is indexed back to the uid, today's screen time is set to "0" and a
        // non-empty token is stored.
        FirebaseDatabase.getInstance().getReference("Phone Numbers").removeValue();
        prefs().edit().remove("numberuploaded").remove("username").commit();
        home = home();
        assertEquals(UID, Device.read("Phone Numbers/9876543210"));
        assertEquals("0", Device.read("Users/" + UID + "/EOR Care/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertTrue(((String) Device.read("Users/" + UID + "/token")).length() > 0);
    }

    @Test
    public void theBadgeAndSubscribeFollowThePlan() throws Exception {
        MainActivity home = home();
        // With no plan the badge reads Subscribe, the stored plan is "nope" and tapping opens the
        // subscription screen.
        assertEquals("Subscribe", Device.text(home, R.id.sub));
        assertEquals("nope", prefs().getString("subscription", null));
        Device.tap(home, R.id.sub);
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // With Device.days(10) stored as the plan value, the badge counts the days left and opens
        // the current-plan screen instead. Device.days(-3) brings back Subscribe and "nope".
        FirebaseDatabase.getInstance().getReference("Users/" + UID + "/Subscriptions/2026-01-01/name").setValue(Device.days(10));
        home = home();
        assertTrue(Device.text(home, R.id.sub).endsWith(" days left"));
        Device.tap(home, R.id.sub);
        assertEquals(MySubscriptionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        FirebaseDatabase.getInstance().getReference("Users/" + UID + "/Subscriptions/2026-01-01/name").setValue(Device.days(-3));
        home = home();
        assertEquals("Subscribe", Device.text(home, R.id.sub));
        assertEquals("nope", prefs().getString("subscription", null));
    }

    @Test
    public void bookmarksListRecentsAndTheCentreButtonOpensTheFeed() throws Exception {
        FirebaseDatabase.getInstance().getReference("Users/" + UID + "/Recents/The First Light/key1").setValue("Originals");
        FirebaseDatabase.getInstance().getReference("Users/" + UID + "/Recents/The First Light/key2").setValue("s1");
        MainActivity home = home();
        ViewGroup bar = home.findViewById(R.id.space);
        // The bar's children are found by position: the fourth opens bookmarks and the third opens
        // the feed, so reordering the bar breaks these taps.
        bar.getChildAt(3).performClick();
        Device.settle();
        RecyclerView recents = list(home, R.id.recbookmark);
        assertEquals(1, recents.getAdapter().getItemCount());
        assertEquals("The First Light", ((TextView) recents.getChildAt(0).findViewById(R.id.name)).getText().toString());
        RecyclerView.Adapter<?> shown = recents.getAdapter();
        FirebaseDatabase.getInstance().getReference("Users/" + UID + "/tags").setValue("Later change");
        Device.settle();
        // The identity check shows that a later write elsewhere under the user does not replace
        // the recents adapter.
        assertTrue("a later change under the user rebuilt the list", shown == recents.getAdapter());
        recents.getChildAt(0).performClick();
        Device.settle();
        assertEquals("s1", shadowOf(home).getNextStartedActivity().getStringExtra("key2"));
        bar.getChildAt(2).performClick();
        Intent feed = shadowOf(home).getNextStartedActivity();
        assertEquals(TryActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals(UID, feed.getStringExtra("uid"));
    }

    @Test
    public void theLiveTabOpensTheLiveLinkFromTheContentServer() throws Exception {
        MainActivity home = home();
        ((ViewGroup) home.findViewById(R.id.space)).getChildAt(1).performClick();
        // The live tab is the bar's second child. Once settled, its panel is visible and its
        // button opens the served link with a plain view intent.
        Device.settle();
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.live).getVisibility());
        Device.tap(home, R.id.viwelive);
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, live.getAction());
        assertEquals("http://127.0.0.1:8765/media/clip.mp4", live.getDataString());
    }

    @Test
    public void aUserLeftSignedInChangesThePhotoAfterARestart() throws Exception {
        // These two Start calls run before home() boots the screen, which the photo flow in this
        // test relies on.
        Start.leftSignedIn(false, UID);
        Start.installProviders();
        MainActivity home = home();
        Device.tap(home, R.id.editttt);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The image is copied to a temporary file and returned as a file Uri in the pick result.
        // The uploaded link must then be stored both in the user record and in the userpic
        // preference, and fetching it must return bytes.
        File photo = File.createTempFile("photo", ".png");
        Files.copy(Paths.get("data/assets/face2.png"), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Device.settle();
        assertEquals("Profile Updated", ShadowToast.getTextOfLatestToast());
        String pics = (String) Device.read("Users/" + UID + "/pics");
        assertTrue(Device.fetch(pics).length > 0);
        assertEquals(pics, prefs().getString("userpic", null));
    }

    @Test
    public void screenTimeAddsTheSessionAndLogOutSignsOut() throws Exception {
        MainActivity home = home();
        String today = "Users/" + UID + "/EOR Care/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        FirebaseDatabase.getInstance().getReference(today).removeValue();
        // Today's total is cleared and onTime is set to "23 59 59". The value recorded on opening
        // the care screen must then fall between zero and the time elapsed since midnight,
        // whatever the clock reads.
        FirebaseDatabase.getInstance().getReference("Users/" + UID + "/onTime").setValue("23 59 59");
        Device.tap(home, R.id.care);
        Intent care = afterAnimation(home);
        assertEquals(EorCareActivity.class.getName(), care.getComponent().getClassName());
        // The date at the end of the path is parsed back to that day's midnight and subtracted
        // from now.
        long sinceMidnight = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd").parse(today.substring(today.lastIndexOf('/') + 1)).getTime();
        long counted = Long.parseLong((String) Device.read(today));
        assertTrue(counted + " ms counted", counted >= 0 && counted <= sinceMidnight);
        Device.tap(home, R.id.about);
        assertEquals(AboutUsActivity.class.getName(), afterAnimation(home).getComponent().getClassName());
        // Log-out clears the stored uid, signs out of Firebase and returns to the splash screen.
        Device.tap(home, R.id.logout);
        Intent splash = afterAnimation(home);
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        assertNull(prefs().getString("uid", null));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
