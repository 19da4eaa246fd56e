/*
 * Covers the profile screens for a second demo user whose database paths all begin with DEV. The
 * tests check the privacy switches in VideoProfileSettings together with its page switching and
 * back handling, and its blocked-accounts list. They also check field saving and photo upload in
 * EditProfile, and the followers list in MyFollowers. as() builds the uid and theme extras these
 * screens read. Each test opens its screen after Device.boot and checks the outcome in the
 * database, toasts, dialogs or started intents.
 */
package com.calrivia.eortvandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {
    /**
     * The trailing slash lets each test append a child name directly, as in DEV + "comments".
     */
    private static final String DEV = "Users/demo-user-0002/";

    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    private static Intent as(String uid) {
        return new Intent().putExtra("uid", uid).putExtra("theme", "Dark");
    }

    @Test
    public void privacySwitchesAreStoredByPresence() throws Exception {
        VideoProfileSettings settings = Device.open(VideoProfileSettings.class, as("demo-user-0002"));
        Device.tap(settings, R.id.comments);
        Device.tap(settings, R.id.duetz);
        Device.tap(settings, R.id.share);
        assertEquals("no", Device.read(DEV + "comments"));
        assertEquals("no", Device.read(DEV + "duet"));
        assertEquals("no", Device.read(DEV + "sharing"));
        // A second tap removes the value instead of writing "yes", so a switch that is on is
        // stored as an absent key and only "no" is ever written.
        Device.tap(settings, R.id.comments);
        assertNull(Device.read(DEV + "comments"));
        // tvpass opens the terms screen rather than changing a stored setting.
        Device.tap(settings, R.id.tvpass);
        assertEquals(EORTOKTERMS.class.getName(), org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingPrivacyAndSafetyOpensItsPageAndBackReturns() throws Exception {
        VideoProfileSettings settings = Device.open(VideoProfileSettings.class, as("demo-user-0002"));
        // At start the invite list is the visible page, and the privacy switches sit on a page
        // that is not shown.
        View list = settings.findViewById(R.id.invite), privacy = settings.findViewById(R.id.comments);
        assertTrue(list.isShown());
        assertFalse(privacy.isShown());
        View label = settings.findViewById(R.id.inv);
        int[] at = new int[2];
        label.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // A real down/up pair is dispatched through the decor view, 4 pixels inside the label's
        // top-left corner. Whichever view handles touches at that spot receives it, not only a
        // click listener on the label.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            settings.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 4, at[1] + 4, 0));
        }
        Device.settle();
        assertTrue(privacy.isShown());
        assertFalse(list.isShown());
        assertEquals("Privacy & Safety", Device.text(settings, R.id.set));
        // Back switches to the account page and restores its title instead of finishing the
        // activity.
        settings.onBackPressed();
        assertTrue(list.isShown());
        assertFalse(privacy.isShown());
        assertEquals("Account Settings", Device.text(settings, R.id.set));
    }

    @Test
    public void aBlockedAccountIsListedAndUnblocked() throws Exception {
        // The entry stores only an id and a username. The row's "by" text expected below is
        // neither of these, so the row fills that field from somewhere other than this entry.
        FirebaseDatabase.getInstance().getReference(DEV + "Blocked Accounts/b1/id").setValue("demo-user-0001");
        FirebaseDatabase.getInstance().getReference(DEV + "Blocked Accounts/b1/username").setValue("Asha");
        VideoProfileSettings settings = Device.open(VideoProfileSettings.class, as("demo-user-0002"));
        RecyclerView blocked = settings.findViewById(R.id.blockrec);
        assertEquals(1, blocked.getAdapter().getItemCount());
        assertEquals("Stories from Pune", ((TextView) blocked.getChildAt(0).findViewById(R.id.by)).getText().toString());
        // Unblocking removes the only entry, so the whole Blocked Accounts node disappears.
        blocked.getChildAt(0).findViewById(R.id.button).performClick();
        Device.settle();
        assertNull(Device.read(DEV + "Blocked Accounts"));
    }

    @Test
    public void editProfileSavesTheFieldsAndNeedsAName() throws Exception {
        EditProfile edit = Device.open(EditProfile.class, as("demo-user-0002"));
        // The stored name is preloaded into the name field when the screen opens.
        assertEquals("Dev", Device.text(edit, R.id.nameedit));
        // An empty name is rejected with a toast before anything is written.
        Device.type(edit, R.id.nameedit, "");
        Device.tap(edit, R.id.done);
        assertEquals("Name field is empty", ShadowToast.getTextOfLatestToast());
        Device.type(edit, R.id.nameedit, "Dev Mehta");
        // The bio is emptied, yet the final assertion expects a single space under "tags", so an
        // empty bio is saved as " ".
        Device.type(edit, R.id.bioedit, "");
        Device.type(edit, R.id.instaedit, "devdances");
        Device.tap(edit, R.id.done);
        assertEquals("Dev Mehta", Device.read(DEV + "username"));
        assertEquals("devdances", Device.read(DEV + "instagram"));
        assertEquals(" ", Device.read(DEV + "tags"));
    }

    @Test
    public void aNewProfilePhotoIsStored() throws Exception {
        // Signing in gives getUid() a value. The photo is stored under the auth uid read below,
        // not under the uid extra passed to the screen.
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential("+919123456780", "123456"));
        EditProfile edit = Device.open(EditProfile.class, as("demo-user-0002"));
        Device.tap(edit, R.id.editttt);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A file Uri with nothing behind it must end in a toast naming the file, a dismissed
        // progress dialog and a touchable window. A failed upload therefore leaves the screen
        // usable.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///no/such/photo.png")));
        Device.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("photo.png"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The FLAG_NOT_TOUCHABLE bit must be cleared once the upload attempt ends.
        assertEquals(0, edit.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Device.tap(edit, R.id.editttt);
        pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".png");
        // The sample image is copied to a temp file, read relative to the working directory, so
        // the picker result points at a real file.
        Files.copy(Paths.get("data/assets/face1.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Device.settle();
        String pics = (String) Device.read("Users/" + FirebaseAuth.getInstance().getUid() + "/pics");
        // The stored pics value is fetched back through Device.fetch and must hold as many bytes
        // as the picked file.
        assertEquals(photo.length(), Device.fetch(pics).length);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void followersAreListedAndOpenTheirProfiles() throws Exception {
        // The "key" extra selects the Followers list of the user given in "id".
        MyFollowers followers = Device.open(MyFollowers.class, new Intent().putExtra("key", "Followers").putExtra("id", "demo-user-0002").putExtra("theme", "Dark"));
        RecyclerView list = followers.findViewById(R.id.profiles);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Asha", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.button).performClick();
        Device.settle();
        Intent profile = shadowOf(followers).getNextStartedActivity();
        assertEquals(UserProfileTok.class.getName(), profile.getComponent().getClassName());
        // The started profile carries the follower's id under "uuid".
        assertEquals("demo-user-0001", profile.getStringExtra("uuid"));
        RecyclerView.Adapter<?> first = list.getAdapter();
        // After tapping rankss, a follower added to the database must not reach the first adapter,
        // which keeps its single item.
        Device.tap(followers, R.id.rankss);
        FirebaseDatabase.getInstance().getReference(DEV + "Follower Accounts/demo-user-0009/id").setValue("demo-user-0009");
        Device.settle();
        assertEquals(1, first.getItemCount());
    }
}
