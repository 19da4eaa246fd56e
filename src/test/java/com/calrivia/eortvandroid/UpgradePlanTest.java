/*
 * Checks the upgrade screen for an existing plan. Vouchers and payments raise the plan type and
 * extend its end, while a plan that is not higher than the current one is refused. open() boots
 * Device, stores a ten-day plan of the given type under PLAN, grants location, and opens the
 * screen with uid and key pointing at that plan.
 */
package com.calrivia.eortvandroid;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class UpgradePlanTest {
    private static final String PLAN = "Users/demo-user-0001/Subscriptions/2026-01-01/";
    private UpgradePlan upgrade;


    private void open(String type) throws Exception {
        Device.boot();
        // The stored plan has 10 days left, so any extension tested below is added on top of those
        // 10 days.
        MySubscriptionActivityTest.plan("2026-01-01", Device.days(10), type);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        upgrade = Device.open(UpgradePlan.class, new Intent().putExtra("uid", "demo-user-0001").putExtra("key", "2026-01-01"));
    }

    @Test
    public void aVoucherUpgradesFromTheCurrentEndDate() throws Exception {
        open("Basic");
        Device.type(upgrade, R.id.editi, "HALFYEAR");
        Device.tap(upgrade, R.id.submit);
        assertEquals("Mediocre", Device.read(PLAN + "type"));
        // The plan already had 10 days, and HALFYEAR adds 180, so 190 shows that the upgrade
        // counts from the current end and not from today.
        assertEquals(Device.days(190), Device.read(PLAN + "name"));
        assertNull(Device.read("Codes/HALFYEAR"));
    }

    @Test
    public void aLowerOrEqualPlanIsRefused() throws Exception {
        open("Mediocre");
        // From Mediocre, both the voucher and the card1 payment are refused with the same toast,
        // and the stored type stays unchanged.
        Device.type(upgrade, R.id.editi, "FREEMONTH");
        Device.tap(upgrade, R.id.submit);
        assertEquals("You Already Have A Higher Plan", ShadowToast.getTextOfLatestToast());
        Device.tap(upgrade, R.id.card1);
        Device.tap(upgrade, R.id.select);
        assertEquals("You Already Have A Higher Plan", ShadowToast.getTextOfLatestToast());
        assertEquals("Mediocre", Device.read(PLAN + "type"));
    }

    @Test
    public void aPaidUpgradeIsRecordedOnlyOnSuccess() throws Exception {
        open("Basic");
        Device.tap(upgrade, R.id.card4);
        Device.tap(upgrade, R.id.select);
        assertTrue(shadowOf(upgrade).getNextStartedActivity().getComponent().getClassName().contains("razorpay"));
        // A cancelled payment leaves the plan as Basic. Only the success callback changes it.
        upgrade.onPaymentError(0, "cancelled");
        Device.settle();
        assertEquals("Basic", Device.read(PLAN + "type"));
        upgrade.onPaymentSuccess("pay_test_2");
        Device.settle();
        assertEquals("Supreme", Device.read(PLAN + "type"));
        // The stored plan had 10 days and card4 adds 365, giving 375.
        assertEquals(Device.days(375), Device.read(PLAN + "name"));
    }
}
