/*
 * Drives the subscription list screen against plans written under one fixed user's Subscriptions
 * node. plan() seeds a record whose "name" field holds an end value from Device.days. The tests
 * check that the screen labels each plan as days left or ended, and that a tap leads to a toast or
 * to UpgradePlan. They also check that only the newest adapter keeps following database changes,
 * and that a subscribe button appears when no plan exists.
 */
package com.calrivia.eortvandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MySubscriptionActivityTest {
    private static final String UID = "demo-user-0001";

    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    /**
     * The key becomes the child key under Subscriptions and is what the upgrade intent later
     * carries as "key". The "name" field holds the end value, which the screen turns into a "days
     * left" or "Subscription Ended" label rather than showing as is.
     */
    static void plan(String key, String ends, String type) {
        Map<String, String> plan = new HashMap<>();
        plan.put("name", ends);
        plan.put("image", "http://127.0.0.1:8765/assets/30days.png");
        plan.put("by", "Subscription started on - 01-01-2026");
        plan.put("type", type);
        FirebaseDatabase.getInstance().getReference("Users/" + UID + "/Subscriptions/" + key).setValue(plan);
    }

    private MySubscriptionActivity open() throws Exception {
        return Device.open(MySubscriptionActivity.class, new Intent().putExtra("uid", UID).putExtra("theme", "Dark"));
    }

    @Test
    public void theListShowsDaysLeftOrEndedAndOpensTheUpgrade() throws Exception {
        // One plan ended five days ago and one ends in ten days, so the list should hold exactly
        // one ended row and one active row.
        plan("2025-01-01", Device.days(-5), "Basic");
        plan("2026-01-01", Device.days(10), "Basic");
        MySubscriptionActivity mine = open();
        RecyclerView list = mine.findViewById(R.id.rec);
        assertEquals(2, list.getAdapter().getItemCount());
        View active = null, ended = null;
        // Rows are picked out by their label, not by position, so the test does not depend on the
        // order in which the adapter places the two plans.
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString();
            if (name.endsWith(" days left")) active = list.getChildAt(i);
            if (name.equals("Subscription Ended")) ended = list.getChildAt(i);
        }
        // If either label was never found, its variable is still null and this click throws a
        // NullPointerException.
        ended.performClick();
        Device.settle();
        assertEquals("This Subscription Has Ended", ShadowToast.getTextOfLatestToast());
        active.performClick();
        Device.settle();
        Intent upgrade = shadowOf(mine).getNextStartedActivity();
        assertEquals(UpgradePlan.class.getName(), upgrade.getComponent().getClassName());
        // The upgrade intent carries the active plan's child key, not its end value.
        assertEquals("2026-01-01", upgrade.getStringExtra("key"));
    }

    @Test
    public void aReplacedOrClosedListStopsFollowingThePlans() throws Exception {
        plan("2026-01-01", Device.days(10), "Basic");
        // The controller is kept so that the activity can later be driven through pause, stop and
        // destroy.
        ActivityController<MySubscriptionActivity> controller = Robolectric.buildActivity(MySubscriptionActivity.class, new Intent().putExtra("uid", UID).putExtra("theme", "Dark")).setup();
        Device.settle();
        RecyclerView list = controller.get().findViewById(R.id.rec);
        RecyclerView.Adapter<?> first = list.getAdapter();
        // A plan added while the screen is open should produce a fresh adapter with two items,
        // while the first adapter keeps its single item, so the replaced adapter no longer follows
        // the data.
        plan("2026-02-01", Device.days(20), "Basic");
        Device.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, first.getItemCount());
        RecyclerView.Adapter<?> last = list.getAdapter();
        // After destroy, a third plan must leave both the adapter instance and its count of two
        // unchanged, so the screen stops listening once it is gone.
        controller.pause().stop().destroy();
        plan("2026-03-01", Device.days(30), "Basic");
        Device.settle();
        assertTrue(last == list.getAdapter());
        assertEquals(2, last.getItemCount());
    }

    @Test
    public void noPlanOffersSubscribeNow() throws Exception {
        // No plan is seeded in this test, so the screen opens with an empty list.
        MySubscriptionActivity mine = open();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.now).getVisibility());
        Device.tap(mine, R.id.now);
        assertTrue(shadowOf(mine).getNextStartedActivity().getComponent().getClassName().endsWith("SubscriptionActivity"));
    }
}
