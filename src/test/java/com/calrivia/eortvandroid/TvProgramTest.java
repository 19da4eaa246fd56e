/*
 * Exercises the TV side of the app in a landscape television configuration. It covers splash
 * routing by connectivity and stored uid, sign-in by phone number, the show list, and a show page
 * with its trailer and episodes. It also checks the rule that a paid episode needs a plan that has
 * not ended and a free streaming slot. Each test boots Device and sets the qualifiers before
 * opening any activity, and next() returns the activity that another activity tried to start. Show
 * pages open show s1 of Originals through the key1 and key2 extras.
 */
package com.calrivia.eortvandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TvProgramTest {
    private static final String UID = "demo-user-0001";

    @Before
    public void boot() throws Exception {
        Device.boot();
        // The qualifiers are set after boot and before any activity is created, so the television
        // layouts are the ones inflated.
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-television-mdpi");
    }

    /**
     * Returns null when the activity started nothing, which several tests use to prove that a
     * request was refused.
     */
    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static TVMovieDescription showPage() throws Exception {
        return Device.open(TVMovieDescription.class, new Intent().putExtra("key1", "Originals").putExtra("key2", "s1").putExtra("uid", UID));
    }

    private static void tapEpisode(TVMovieDescription show, int index) throws Exception {
        ((RecyclerView) show.findViewById(R.id.receps)).getChildAt(index).performClick();
        Device.settle();
    }

    @Test
    public void theSplashRoutesByTheStoredUidWhenOnline() throws Exception {
        // With Wi-Fi off the splash starts nothing and shows a toast. On ethernet or Wi-Fi it goes
        // to login until a uid is stored, and then it goes to TvActivity carrying that uid.
        Start.wifi(false);
        TVSplash splash = Device.open(TVSplash.class, new Intent());
        assertNull(next(splash));
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        Start.network(ConnectivityManager.TYPE_ETHERNET, true);
        assertEquals(TVLoginActivty.class.getName(), next(Device.open(TVSplash.class, new Intent())).getComponent().getClassName());
        Start.wifi(true);
        assertEquals(TVLoginActivty.class.getName(), next(Device.open(TVSplash.class, new Intent())).getComponent().getClassName());
        // The TV screens keep the uid in the calrivia preferences, not in eortvuid.
        RuntimeEnvironment.getApplication().getSharedPreferences("calrivia", Context.MODE_PRIVATE).edit().putString("uid", UID).commit();
        Intent home = next(Device.open(TVSplash.class, new Intent()));
        assertEquals(TvActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(UID, home.getStringExtra("uid"));
    }

    @Test
    public void signInByTheAccountsPhoneNumber() throws Exception {
        TVLoginActivty login = Device.open(TVLoginActivty.class, new Intent());
        // A number with no matching account starts nothing. The account's number opens TvActivity
        // and stores the uid.
        Device.type(login, R.id.number, "9000000009");
        Device.tap(login, R.id.signin);
        assertNull(next(login));
        Device.type(login, R.id.number, "9876543210");
        Device.tap(login, R.id.signin);
        Intent home = next(login);
        assertEquals(TvActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(UID, home.getStringExtra("uid"));
        assertEquals(UID, RuntimeEnvironment.getApplication().getSharedPreferences("calrivia", Context.MODE_PRIVATE).getString("uid", null));
    }

    @Test
    public void homeListsTheShowsAndOpensOne() throws Exception {
        TvActivity home = Device.open(TvActivity.class, new Intent().putExtra("uid", UID));
        RecyclerView shows = home.findViewById(R.id.shows);
        assertEquals(2, shows.getAdapter().getItemCount());
        // The second row opens show s2 and passes the uid along.
        shows.getChildAt(1).performClick();
        Intent show = next(home);
        assertEquals(TVMovieDescription.class.getName(), show.getComponent().getClassName());
        assertEquals("s2", show.getStringExtra("key2"));
        assertEquals(UID, show.getStringExtra("uid"));
    }

    @Test
    public void theShowPagePlaysItsTrailerAndFreeEpisodes() throws Exception {
        TVMovieDescription show = showPage();
        assertEquals("The First Light", Device.text(show, R.id.name));
        assertEquals(2, ((RecyclerView) show.findViewById(R.id.reccast)).getAdapter().getItemCount());
        Device.tap(show, R.id.button2);
        // The trailer button passes the trailer id t1.
        assertEquals("t1", next(show).getStringExtra("id"));
        tapEpisode(show, 0);
        TVVideoView player = (TVVideoView) Device.next(show);
        // The player URL carries the episode's video id and a 720p quality parameter.
        assertEquals("http://127.0.0.1:8765/media/clip.mp4?video=v1&quality=720p",
                shadowOf((VideoView) player.findViewById(R.id.video)).getVideoPath());
    }

    @Test
    public void aPaidEpisodeNeedsAPlanThatHasNotEnded() throws Exception {
        TVMovieDescription show = showPage();
        tapEpisode(show, 1);
        // With no plan at all the toast ends in Founds. With only a plan whose end is
        // Device.days(-1), it ends in Found, so the test tells the two paths apart by the text.
        assertEquals("No Active Subscriptions Founds", ShadowToast.getTextOfLatestToast());
        MySubscriptionActivityTest.plan("2026-01-01", Device.days(-1), "Basic");
        tapEpisode(show, 1);
        assertEquals("No Active Subscriptions Found", ShadowToast.getTextOfLatestToast());
        assertNull(next(show));
    }

    @Test
    public void aPaidEpisodePlaysOnOneDeviceAtATime() throws Exception {
        // A plan lasting 30 days passes the end-date check, so only the device rule decides the
        // outcome here.
        MySubscriptionActivityTest.plan("2026-01-01", Device.days(30), "Basic");
        // Active Devices holds the name of the device that is streaming. While it is set, another
        // play is refused with a toast naming that device.
        FirebaseDatabase.getInstance().getReference("Users/" + UID + "/Active Devices").setValue("Bedroom Phone");
        TVMovieDescription show = showPage();
        tapEpisode(show, 1);
        assertEquals("Video Streaming Is Already Being Done On Bedroom Phone", ShadowToast.getTextOfLatestToast());
        assertNull(next(show));

        // Once the slot is cleared, playing claims it with this device's Build.MODEL.
        FirebaseDatabase.getInstance().getReference("Users/" + UID + "/Active Devices").removeValue();
        tapEpisode(show, 1);
        assertEquals(Build.MODEL, Device.read("Users/" + UID + "/Active Devices"));
        // The fam button passes the id v2f.
        Device.tap(show, R.id.fam);
        assertEquals("v2f", next(show).getStringExtra("id"));
    }
}
