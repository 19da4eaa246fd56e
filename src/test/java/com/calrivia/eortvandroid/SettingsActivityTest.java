/*
 * Checks the settings screen opened for one demo user in the Dark theme. Three theme checkboxes
 * write the choice both to the user's database node and to the eortvuid shared preferences, and
 * the automatic box clears both. Choosing Light repaints the page root, and invite sends a share
 * chooser. storedTheme() reads the same preference key that the splash screen uses to choose the
 * launch theme.
 */
package com.calrivia.eortvandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity settings;

    @Before
    public void boot() throws Exception {
        Device.boot();
        settings = Device.open(SettingsActivity.class, new Intent().putExtra("uid", "demo-user-0001").putExtra("theme", "Dark"));
    }

    private String storedTheme() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("eortvuid", Context.MODE_PRIVATE).getString("theme", null);
    }

    @Test
    public void aChosenThemeIsStoredAndAutomaticClearsIt() throws Exception {
        // chec3 starts checked because no theme is stored yet; it is the box that clears the
        // choice.
        assertTrue(((CheckBox) settings.findViewById(R.id.chec3)).isChecked());
        Device.tap(settings, R.id.check);
        assertEquals("Light", Device.read("Users/demo-user-0001/theme"));
        assertEquals("Light", storedTheme());
        // Choosing chec2 overwrites the stored preference with "Dark".
        Device.tap(settings, R.id.chec2);
        assertEquals("Dark", storedTheme());
        Device.tap(settings, R.id.chec3);
        // The automatic choice removes the value from both places instead of storing a word, so
        // both reads return null.
        assertNull(Device.read("Users/demo-user-0001/theme"));
        assertNull(storedTheme());
    }

    @Test
    public void inviteSharesTheAppsLink() throws Exception {
        Device.tap(settings, R.id.invite);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
    }

    @Test
    public void lightPaintsTheWholePageWhite() throws Exception {
        Device.tap(settings, R.id.check);
        // The first child of android.R.id.content is the inflated layout root. Its id is checked
        // to be R.id.main before its background is read.
        View page = ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.id.main, page.getId());
        assertEquals(Color.WHITE, ((ColorDrawable) page.getBackground()).getColor());
        Device.tap(settings, R.id.chec2);
        assertEquals(Color.BLACK, ((ColorDrawable) page.getBackground()).getColor());
        // After switching back to Dark, the label of every theme box is white.
        for (int id : new int[]{R.id.check, R.id.chec2, R.id.chec3}) {
            assertEquals(Color.WHITE, ((CheckBox) settings.findViewById(id)).getCurrentTextColor());
        }
    }
}
