/*
 * Checks the app's messaging service on a Robolectric device. A delivered data message must appear
 * as a system notification with the message's title and text, and a refreshed token must be
 * written under the signed-in user's record. Each test starts from Device.boot().
 */
package com.calrivia.eortvandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServicesTest {

    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    @Test
    public void aDataMessageShowsItsNotification() {
        // The title and body travel only as extras on a MESSAGING_EVENT intent, so the assertions
        // below pass only if the service copies those extras into the notification it posts.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "You have a new like!").putExtra("message", "Asha liked your post");
        Robolectric.buildService(MyFirebaseMessagingServices.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) needs at least one posted notification; with an empty list it throws
        // IndexOutOfBoundsException instead of failing the assertion.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("You have a new like!", shadowOf(shown).getContentTitle().toString());
        assertEquals("Asha liked your post", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void aNewTokenIsStoredForTheSignedInUser() throws Exception {
        // Signing in first gives getUid() a value; without it the path read below would be built
        // as "Users/null/token".
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential("+919876543210", "123456"));
        // onNewToken is called directly on the created service instance, so no message delivery is
        // involved.
        Robolectric.buildService(MyFirebaseMessagingServices.class).create().get().onNewToken("token-2");
        assertEquals("token-2", Device.read("Users/" + FirebaseAuth.getInstance().getUid() + "/token"));
    }
}
