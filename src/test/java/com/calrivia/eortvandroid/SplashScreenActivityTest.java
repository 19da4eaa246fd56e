/*
 * Checks where the splash screen sends the user, based only on the eortvuid shared preferences. No
 * uid leads to LoginActivity, while a stored uid leads to MainActivity with the uid and theme
 * passed as extras. launch() opens the splash and returns the first activity it started. store()
 * writes a preference with commit, so it is saved before the splash reads it.
 */
package com.calrivia.eortvandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    private Intent launch() throws Exception {
        SplashScreenActivity splash = Device.open(SplashScreenActivity.class, new Intent());
        return shadowOf(splash).getNextStartedActivity();
    }

    private void store(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("eortvuid", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    @Test
    public void noOneSignedInOpensLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aStoredUidOpensHomeWithTheChosenTheme() throws Exception {
        store("uid", "demo-user-0001");
        // A stored theme is passed on unchanged, whatever the hour.
        store("theme", "Light");
        Intent home = launch();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("demo-user-0001", home.getStringExtra("uid"));
        assertEquals("Light", home.getStringExtra("theme"));
    }

    @Test
    public void noChosenThemeFollowsTheHour() throws Exception {
        store("uid", "demo-user-0001");
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // With no stored theme, hours 6 through 17 give Light and the rest give Dark; for example,
        // hour 18 gives Dark and hour 6 gives Light.
        assertEquals(hour >= 6 && hour < 18 ? "Light" : "Dark", launch().getStringExtra("theme"));
    }
}
