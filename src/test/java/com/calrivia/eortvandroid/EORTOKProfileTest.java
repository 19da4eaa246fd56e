/*
 * Robolectric tests for the profile screens on the sample data: the own profile's live name,
 * counts, video list and buttons, the free-plan claim rule, and another user's profile without the
 * owner's controls. A stored plan is set through the 'subscription' string in the 'eortvuid'
 * preferences before the screen is tapped.
 */
package com.calrivia.eortvandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class EORTOKProfileTest {

    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    private static EORTOKProfile profile(String uid) throws Exception {
        return Device.open(EORTOKProfile.class, new Intent().putExtra("uid", uid).putExtra("theme", "Dark"));
    }

    /**
     * commit writes synchronously, so the value is stored before the next step.
     */
    private static void plan(String stored) {
        RuntimeEnvironment.getApplication().getSharedPreferences("eortvuid", Context.MODE_PRIVATE).edit().putString("subscription", stored).commit();
    }

    @Test
    public void countsVideosAndFollowersOpenTheirPlaces() throws Exception {
        // A profile opened and destroyed first must keep the old name after the database changes,
        // showing that a destroyed screen stops updating.
        ActivityController<EORTOKProfile> closed = Robolectric.buildActivity(EORTOKProfile.class, new Intent().putExtra("uid", "demo-user-0002").putExtra("theme", "Dark")).setup();
        closed.pause().stop().destroy();
        EORTOKProfile profile = profile("demo-user-0002");
        assertEquals("Dev", Device.text(profile, R.id.profilename));
        FirebaseDatabase.getInstance().getReference("Users/demo-user-0002/username").setValue("Dev M");
        Device.settle();
        assertEquals("Dev M", Device.text(profile, R.id.profilename));
        assertEquals("Dev", Device.text(closed.get(), R.id.profilename));
        // The two counts read 2 and 1; the first matches the two rows below, and tapping the
        // second opens the followers list.
        assertEquals("2", Device.text(profile, R.id.quest));
        assertEquals("1", Device.text(profile, R.id.votes));
        RecyclerView videos = profile.findViewById(R.id.vids);
        assertEquals(2, videos.getAdapter().getItemCount());
        videos.getChildAt(0).performClick();
        Device.settle();
        // A video row opens MyVideos with 'from' set to 'video'.
        Intent video = shadowOf(profile).getNextStartedActivity();
        assertEquals(MyVideos.class.getName(), video.getComponent().getClassName());
        assertEquals("video", video.getStringExtra("from"));
        Device.tap(profile, R.id.votes);
        Intent followers = shadowOf(profile).getNextStartedActivity();
        assertEquals(MyFollowers.class.getName(), followers.getComponent().getClassName());
        assertEquals("Followers", followers.getStringExtra("key"));
        Device.tap(profile, R.id.editttt);
        assertEquals(EditProfile.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        Device.tap(profile, R.id.profileSettings);
        assertEquals(VideoProfileSettings.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFreePlanIsClaimedOnlyWithoutAnActivePlan() throws Exception {
        // Subscription entries are keyed by today's date as yyyy-MM-dd, while the plan's end date
        // uses dd-MM-yyyy.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // An end date 12 days ahead is an active plan, so the claim is refused and no subscription
        // is written.
        plan(Device.days(12));
        EORTOKProfile profile = profile("demo-user-0001");
        Device.tap(profile, R.id.gotit2);
        assertEquals("You already have a subscription plan active", ShadowToast.getTextOfLatestToast());
        assertNull(Device.read("Users/demo-user-0001/Subscriptions"));

        // A value that is not a date counts as no plan: the claim writes a Basic entry ending 30
        // days from today and marks the user as claimed.
        plan("nope");
        Device.tap(profile, R.id.gotit2);
        assertEquals("Basic", Device.read("Users/demo-user-0001/Subscriptions/" + today + "/type"));
        assertEquals(Device.days(30), Device.read("Users/demo-user-0001/Subscriptions/" + today + "/name"));
        assertEquals("claimed", Device.read("Users/demo-user-0001/claimed"));
    }

    @Test
    public void anotherUsersProfileShowsTheirVideosWithoutTheOwnersControls() throws Exception {
        // Opened by 'uuid', the extra the browse search passes.
        UserProfileTok other = Device.open(UserProfileTok.class, new Intent().putExtra("uuid", "demo-user-0002").putExtra("theme", "Dark"));
        assertEquals("Dev", Device.text(other, R.id.profilename));
        assertEquals(2, ((RecyclerView) other.findViewById(R.id.vids)).getAdapter().getItemCount());
        assertEquals(View.GONE, other.findViewById(R.id.editttt).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.mydrafts).getVisibility());
    }
}
