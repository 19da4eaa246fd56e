/*
 * Drives the promotion screen for one post along its website path and checks that the database
 * gains the promotion only after the payment callback reports success. setUp boots the device and
 * opens the screen with a user id and a post timestamp. The test then calls the payment error and
 * success callbacks directly and reads the post's fields back.
 */
package com.calrivia.eortvandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EORTOKPromoteTest {
    /**
     * Database folder of the promoted post, built from the same timestamp that is passed to the
     * screen as an extra.
     */
    private static final String POST = "EOR Tok2/2026-01-02 10-00-00 000/";
    private EORTOKPromote promote;

    @Before
    public void boot() throws Exception {
        Device.boot();
        promote = Device.open(EORTOKPromote.class, new Intent().putExtra("uid", "demo-user-0002").putExtra("timestamp", "2026-01-02 10-00-00 000"));
    }

    @Test
    public void aWebsitePromotionIsWrittenOnlyWhenPaid() throws Exception {
        Device.tap(promote, R.id.pass);
        Device.type(promote, R.id.edit, "example.org");
        Device.tap(promote, R.id.webbtn);
        Device.tap(promote, R.id.card3);
        Device.tap(promote, R.id.selectt);
        assertTrue(shadowOf(promote).getNextStartedActivity().getComponent().getClassName().contains("razorpay"));
        // The checkout screen it started never answers here, so its callbacks are invoked by hand.
        // A cancelled payment must leave the promotion field absent.
        promote.onPaymentError(0, "cancelled");
        Device.settle();
        assertNull(Device.read(POST + "promotion"));
        promote.onPaymentSuccess("pay_test_3");
        Device.settle();
        // Only the success callback writes all three fields: the promotion end, the type and the
        // entered link.
        assertEquals(Device.days(30), Device.read(POST + "promotion"));
        assertEquals("website", Device.read(POST + "type"));
        assertEquals("example.org", Device.read(POST + "url"));
    }
}
