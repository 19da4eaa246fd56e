/*
 * Seeds today's screen-time total for a user, opens the care screen for that user and checks how
 * the stored milliseconds are shown.
 */
package com.calrivia.eortvandroid;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class EorCareActivityTest {

    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    @Test
    public void todaysScreenTimeShowsInHoursAndMinutes() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // 5460000 ms is 5460 s, or 91 minutes, so the label must read 1h 31m. The key uses the
        // same yyyy-MM-dd date that the test formats for today.
        FirebaseDatabase.getInstance().getReference("Users/demo-user-0001/EOR Care/" + today).setValue("5460000");
        EorCareActivity care = Device.open(EorCareActivity.class, new Intent().putExtra("uid", "demo-user-0001").putExtra("theme", "Dark"));
        assertEquals("1h 31m", Device.text(care, R.id.todaytime));
    }
}
