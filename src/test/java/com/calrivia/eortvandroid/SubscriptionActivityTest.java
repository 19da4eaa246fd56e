/*
 * Drives the subscription screen under Robolectric and checks what it stores in the database:
 * prices shown after tapping view, plans granted by voucher codes, and plans recorded only after a
 * payment callback reports success. Each test boots a fresh Device and opens the screen with the
 * uid extra. plan() then reads the subscription node keyed by the current day, so a grant made
 * during a test is looked up under the day the test runs.
 */
package com.calrivia.eortvandroid;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
    private static final String UID = "demo-user-0001";
    private SubscriptionActivity plans;

    @Before
    public void boot() throws Exception {
        Device.boot();
        // The permission is granted before Device.open because the activity is created inside that
        // call and sees only the grants that already exist.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        plans = Device.open(SubscriptionActivity.class, new Intent().putExtra("uid", UID));
    }

    private static String today() {
        // plan() reads the grant under this key, so the yyyy-MM-dd pattern must match the key the
        // screen writes under for the same day.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }


    private Map<?, ?> plan() throws Exception {
        return (Map<?, ?>) Device.read("Users/" + UID + "/Subscriptions/" + today());
    }

    @Test
    public void pricesComeFromTheContentServer() throws Exception {
        Device.tap(plans, R.id.view);
        assertEquals("99", Device.text(plans, R.id.price1));
        assertEquals("249", Device.text(plans, R.id.price));
        assertEquals("449", Device.text(plans, R.id.price3));
        assertEquals("799", Device.text(plans, R.id.price4));
        assertEquals("India", Device.read("Users/" + UID + "/country"));
    }

    @Test
    public void aVoucherGrantsItsPlanOnce() throws Exception {
        Device.tap(plans, R.id.coupon);
        Device.type(plans, R.id.editi, "FREEMONTH");
        Device.tap(plans, R.id.submit);
        // The plan name is compared with Device.days(30), the value the test expects for a voucher
        // worth 30 days.
        assertEquals(Device.days(30), plan().get("name"));
        assertTrue(((String) plan().get("image")).endsWith("assets/30days.png"));
        // A second voucher on the same day writes to the same date key, so the 180-day plan
        // replaces the 30-day one instead of adding a second entry.
        Device.type(plans, R.id.editi, "HALFYEAR");
        Device.tap(plans, R.id.submit);
        assertEquals(Device.days(180), plan().get("name"));
        assertEquals("Mediocre", plan().get("type"));
        // The redeemed code is removed from Codes, which is what keeps a voucher from being used
        // twice.
        assertNull(Device.read("Codes/HALFYEAR"));
        // The granted plan is also kept in the eortvuid preferences under subscription.
        assertEquals(Device.days(180), RuntimeEnvironment.getApplication().getSharedPreferences("eortvuid", Context.MODE_PRIVATE).getString("subscription", null));
    }

    @Test
    public void aWrongOrEmptyVoucherIsRefused() throws Exception {
        // Submitting with an empty box only shows a toast.
        Device.tap(plans, R.id.submit);
        assertEquals("Please Type A Voucher Code", ShadowToast.getTextOfLatestToast());
        Device.type(plans, R.id.editi, "NOSUCHCODE");
        Device.tap(plans, R.id.submit);
        assertNull(plan());
        // An unknown code writes no plan and leaves the stored codes untouched, so FREEMONTH is
        // still a map.
        assertTrue(Device.read("Codes/FREEMONTH") instanceof Map);
    }

    @Test
    public void onlyAPaymentsSuccessRecordsThePlan() throws Exception {
        Device.tap(plans, R.id.view);
        Device.tap(plans, R.id.card1);
        Device.tap(plans, R.id.select);
        assertTrue(shadowOf(plans).getNextStartedActivity().getComponent().getClassName().contains("razorpay"));
        // The payment callbacks are called directly, and Device.settle runs the work they start
        // before the asserts read the database.
        plans.onPaymentError(0, "Payment cancelled by user");
        Device.settle();
        assertNull(plan());
        // A cancelled payment is logged under Failed Subscriptions but grants no plan.
        assertTrue(Device.read("Failed Subscriptions") instanceof Map);

        // card1 is the plan the test expects to be stored as Three Monthly, 90 days long, carrying
        // the payment id from the success callback.
        Device.tap(plans, R.id.card1);
        Device.tap(plans, R.id.select);
        plans.onPaymentSuccess("pay_test_1");
        Device.settle();
        assertEquals("Three Monthly", plan().get("type"));
        assertEquals(Device.days(90), plan().get("name"));
        assertEquals("pay_test_1", plan().get("paymentid"));
    }
}
