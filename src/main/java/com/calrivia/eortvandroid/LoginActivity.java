/*
 * Signs a user in through one of three routes (phone number, Google or Facebook) and then opens
 * MainActivity with the account's uid and a theme name. The phone route runs verify, then
 * onCodeSent stores the verification ID, then verifyCode or onVerificationCompleted, then signIN;
 * a number with no profile yet finishes on the name panel. The Google and Facebook routes first
 * sign in with their own credential; a new account is sent through the same phone steps, after
 * which signIN deletes the phone-only auth user, signs back in with the stored social credential
 * and writes the profile. The fields credentialType, credentialf, credentialg and the user*
 * strings carry state between these asynchronous callbacks, so their order matters. Each new
 * profile also bumps yearly, monthly and daily sign-up counters in the database.
 */
package com.calrivia.eortvandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Activity whose fields outlive single callbacks: values set in one Firebase, Facebook or Google
 * completion handler are read later by another, so a field is only meaningful once the step that
 * assigns it has run.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Shared auth instance; every signInWithCredential call replaces its current user, which is
     * why the social branches of signIN re-read it at each step.
     */
    private FirebaseAuth mAuth;
    /**
     * Verification ID delivered by onCodeSent; verifyCode pairs it with the typed or auto-read SMS
     * code, so it stays null until the code has been sent.
     */
    private String code;
    /**
     * One button serves both phone steps: while its label reads "Send OTP" a click requests a
     * code, and with any other label a click submits the code.
     */
    private Button sendVerifyButton;
    /**
     * Single dialog shown by each asynchronous path and dismissed when that path ends in
     * navigation, an error toast or a panel switch.
     */
    private ProgressDialog progressDialog;
    private LoginButton loginButton;
    /**
     * Receives every activity result whose request code is not 2, forwarded from onActivityResult,
     * so the Facebook login callback can fire.
     */
    private CallbackManager callbackManager;
    /**
     * Kept after the first social sign-in because signIN must sign back into that same account
     * once the phone credential has replaced the session.
     */
    private AuthCredential credentialf, credentialg;
    /**
     * The "Users" node, keyed by uid; whether a child exists for a uid decides between going
     * straight to MainActivity and asking for more details.
     */
    private DatabaseReference users;
    /**
     * Country picker list, shown only while a code is being chosen; onBackPressed hides it before
     * leaving the screen.
     */
    private RecyclerView country;
    /**
     * Profile values gathered along the way: usernum is set when a code is requested, the social
     * fields when a Google or Facebook account has no profile, and todaystring once in onCreate;
     * signIN writes them into the new record.
     */
    private String usernum, username, userimage, useruid, useremail, signmethod, todaystring, androidID;
    /**
     * ccode is prefixed to the typed number in verify and starts as "+91" until a country row
     * replaces it; credentialType is "p", "g" or "f" depending on which login button was pressed,
     * and signIN branches on it.
     */
    private String ccode = "+91", credentialType;

    /**
     * Pager for the onboarding images, paired with the dots indicator set up below.
     */
    ViewPager mViewPager;
    ViewPagerAdapter mViewPagerAdapter;


    /**
     * Builds the screen and wires every listener; no sign-in starts until the user presses one of
     * the login buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Layout-fullscreen lets the content draw under the status bar; together with the two
        // lines below, the bar shows the content beneath it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The translucent-status flag is cleared because the window ignores setStatusBarColor
        // while that flag is set.
        setWindowFlag(LoginActivity.this,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);


        mAuth = FirebaseAuth.getInstance();
        callbackManager = CallbackManager.Factory.create();

        loginButton = findViewById(R.id.login_button);
        TextView terms = findViewById(R.id.terms);
        // Read once here and stored as maindeviceID in every new profile this screen writes.
        androidID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        mViewPager = findViewById(R.id.viewPagerMain);
        Button glogin = findViewById(R.id.googlelogin);
        Button flogin = findViewById(R.id.fblogin);

        // Adding zero days leaves the calendar at the current moment, so todaystring is today's
        // date.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 0);
        Date todayday = c.getTime();

        // Day, month and four-digit year joined by hyphens, formatted in the device's default time
        // zone; the result is stored as the profile's date field.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        todaystring = df.format(todayday);

        users = FirebaseDatabase.getInstance().getReference().child("Users");
        progressDialog = new ProgressDialog(this);

        // One page per drawable, so the pager and the dots indicator each show three entries.
        int images[] = {R.drawable.welcome, R.drawable.multiple, R.drawable.connect};

        mViewPagerAdapter = new ViewPagerAdapter(LoginActivity.this, images);
        mViewPager.setAdapter(mViewPagerAdapter);

        DotsIndicator dotsIndicator = findViewById(R.id.dots_indicator);
        dotsIndicator.setViewPager(mViewPager);

        country = findViewById(R.id.country);

        // One font loaded from the app's assets and applied to the number label, the input fields,
        // both phone buttons and the terms text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Frutiger.ttf");

        // Shows the current country code and is updated when a country row is picked.
        TextView number = findViewById(R.id.number);
        number.setTypeface(typeface);
        CardView card1 = findViewById(R.id.card1);
        // The phone field is reused: it first takes the number, then it is cleared and takes the
        // SMS code.
        EditText phone = findViewById(R.id.phone1);
        EditText name = findViewById(R.id.name1);
        EditText email = findViewById(R.id.email1);
        phone.setTypeface(typeface);
        name.setTypeface(typeface);
        email.setTypeface(typeface);

        sendVerifyButton = findViewById(R.id.b1);
        Button verifyButton = findViewById(R.id.b2);
        sendVerifyButton.setTypeface(typeface);
        verifyButton.setTypeface(typeface);

        // Final step of a phone-only sign-up, reached after signIN shows the name panel for a
        // number with no profile; the current user is that phone account. An empty name is
        // refused, while the email is stored exactly as typed, even when empty.
        verifyButton.setOnClickListener(view -> {
            if (name.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter Your Name", Toast.LENGTH_LONG).show();
            } else {
                progressDialog.setMessage("Just A Moment");
                progressDialog.show();

                // The user signed in by signIN; its uid is the key of the new profile record.
                FirebaseUser u = FirebaseAuth.getInstance().getCurrentUser();
                String uu = u.getUid();

                // Each field is a separate setValue, so each write completes on its own, and none
                // of them is waited for before navigation.
                users.child(uu).child("username").setValue(name.getText().toString());
                users.child(uu).child("useremail").setValue(email.getText().toString());
                users.child(uu).child("usernumber").setValue(usernum);
                users.child(uu).child("id").setValue(u.getUid());
                users.child(uu).child("signdevice").setValue("android");
                users.child(uu).child("signMethod").setValue("Phone");
                users.child(uu).child("date").setValue(todaystring);
                users.child(uu).child("tags").setValue("New to Clipverse! Show some love ;)");
                users.child(uu).child("maindevice").setValue(Build.MODEL);
                users.child(uu).child("maindeviceID").setValue(androidID);

                // Sign-up counters under "All User Data": year/all, year/Months/MM/all and
                // year/Months/MM/dd/all, each stored as a decimal string.
                Date cal = Calendar.getInstance().getTime();
                SimpleDateFormat yearo = new SimpleDateFormat("yyyy");
                SimpleDateFormat montho = new SimpleDateFormat("MM");
                SimpleDateFormat dayo = new SimpleDateFormat("dd");

                DatabaseReference allusers = FirebaseDatabase.getInstance().getReference("All User Data");

                String yearr = yearo.format(cal);
                String dayy = dayo.format(cal);
                String monthh = montho.format(cal);

                // The whole counters tree is read once, and every write below is computed from
                // that single snapshot.
                allusers.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Example: with year/all at "41", an existing month whose all is "7" and
                        // no entry for today, the writes set year/all to "42", today's all to "1"
                        // and the month's all to "8". A missing year starts all three at "1".
                        if (snapshot.child(yearr).exists()) {
                            String d = snapshot.child(yearr).child("all").getValue(String.class);
                            // Each stored count must be a decimal string, since Integer.parseInt
                            // throws on a missing or non-numeric value.
                            int di = Integer.parseInt(d);
                            allusers.child(yearr).child("all").setValue(String.valueOf(di + 1));
                            if (snapshot.child(yearr).child("Months").child(monthh).exists()) {
                                if (snapshot.child(yearr).child("Months").child(monthh).child(dayy).exists()) {
                                    String dt = snapshot.child(yearr).child("Months").child(monthh).child(dayy).child("all").getValue(String.class);
                                    int ddt = Integer.parseInt(dt);
                                    allusers.child(yearr).child("Months").child(monthh).child(dayy).child("all").setValue(String.valueOf(ddt + 1));
                                } else {
                                    allusers.child(yearr).child("Months").child(monthh).child(dayy).child("all").setValue("1");
                                }
                                String m = snapshot.child(yearr).child("Months").child(monthh).child("all").getValue(String.class);
                                int mm = Integer.parseInt(m);
                                allusers.child(yearr).child("Months").child(monthh).child("all").setValue(String.valueOf(mm + 1));

                            } else {
                                // A new month starts both its own count and today's count at "1";
                                // the year count has already been raised above.
                                allusers.child(yearr).child("Months").child(monthh).child("all").setValue("1");
                                allusers.child(yearr).child("Months").child(monthh).child(dayy).child("all").setValue("1");
                            }
                        } else {
                            allusers.child(yearr).child("all").setValue("1");
                            allusers.child(yearr).child("Months").child(monthh).child("all").setValue("1");
                            allusers.child(yearr).child("Months").child(monthh).child(dayy).child("all").setValue("1");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });


                // Dismissed right after the writes are started, so navigation does not wait for
                // the database.
                progressDialog.dismiss();
                Calendar calendar = Calendar.getInstance();
                Date now = new Date();
                calendar.setTime(now);
                // Hour from 0 to 23: hours 6 through 17 give "Light" and all others "Dark". For
                // example, 17 gives Light and 18 gives Dark.
                int timeofday = calendar.get(Calendar.HOUR_OF_DAY);
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                String uid = u.getUid();
                intent.putExtra("uid", uid);
                // The uid is saved to private preferences under "uid" so it can be read again
                // later; apply writes it asynchronously.
                SharedPreferences sharedPreferences = getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("uid", uid);
                editor.apply();
                if (timeofday >= 6 && timeofday < 18) {
                    intent.putExtra("theme", "Light");
                }else {
                    intent.putExtra("theme", "Dark");
                }

                // Finishing removes this screen from the back stack, so Back from MainActivity
                // does not return here.
                startActivity(intent);
                finish();
            }
        });

        // The button's current label selects the step, so text set elsewhere, as in
        // onVerificationFailed, sends the next click to the right branch.
        sendVerifyButton.setOnClickListener(view -> {
            String buttonstuff = sendVerifyButton.getText().toString();
            if (buttonstuff.equals("Send OTP")) {
                // Only emptiness is checked here; verify prefixes ccode, so a local number of ten
                // digits is dialled as the country code followed by those digits.
                String phonenum = phone.getText().toString().trim();
                if (TextUtils.isEmpty(phonenum)) {
                    Toast.makeText(getApplicationContext(), "Please Enter Phone Number", Toast.LENGTH_LONG).show();
                } else {
                    // The button stays hidden until onCodeSent makes it visible again, or
                    // onVerificationFailed restores the number step.
                    sendVerifyButton.setVisibility(View.INVISIBLE);
                    // Stored without the country code and later written as the profile's
                    // usernumber.
                    usernum = phonenum;
                    // Verification runs asynchronously; the field and button switch to code entry
                    // at once, without waiting for the code to arrive.
                    verify(phonenum);
                    phone.setHint("Enter OTP");
                    phone.setText("");
                    sendVerifyButton.setText("Verify");
                    // Hiding the country card stops the code from being changed while a number is
                    // being verified.
                    card1.setVisibility(View.INVISIBLE);
                    CardView s = findViewById(R.id.card);

                    // Converts dp to pixels. At density 2.0, 40 becomes 80 and 30 becomes 60; the
                    // int cast drops any fraction.
                    float density = getResources().getDisplayMetrics().density;
                    int margin = (int)(40 * density);
                    int top = (int) (30 * density);
                    // The copied params are RelativeLayout params, so the card's parent has to be
                    // a RelativeLayout for the new margins to apply.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(s.getLayoutParams());
                    params.setMargins(margin,top,margin,0);
                    s.setLayoutParams(params);
                }
            } else {
                // Code step: whatever the field holds now is treated as the SMS code.
                String otp = phone.getText().toString().trim();
                if (TextUtils.isEmpty(otp)) {
                    Toast.makeText(getApplicationContext(), "Enter OTP", Toast.LENGTH_LONG).show();
                } else {
                    // verifyCode pairs this code with the verification ID from onCodeSent.
                    verifyCode(otp);
                }
            }
        });

        // Each click shows the list and binds a new adapter to the "Countries" node, so the rows
        // reflect that node as it is when the list opens.
        card1.setOnClickListener(view -> {
            country.setVisibility(View.VISIBLE);
            DatabaseReference countryis = FirebaseDatabase.getInstance().getReference("Countries");
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
            country.setLayoutManager(layoutManager);
            // Each child of "Countries" is read into a MovieAdapter, whose getName and getImage
            // fill one countrylayout row through notificationsAdapterHolder.
            FirebaseRecyclerAdapter<MovieAdapter, notificationsAdapterHolder> adapter = new FirebaseRecyclerAdapter<MovieAdapter, notificationsAdapterHolder>(
                    MovieAdapter.class,
                    R.layout.countrylayout,
                    notificationsAdapterHolder.class,
                    countryis
            ) {
                @Override
                protected void populateViewHolder(notificationsAdapterHolder viewHolder, MovieAdapter model, int position) {
                    getRef(position).getKey();

                    viewHolder.setName(model.getName());
                    viewHolder.setimage(getApplicationContext(), model.getImage());
                    // A row click reads that country's node once and takes its "code" child as the
                    // new prefix.
                    viewHolder.view.setOnClickListener(view -> {
                        // The key is looked up from the position when the row is clicked, not when
                        // it is bound.
                        String ckey = getRef(position).getKey();
                        countryis.child(ckey).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                String code = snapshot.child("code").getValue(String.class);
                                ccode = code;
                                country.setVisibility(View.INVISIBLE);
                                // The label now shows the prefix that verify will put in front of
                                // the number.
                                number.setText(ccode);
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });
                    });


                }
            };
            country.setAdapter(adapter);
        });

        // Phone route: shows the phone panel and marks the flow "p", so signIN treats a successful
        // code as a direct phone login.
        Button lphone = findViewById(R.id.phonelogin);
        lphone.setOnClickListener(view -> {
            RelativeLayout p = findViewById(R.id.phonerel);
            p.setVisibility(View.VISIBLE);
            credentialType = "p";
        });


        // Read permissions requested by the Facebook login button.
        List<String> permission = Arrays.asList("email", "public_profile");

        // Marks the flow "f", then delegates to the SDK's LoginButton so its login flow and the
        // callback registered below run.
        flogin.setOnClickListener(view -> {
            credentialType = "f";
            loginButton.performClick();
        });

        loginButton.setPermissions(permission);

        GoogleSignInClient mGoogleSignInClient;
        // Requesting an ID token with the web client ID is what makes account.getIdToken usable in
        // onActivityResult; the email is requested as well.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        glogin.setOnClickListener(view -> {
            credentialType = "g";
            Intent googleIntent = mGoogleSignInClient.getSignInIntent();
            // Request code 2 is the value onActivityResult checks to tell a Google result from a
            // Facebook one.
            startActivityForResult(googleIntent, 2);
        });


        // Results reach this callback only because onActivityResult forwards non-Google results to
        // callbackManager.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                progressDialog.setMessage("Just A Moment");
                progressDialog.show();
                // Stored in credentialf so the final branch of signIN can sign back into this
                // Facebook account after phone verification.
                credentialf = FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken());
                mAuth.signInWithCredential(credentialf).addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        FirebaseUser us = FirebaseAuth.getInstance().getCurrentUser();
                        // Reads the whole Users node once, just to test whether this uid already
                        // has a child.
                        users.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // An existing profile goes straight to MainActivity with the Dark
                                // theme, whatever the hour.
                                if (snapshot.hasChild(us.getUid())) {
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    String uid = us.getUid();
                                    intent.putExtra("uid", uid);
                                    SharedPreferences sharedPreferences = getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("uid", us.getUid());
                                    editor.apply();
                                    intent.putExtra("theme", "Dark");
                                    startActivity(intent);
                                    finish();
                                }else {
                                    // No profile yet: the account details are kept for signIN, and
                                    // the phone panel opens; credentialType stays "f", so signIN
                                    // later takes its last branch.
                                    username = us.getDisplayName();
                                    // A profile with no photo stores no picture, as the phone path.
                                    userimage = us.getPhotoUrl() == null ? null : us.getPhotoUrl().toString();
                                    useruid = us.getUid();
                                    useremail = us.getEmail();
                                    signmethod = "Facebook";
                                    RelativeLayout p = findViewById(R.id.phonerel);
                                    p.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), Objects.requireNonNull(task.getException()).getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                    // Runs once the sign-in task completes, on success or failure, while the Users
                    // read started above may still be pending.
                    progressDialog.dismiss();
                });
            }

            @Override
            public void onCancel() {
                // The user closed the Facebook login; nothing else changes, so any button can be
                // tried again.
                Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getApplicationContext(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        });


        terms.setTypeface(typeface);
        // Opens the terms page with an ACTION_VIEW intent in whichever app handles it.
        terms.setOnClickListener(view -> {
            Uri uri = Uri.parse("http://app.example/documents/terms.html");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });


    }


    /**
     * Starts verification for ccode followed by the typed digits, with a 60-second timeout; this
     * overload ties the callbacks to this activity.
     */
    private void verify(String v) {

        PhoneAuthProvider.getInstance().verifyPhoneNumber(ccode + v, 60, TimeUnit.SECONDS, this, new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                super.onCodeSent(s, forceResendingToken);
                // The verification ID is kept for verifyCode; the resend token is not kept, so a
                // new request means starting over from "Send OTP".
                code = s;
                // The button, already labelled "Verify", reappears only now that a code can
                // actually be checked.
                sendVerifyButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // The platform read the SMS code itself, so the user never has to type it.
                String c = phoneAuthCredential.getSmsCode();
                if (c != null) {
                    verifyCode(c);
                } else {
                    // Verified at once, with no code to type: the credential signs in as it is.
                    signIN(phoneAuthCredential);
                }
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // Every failure, not just a badly formed number, shows this same message.
                Toast.makeText(getApplicationContext(), "Enter A Valid Number", Toast.LENGTH_LONG).show();
                // Back to the number step, so the user can try again.
                sendVerifyButton.setText("Send OTP");
                sendVerifyButton.setVisibility(View.VISIBLE);
                ((EditText) findViewById(R.id.phone1)).setHint("Phone number");
                findViewById(R.id.card1).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the credential from the verification ID and the code; signIN then checks it, and a
     * wrong code ends in its failure toast.
     */
    private void verifyCode(String c) {
        PhoneAuthCredential phoneAuthCredential = PhoneAuthProvider.getCredential(code, c);
        signIN(phoneAuthCredential);
    }

    /**
     * Shared finish for phone credentials. For "p" it is a plain phone login; for "g" and "f" the
     * phone credential has replaced the social session, so the branches must restore that session
     * before writing the profile.
     */
    private void signIN(PhoneAuthCredential phoneAuthCredential) {
        progressDialog.setMessage("Just A Moment");
        progressDialog.show();
        mAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(task -> {
            // On failure the dialog closes and the error is shown, while the screen stays on the
            // code step for another try.
            if (!task.isSuccessful()) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), Objects.requireNonNull(task.getException()).getLocalizedMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            // credentialType was set by whichever login button started the flow.
            if (credentialType.equals("p")) {
                FirebaseUser us = FirebaseAuth.getInstance().getCurrentUser();
                users.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A phone number that already has a record logs in directly. On the "g"
                        // and "f" paths such a number is refused below, before anything is deleted.
                        if (snapshot.hasChild(us.getUid())) {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            String uid = us.getUid();
                            intent.putExtra("uid", uid);
                            intent.putExtra("theme", "Dark");
                            SharedPreferences sharedPreferences = getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("uid", us.getUid());
                            editor.apply();
                            startActivity(intent);
                            finish();
                        }else {
                            // A new phone user: the name panel opens, and verifyButton writes the
                            // profile once a name is given.
                            useruid = us.getUid();
                            signmethod = "Phone";
                            RelativeLayout n = findViewById(R.id.namerel);
                            n.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            } else if (credentialType.equals("g")) {
                // At this point the current user is the phone account the credential just signed
                // in, not the Google account.
                FirebaseUser userr = mAuth.getCurrentUser();
                Objects.requireNonNull(userr);
                // The order is to check the number, delete the phone-only auth user, then sign
                // back into Google with credentialg; the re-sign-in runs when the delete
                // completes, whatever its outcome.
                unlessNumberHasAccount(userr, () -> userr.delete().addOnCompleteListener(task1 -> mAuth.signInWithCredential(credentialg).addOnCompleteListener(task11 -> {
                    if (task11.isSuccessful()) {
                        FirebaseUser u = FirebaseAuth.getInstance().getCurrentUser();
                        String uuu = u.getUid();
                        // The profile is written under the Google uid and combines the Google
                        // details with the verified number.
                        users.child(uuu).child("username").setValue(username);
                        users.child(uuu).child("useremail").setValue(useremail);
                        users.child(uuu).child("usernumber").setValue(usernum);
                        // setValue with null leaves no pics child for an account without a photo.
                        users.child(uuu).child("pics").setValue(userimage);
                        users.child(uuu).child("id").setValue(u.getUid());
                        users.child(uuu).child("signdevice").setValue("android");
                        // signmethod was set to "Google" in onActivityResult.
                        users.child(uuu).child("signMethod").setValue(signmethod);
                        users.child(uuu).child("date").setValue(todaystring);
                        users.child(uuu).child("tags").setValue("New to Clipverse! Show some love ;)");
                        users.child(uuu).child("maindevice").setValue(Build.MODEL);
                        users.child(uuu).child("maindeviceID").setValue(androidID);

                        // The same year, month and day counter update as the phone-only path,
                        // computed from one snapshot read.
                        Date cal = Calendar.getInstance().getTime();
                        SimpleDateFormat yearo = new SimpleDateFormat("yyyy");
                        SimpleDateFormat montho = new SimpleDateFormat("MM");
                        SimpleDateFormat dayo = new SimpleDateFormat("dd");

                        DatabaseReference allusers = FirebaseDatabase.getInstance().getReference("All User Data");

                        String yearr = yearo.format(cal);
                        String dayy = dayo.format(cal);
                        String monthh = montho.format(cal);

                        allusers.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // A new year starts all three counts at "1"; otherwise the counts
                                // that exist are raised by one and the missing ones start at "1".
                                if (snapshot.child(yearr).exists()) {
                                    String d = snapshot.child(yearr).child("all").getValue(String.class);
                                    int di = Integer.parseInt(d);
                                    allusers.child(yearr).child("all").setValue(String.valueOf(di + 1));
                                    if (snapshot.child(yearr).child("Months").child(monthh).exists()) {
                                        if (snapshot.child(yearr).child("Months").child(monthh).child(dayy).exists()) {
                                            String dt = snapshot.child(yearr).child("Months").child(monthh).child(dayy).child("all").getValue(String.class);
                                            int ddt = Integer.parseInt(dt);
                                            allusers.child(yearr).child("Months").child(monthh).child(dayy).child("all").setValue(String.valueOf(ddt + 1));
                                        } else {
                                            allusers.child(yearr).child("Months").child(monthh).child(dayy).child("all").setValue("1");
                                        }
                                        String m = snapshot.child(yearr).child("Months").child(monthh).child("all").getValue(String.class);
                                        int mm = Integer.parseInt(m);
                                        allusers.child(yearr).child("Months").child(monthh).child("all").setValue(String.valueOf(mm + 1));

                                    } else {
                                        allusers.child(yearr).child("Months").child(monthh).child("all").setValue("1");
                                        allusers.child(yearr).child("Months").child(monthh).child(dayy).child("all").setValue("1");
                                    }
                                } else {
                                    allusers.child(yearr).child("all").setValue("1");
                                    allusers.child(yearr).child("Months").child(monthh).child("all").setValue("1");
                                    allusers.child(yearr).child("Months").child(monthh).child(dayy).child("all").setValue("1");
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });

                        // From here on it works like the phone-only path: the uid is saved and the
                        // theme follows the hour.
                        progressDialog.dismiss();
                        Calendar calendar = Calendar.getInstance();
                        Date now = new Date();
                        calendar.setTime(now);
                        int timeofday = calendar.get(Calendar.HOUR_OF_DAY);
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        String uid = u.getUid();
                        intent.putExtra("uid", uid);
                        SharedPreferences sharedPreferences = getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("uid", uid);
                        editor.apply();
                        // Hours 6 through 17 give Light, and any other hour gives Dark.
                        if (timeofday >= 6 && timeofday < 18) {
                            intent.putExtra("theme", "Light");
                        } else {
                            intent.putExtra("theme", "Dark");
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), Objects.requireNonNull(task11.getException()).getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                })));
            } else {
                // Any credentialType other than "p" or "g" lands here and is treated as Facebook.
                // It re-signs in with credentialf, which is only assigned in the Facebook
                // onSuccess callback.
                FirebaseUser userr = mAuth.getCurrentUser();
                Objects.requireNonNull(userr);
                // Same order as the Google branch, but credentialf restores the Facebook session.
                unlessNumberHasAccount(userr, () -> userr.delete().addOnCompleteListener(task12 -> mAuth.signInWithCredential(credentialf).addOnCompleteListener(task13 -> {
                    if (task13.isSuccessful()) {
                        FirebaseUser u = FirebaseAuth.getInstance().getCurrentUser();
                        String uuu = u.getUid();
                        users.child(uuu).child("username").setValue(username);
                        users.child(uuu).child("useremail").setValue(useremail);
                        // Field order differs from the Google branch, which changes nothing, since
                        // each child is written on its own.
                        users.child(uuu).child("pics").setValue(userimage);
                        users.child(uuu).child("usernumber").setValue(usernum);
                        users.child(uuu).child("id").setValue(u.getUid());
                        users.child(uuu).child("signdevice").setValue("android");
                        // signmethod was set to "Facebook" in the Facebook onSuccess callback.
                        users.child(uuu).child("signMethod").setValue(signmethod);
                        users.child(uuu).child("date").setValue(todaystring);
                        users.child(uuu).child("tags").setValue("New to Clipverse! Show some love ;)");
                        users.child(uuu).child("maindevice").setValue(Build.MODEL);
                        users.child(uuu).child("maindeviceID").setValue(androidID);

                        // The same counter update as the other two sign-up paths.
                        Date cal = Calendar.getInstance().getTime();
                        SimpleDateFormat yearo = new SimpleDateFormat("yyyy");
                        SimpleDateFormat montho = new SimpleDateFormat("MM");
                        SimpleDateFormat dayo = new SimpleDateFormat("dd");

                        DatabaseReference allusers = FirebaseDatabase.getInstance().getReference("All User Data");

                        String yearr = yearo.format(cal);
                        String dayy = dayo.format(cal);
                        String monthh = montho.format(cal);

                        allusers.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                if (snapshot.child(yearr).exists()) {
                                    String d = snapshot.child(yearr).child("all").getValue(String.class);
                                    int di = Integer.parseInt(d);
                                    allusers.child(yearr).child("all").setValue(String.valueOf(di + 1));
                                    if (snapshot.child(yearr).child("Months").child(monthh).exists()) {
                                        if (snapshot.child(yearr).child("Months").child(monthh).child(dayy).exists()) {
                                            String dt = snapshot.child(yearr).child("Months").child(monthh).child(dayy).child("all").getValue(String.class);
                                            int ddt = Integer.parseInt(dt);
                                            allusers.child(yearr).child("Months").child(monthh).child(dayy).child("all").setValue(String.valueOf(ddt + 1));
                                        } else {
                                            allusers.child(yearr).child("Months").child(monthh).child(dayy).child("all").setValue("1");
                                        }
                                        String m = snapshot.child(yearr).child("Months").child(monthh).child("all").getValue(String.class);
                                        int mm = Integer.parseInt(m);
                                        allusers.child(yearr).child("Months").child(monthh).child("all").setValue(String.valueOf(mm + 1));

                                    } else {
                                        allusers.child(yearr).child("Months").child(monthh).child("all").setValue("1");
                                        allusers.child(yearr).child("Months").child(monthh).child(dayy).child("all").setValue("1");
                                    }
                                } else {
                                    allusers.child(yearr).child("all").setValue("1");
                                    allusers.child(yearr).child("Months").child(monthh).child("all").setValue("1");
                                    allusers.child(yearr).child("Months").child(monthh).child(dayy).child("all").setValue("1");
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });

                        // The uid is saved and MainActivity opened, with the theme chosen by hour.
                        progressDialog.dismiss();
                        Calendar calendar = Calendar.getInstance();
                        Date now = new Date();
                        calendar.setTime(now);
                        int timeofday = calendar.get(Calendar.HOUR_OF_DAY);
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        String uid = u.getUid();
                        intent.putExtra("uid", uid);
                        SharedPreferences sharedPreferences = getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("uid", uid);
                        editor.apply();
                        // Hours 6 through 17 give Light, and any other hour gives Dark.
                        if (timeofday >= 6 && timeofday < 18) {
                            intent.putExtra("theme", "Light");
                        } else {
                            intent.putExtra("theme", "Dark");
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        // The Facebook re-sign-in failed, so the error message is shown.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), Objects.requireNonNull(task13.getException()).getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                })));
            }
        });

    }

    /**
     * Runs next unless the number just verified already has its own account. That account is
     * kept: nothing is deleted, and the user is asked to sign in with the number instead.
     */
    private void unlessNumberHasAccount(FirebaseUser phoneUser, Runnable next) {
        // A single read of the phone user's own profile record; it exists only if this number
        // signed up on its own earlier.
        users.child(phoneUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot existing) {
                if (existing.exists()) {
                    progressDialog.dismiss();
                    // Signing out ends the phone session, so the user can use the phone button to
                    // reach that account.
                    mAuth.signOut();
                    Toast.makeText(getApplicationContext(), "This Number Already Has An Account. Sign In With It", Toast.LENGTH_LONG).show();
                } else {
                    next.run();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Row holder for the country list; the setters look their views up again instead of using the
     * cached fields.
     */
    public static class notificationsAdapterHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView imageView;
        View view;

        public notificationsAdapterHolder(View itemView) {
            super(itemView);
            view = itemView;
            name = view.findViewById(R.id.name);
            imageView = view.findViewById(R.id.image);
        }

        void setName(String n) {
            // The font is loaded again from assets every time a row is bound.
            Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger.ttf");
            TextView name = view.findViewById(R.id.name);
            name.setText(n);
            name.setTypeface(typeface);
        }

        void setimage(Context ctx, String image) {
            ImageView imageView = view.findViewById(R.id.image);
            // Glide loads the image URL into the row asynchronously, using the image view's own
            // context.
            Glide.with(imageView.getContext()).load(image).into(imageView);
        }

    }

    /**
     * Sets or clears only the given bits. With on false and FLAG_TRANSLUCENT_STATUS, that single
     * bit is removed and every other flag keeps its value.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (on) {
            layoutParams.flags |= bits;
        } else {
            layoutParams.flags &= ~bits;
        }
        // The changed flags take effect only once the attributes are set back on the window.
        window.setAttributes(layoutParams);
    }

    /**
     * Back first closes the country list if it is open, and only leaves the screen otherwise.
     */
    @Override
    public void onBackPressed() {
        if (country.getVisibility()==View.VISIBLE){
            country.setVisibility(View.INVISIBLE);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            progressDialog.setMessage("Just A Moment");
            progressDialog.show();
            // getResult throws ApiException when Google sign-in failed or was cancelled; the catch
            // only closes the dialog.
            Task<GoogleSignInAccount> t = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = t.getResult(ApiException.class);
                // The ID token is there because the options requested it; no access token is
                // passed.
                credentialg = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                mAuth.signInWithCredential(credentialg).addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        FirebaseUser us = FirebaseAuth.getInstance().getCurrentUser();
                        users.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // An existing profile goes straight to MainActivity with the Dark
                                // theme.
                                if (snapshot.hasChild(us.getUid())) {
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    String uid = us.getUid();
                                    intent.putExtra("uid", uid);
                                    intent.putExtra("theme", "Dark");
                                    SharedPreferences sharedPreferences = getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("uid", us.getUid());
                                    editor.apply();
                                    startActivity(intent);
                                    finish();
                                }else {
                                    // No profile yet: the details are kept and the phone panel
                                    // opens; credentialType is "g", so signIN takes the Google
                                    // branch.
                                    username = us.getDisplayName();
                                    // An account with no photo stores no picture, as the phone path.
                                    userimage = us.getPhotoUrl() == null ? null : us.getPhotoUrl().toString();
                                    useruid = us.getUid();
                                    useremail = us.getEmail();
                                    signmethod = "Google";
                                    RelativeLayout p = findViewById(R.id.phonerel);
                                    p.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), Objects.requireNonNull(task.getException()).getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                    // Runs once the sign-in task completes, while the Users read may still be
                    // pending.
                    progressDialog.dismiss();
                });
            } catch (ApiException e) {
                progressDialog.dismiss();
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


}
