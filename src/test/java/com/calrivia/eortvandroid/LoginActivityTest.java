/*
 * Exercises the sign-in screen reached from the splash screen: the welcome carousel, phone sign-in
 * with a verification code, the name step for new numbers, the country picker, the input checks,
 * and the links to the other sign-in options and the terms page. setUp boots the device and takes
 * whatever activity the splash screen starts next, so each test begins on a fresh login screen.
 * signInByPhone is shared by the phone tests. The same field and button take first the number and
 * then the code, and the button's label changing to Verify marks the switch.
 */
package com.calrivia.eortvandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void boot() throws Exception {
        Device.boot();
        // The cast holds only while the splash screen forwards here. The home-screen tests store a
        // uid first and are sent to the main screen instead.
        login = (LoginActivity) Device.next(Device.open(SplashScreenActivity.class, new Intent()));
    }

    /** Phone sign-in up to the account: number, code, then the check for a profile. */
    private void signInByPhone(String number) throws Exception {
        Device.tap(login, R.id.phonelogin);
        Device.type(login, R.id.phone1, number);
        Device.tap(login, R.id.b1);
        assertEquals("Verify", Device.text(login, R.id.b1));
        // The code goes into the same field the number used. Each phone test gets past
        // verification with this code.
        Device.type(login, R.id.phone1, "123456");
        Device.tap(login, R.id.b1);
    }

    @Test
    public void welcomeCarouselShowsThreePages() {
        assertEquals(3, ((ViewPager) login.findViewById(R.id.viewPagerMain)).getAdapter().getCount());
    }

    @Test
    public void aNewNumberSignsUpWithItsNameAndLandsHome() throws Exception {
        signInByPhone("9000000001");
        // A number with no profile shows the name panel instead of leaving the screen. Saving a
        // name writes the user record and starts home with the signed-in uid.
        assertEquals(View.VISIBLE, login.findViewById(R.id.namerel).getVisibility());
        Device.type(login, R.id.name1, "Ravi");
        Device.tap(login, R.id.b2);
        Intent home = shadowOf(login).getNextStartedActivity();
        String uid = FirebaseAuth.getInstance().getUid();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(uid, home.getStringExtra("uid"));
        Map<?, ?> user = (Map<?, ?>) Device.read("Users/" + uid);
        assertEquals("Ravi", user.get("username"));
        assertEquals("9000000001", user.get("usernumber"));
        assertEquals("Phone", user.get("signMethod"));
        // The yearly user count is stored as a string and reads "1" after the single sign-up on a
        // freshly booted device.
        assertEquals("1", Device.read("All User Data/" + new SimpleDateFormat("yyyy").format(new Date()) + "/all"));
    }

    @Test
    public void aReturningNumberLandsHomeStraightAway() throws Exception {
        // The first pass creates the profile. Signing out afterwards lets the same number sign in
        // again on a new login screen.
        signInByPhone("9000000002");
        Device.type(login, R.id.name1, "Meera");
        Device.tap(login, R.id.b2);
        String uid = FirebaseAuth.getInstance().getUid();
        FirebaseAuth.getInstance().signOut();

        login = Device.open(LoginActivity.class, new Intent());
        signInByPhone("9000000002");
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(uid, home.getStringExtra("uid"));
        // The returning user is sent home with the Dark theme, although this test never stores a
        // theme.
        assertEquals("Dark", home.getStringExtra("theme"));
    }

    @Test
    public void theCountryPickerListsCountriesAndSetsTheCode() throws Exception {
        Device.tap(login, R.id.phonelogin);
        Device.tap(login, R.id.card1);
        RecyclerView countries = login.findViewById(R.id.country);
        // Two countries are served. The loop clicks the row by its name rather than by its
        // position.
        assertEquals(2, countries.getAdapter().getItemCount());
        for (int i = 0; i < countries.getChildCount(); i++) {
            View row = countries.getChildAt(i);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals("United States")) row.performClick();
        }
        Device.settle();
        // Choosing a country writes its dialling code into the number label.
        assertEquals("+1", Device.text(login, R.id.number));
    }

    @Test
    public void emptyOrWrongInputIsRefused() throws Exception {
        Device.tap(login, R.id.phonelogin);
        // An empty number and a two-digit number are each refused with their own toast, and the
        // send button stays visible. A ten-digit number then moves on to the code step.
        Device.tap(login, R.id.b1);
        assertEquals("Please Enter Phone Number", ShadowToast.getTextOfLatestToast());
        Device.type(login, R.id.phone1, "12");
        Device.tap(login, R.id.b1);
        assertEquals("Enter A Valid Number", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.b1).getVisibility());
        Device.type(login, R.id.phone1, "9000000004");
        Device.tap(login, R.id.b1);
        assertEquals("Verify", Device.text(login, R.id.b1));

        login = Device.open(LoginActivity.class, new Intent());
        Device.tap(login, R.id.phonelogin);
        Device.type(login, R.id.phone1, "9000000003");
        Device.tap(login, R.id.b1);
        // Tapping again while the code is still empty asks for the code. After the code passes,
        // saving without a name is refused and no user record is written.
        Device.tap(login, R.id.b1);
        assertEquals("Enter OTP", ShadowToast.getTextOfLatestToast());
        Device.type(login, R.id.phone1, "123456");
        Device.tap(login, R.id.b1);
        Device.tap(login, R.id.b2);
        assertEquals("Please Enter Your Name", ShadowToast.getTextOfLatestToast());
        assertNull(Device.read("Users/" + FirebaseAuth.getInstance().getUid()));
    }

    @Test
    public void googleFacebookAndTermsOpenTheirPages() throws Exception {
        Device.tap(login, R.id.googlelogin);
        // Google sign-in is started for a result, unlike the Facebook and terms taps, so its
        // intent is read from the for-result queue.
        Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
        assertTrue(google.getComponent().getClassName().contains("SignInHubActivity"));
        Device.tap(login, R.id.fblogin);
        assertNotNull(shadowOf(login).getNextStartedActivity());
        Device.tap(login, R.id.terms);
        Intent terms = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("http://app.example/documents/terms.html", terms.getDataString());
    }
}
