/*
 * Shows four subscription plan cards and lets the user pick one by tapping it, then either pay
 * through Razorpay Checkout or redeem a voucher code, and finally extends the stored subscription
 * in Firebase Realtime Database. On start it checks location permission, reverse-geocodes the last
 * known location to choose domestic or international pricing, and fetches the price strings over
 * Volley; the response fills the price fields and shows the cards. The chosen plan is never stored
 * in a field: it is whichever card has a running bounce animation, and the press flag freezes that
 * choice while checkout is open. Every upgrade writes the user's subscription node, caches the new
 * expiry in shared preferences, appends a record under All Subscriptions and bumps year, month and
 * day counters before the activity finishes.
 */
package com.calrivia.eortvandroid;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradePlan extends AppCompatActivity implements PaymentResultListener {
    /**
     * Source of the last known device location, read once in getLocation to pick the region and
     * currency.
     */
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Points at Users/<uid>/Subscriptions/<key>. Its type child holds the plan name (Basic, Three
     * Monthly, Mediocre or Supreme as used here) and its name child the expiry as dd-MM-yyyy.
     * Every upgrade path reads both before deciding and rewrites them afterwards.
     */
    private DatabaseReference user;
    /**
     * Plan prices as strings from the price JSON: half is the 6-month price, yearly the 12-month,
     * monthly the 1-month and threemonthly the 3-month; all stay null until the price request
     * succeeds. press is Yes while a card may be chosen and No from the moment checkout opens
     * until onPaymentError sets it back.
     */
    private String half,yearly,monthly,threemonthly,press;
    /**
     * Checkout prefill values, replaced in onCreate by the email and number cached in the eortvuid
     * preferences.
     */
    private String emaill,numberr;
    /**
     * Points at Users/<uid>, where getLocation stores country, city and state.
     */
    private DatabaseReference user2;
    /**
     * Price labels: price1 shows the 1-month price, price the 3-month, price3 the 6-month and
     * price4 the 12-month.
     */
    private TextView price4,price1,price3,price;
    /**
     * Plan cards: cardView is the 3-month plan, cardView12 the 1-month, cardView3 the 6-month and
     * cardView4 the 12-month. The same mapping is used when reading their animations in the select
     * button and in onPaymentSuccess, so changing one place means changing all three.
     */
    private CardView cardView4,cardView,cardView12,cardView3;
    /**
     * uid comes from the intent extras. country is set only by getLocation and stays null until
     * then; it is compared with India to pick the checkout currency and the recorded currency.
     */
    private String uid,country;
    /**
     * Shown while a voucher is looked up and while a successful payment is being applied.
     */
    private ProgressDialog progressDialog;
     /**
      * Checkout amount in the smallest unit of the currency, the chosen plan price times 100;
      * tapping a card whose price string is 499 sets it to 49900.
      */
     private int amount;

    /**
     * Builds the screen and wires every listener. It needs the intent extras key and uid, because
     * both database references are built from them; location lookup is started before they are
     * read, so prices load in parallel with the rest of the setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_plan);
        ((AppCompatActivity)this).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        ((AppCompatActivity)this).getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Placeholders only; both are overwritten from shared preferences further down, before any
        // click can reach startPayment.
        emaill=" ";
        numberr=" ";
        progressDialog = new ProgressDialog(UpgradePlan.this);
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(UpgradePlan.this);
        Button button=findViewById(R.id.coupon);
        // Location decides currency and prices, so it is fetched at once when permission is
        // already granted; otherwise the flow continues in onRequestPermissionsResult after the
        // user answers.
        if (CheckingPermissionIsEnabledOrNot()) {
            getLocation();
        } else {
            RequestMultiplePermission();
        }
        // Cards accept taps from the start; startPayment callers flip this to No.
        press="Yes";
        Bundle extras = getIntent().getExtras();
        // Without any extras bundle this throws NullPointerException and the activity fails to
        // start.
        Objects.requireNonNull(extras);
        String key = extras.getString("key");
        // Reads the same intent bundle a second time to get uid.
        Bundle extras2 = getIntent().getExtras();
        Objects.requireNonNull(extras2);
        uid= extras2.getString("uid");
        Typeface typeface=Typeface.createFromAsset(getAssets(),"fonts/Frutiger_bold.ttf");
        Typeface typeface2=Typeface.createFromAsset(getAssets(),"fonts/SF-Pro-Display-Heavy.otf");
        Typeface typeface3=Typeface.createFromAsset(getAssets(),"fonts/Frutiger.ttf");
        ImageButton imageButton=findViewById(R.id.cancel);
         TextView textView=findViewById(R.id.enter);
         textView.setTypeface(typeface3);
         EditText editText=findViewById(R.id.editi);
         editText.setTypeface(typeface);
         Button button5=findViewById(R.id.submit);
        button5.setTypeface(typeface3);
        price4=findViewById(R.id.price4);
        price1=findViewById(R.id.price1);
        price3=findViewById(R.id.price3);
        price=findViewById(R.id.price);
        cardView =findViewById(R.id.card1);
        cardView12 =findViewById(R.id.card2);
        cardView3=findViewById(R.id.card3);
        cardView4=findViewById(R.id.card4);
        // user2 is the user's root node, used for location fields; user is the single subscription
        // entry selected by the key extra, which both the voucher and the payment flows read and
        // rewrite.
        user2 = FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
         user = FirebaseDatabase.getInstance().getReference("Users").child(uid).child("Subscriptions").child(key);
        TextView sfa=findViewById(R.id.sfa);
        sfa.setTypeface(typeface);
        TextView textView2=findViewById(R.id.rs);
        TextView textView3=findViewById(R.id.rs1);
        TextView textView4=findViewById(R.id.rs3);
        TextView textView5=findViewById(R.id.rs4);
        textView2.setTypeface(typeface3);
        textView3.setTypeface(typeface3);
        textView4.setTypeface(typeface3);
        textView5.setTypeface(typeface3);
        price.setTypeface(typeface2);
        price3.setTypeface(typeface2);
        price1.setTypeface(typeface2);
        price4.setTypeface(typeface2);
        TextView duration2=findViewById(R.id.duration1);
        TextView duration3=findViewById(R.id.duration);
        TextView duration4=findViewById(R.id.duration3);
        TextView duration5=findViewById(R.id.duration4);
        TextView duration6=findViewById(R.id.duration334);
        TextView duration7=findViewById(R.id.duration33);
        TextView duration8=findViewById(R.id.duration11);
        TextView duration9=findViewById(R.id.duration00);
        duration3.setTypeface(typeface);
        duration8.setTypeface(typeface);
        duration7.setTypeface(typeface);
        duration6.setTypeface(typeface);
        duration4.setTypeface(typeface);
        duration5.setTypeface(typeface);
        duration2.setTypeface(typeface);
        duration9.setTypeface(typeface);
        Button button1=findViewById(R.id.select);
        // The coupon button reveals the voucher entry card over a blur view; the cancel image
        // button hides both again.
        button.setOnClickListener(view -> {
            RealtimeBlurView realtimeBlurView=findViewById(R.id.blur);
            realtimeBlurView.setVisibility(View.VISIBLE);
            CardView cardView=findViewById(R.id.voucher);
            cardView.setVisibility(View.VISIBLE);
        });
        button1.setTypeface(typeface);
        // Redeems a voucher. The entered text is trimmed and rejected when empty; otherwise a
        // progress dialog is shown while the code is looked up.
        button5.setOnClickListener(view -> {
            final String codee = editText.getText().toString().trim();
            if (TextUtils.isEmpty(codee)) {
                Toast.makeText(getApplicationContext(), "Please Type A Voucher Code", Toast.LENGTH_LONG).show();
            } else {
                progressDialog.setMessage("Just A Moment");
                progressDialog.show();
                // The whole Codes node is read once; only the child whose key equals the entered
                // code is used, so codes are matched exactly and case-sensitively as keys.
                final DatabaseReference codes = FirebaseDatabase.getInstance().getReference("Codes");
                codes.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // A code exists only as a key under Codes; its duration string decides
                        // which plan it grants.
                        if (dataSnapshot.child(codee).exists()) {
                            final String duration = dataSnapshot.child(codee).child("duration").getValue(String.class);
                            // Reads the current subscription to check that the voucher is an
                            // upgrade and to extend from its stored expiry.
                            user.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    // dd-MM-yyyy is the format of the stored expiry, used both to
                                    // parse the old value and to write the new one; the second
                                    // format, down to milliseconds, becomes the key of the new All
                                    // Subscriptions record.
                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");
                                    final Date date = Calendar.getInstance().getTime();
                                    final String today = simpleDateFormat.format(date);
                                    final String now = simpleDateFormat2.format(date);
                                    final String subsscription = dataSnapshot.child("type").getValue(String.class);
                                    final String expires = dataSnapshot.child("name").getValue(String.class);
                                    // A null duration throws here. 1 Month vouchers are always
                                    // refused, 6 Month upgrades only Basic, 12 Month upgrades
                                    // Basic or Mediocre; any other duration string matches no
                                    // case, so nothing is written and no toast appears.
                                    switch (Objects.requireNonNull(duration)) {
                                        case "1 Month":
                                            progressDialog.cancel();
                                            Toast.makeText(getApplicationContext(), "You Already Have A Higher Plan", Toast.LENGTH_LONG).show();
                                            break;
                                        case "6 Month":
                                            // Only a Basic plan can take a 6-month voucher;
                                            // Mediocre and every other type get the refusal toast.
                                            if (subsscription.equals("Basic")) {
                                                try {
                                                    // The new term is added to the stored expiry rather
                                                    // than to today, so remaining days carry over: a
                                                    // Basic plan with 30 days left ends 210 days from
                                                    // today after this voucher.
                                                    Date date3 = simpleDateFormat.parse(expires);
                                                    Objects.requireNonNull(date3);
                                                    Date date6 = date3;
                                                    Calendar cal2 = Calendar.getInstance();
                                                    cal2.setTime(date3);
                                                    // Calendar adds 180 calendar days, rolling over
                                                    // month and year boundaries and counting leap days.
                                                    cal2.add(Calendar.DATE, +180);
                                                    date6 = cal2.getTime();
                                                    String expire = simpleDateFormat.format(date6);
                                                    // Writes the new expiry, the badge image from the
                                                    // content server and the new plan name Mediocre to
                                                    // the subscription node.
                                                    user.child("name").setValue(expire);
                                                    user.child("image").setValue(getString(R.string.content_server) + "assets/180days.png");
                                                    user.child("type").setValue("Mediocre");
                                                    // Caches the new expiry under the subscription key
                                                    // of the eortvuid preferences; apply writes it in
                                                    // the background.
                                                    SharedPreferences sharedPreferences = getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                                    editor.remove("subscription");
                                                    editor.putString("subscription", expire);
                                                    editor.apply();
                                                    // Deletes the code so that it can be redeemed only
                                                    // once.
                                                    codes.child(codee).removeValue();
                                                    // Appends a history record keyed by the millisecond
                                                    // timestamp. Voucher records carry Coupon Code as
                                                    // payment id and INR as currency, and have no
                                                    // amountpaid field, unlike paid records.
                                                    final DatabaseReference allsubs = FirebaseDatabase.getInstance().getReference("All Subscriptions");
                                                    allsubs.child(now).child("type").setValue("Mediocre");
                                                    allsubs.child(now).child("paymentid").setValue("Coupon Code");
                                                    allsubs.child(now).child("uid").setValue(uid);
                                                    allsubs.child(now).child("location").setValue(country);
                                                    allsubs.child(now).child("currency").setValue("INR");
                                                    allsubs.child(now).child("paidthrough").setValue("android");
                                                    allsubs.child(now).child("name").setValue(expire);
                                                    allsubs.child(now).child("by").setValue("Subscription started on -  " + today);
                                                    allsubs.child(now).child("image").setValue(getString(R.string.content_server) + "assets/180days.png");
                                                    Toast.makeText(getApplicationContext(), "Subscription Upgraded", Toast.LENGTH_LONG).show();
                                                    // Year, month and day strings come from the same
                                                    // date as the record key, so the counters land on
                                                    // the record's own day.
                                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormaty = new SimpleDateFormat("yyyy");
                                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatm = new SimpleDateFormat("MM");
                                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatd = new SimpleDateFormat("dd");
                                                    // The Counts node sits under All Subscriptions
                                                    // beside the timestamp-keyed records, with children
                                                    // year, then month, then day, each holding an all
                                                    // value.
                                                    final DatabaseReference allsuesr = FirebaseDatabase.getInstance().getReference("All Subscriptions").child("Counts");
                                                    final String yearr = simpleDateFormaty.format(date);
                                                    final String dayy = simpleDateFormatd.format(date);
                                                    final String monthh = simpleDateFormatm.format(date);
                                                    // Bump the yearly, monthly and daily subscription counters
                                                    allsuesr.addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                            // Counts are stored as strings and updated by read,
                                                            // parse, add one and write back. Example: year all
                                                            // is 7, month present with all 3, day absent;
                                                            // afterwards year all is 8, month all is 4 and the
                                                            // day all is 1.
                                                            if (dataSnapshot.child(yearr).exists()) {
                                                                String details = dataSnapshot.child(yearr).child("all").getValue(String.class);
                                                                // A missing or non-numeric all value makes parseInt
                                                                // throw NumberFormatException inside this callback.
                                                                allsuesr.child(yearr).child("all").setValue(String.valueOf(Integer.parseInt(details) + 1));
                                                                if (dataSnapshot.child(yearr).child(monthh).exists()) {
                                                                    if (dataSnapshot.child(yearr).child(monthh).child(dayy).exists()) {
                                                                        String details3 = dataSnapshot.child(yearr).child(monthh).child(dayy).child("all").getValue(String.class);
                                                                        allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue(String.valueOf(Integer.parseInt(details3) + 1));
                                                                    } else {
                                                                        allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                                                    }
                                                                    String details2 = dataSnapshot.child(yearr).child(monthh).child("all").getValue(String.class);
                                                                    allsuesr.child(yearr).child(monthh).child("all").setValue(String.valueOf(Integer.parseInt(details2) + 1));
                                                                } else {
                                                                    // A month seen for the first time starts both its
                                                                    // own counter and today's day counter at 1.
                                                                    allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                                                }
                                                            } else {
                                                                // The first record of a year creates all three
                                                                // counters at 1.
                                                                allsuesr.child(yearr).child("all").setValue("1");
                                                                allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                                                allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");

                                                            }
                                                        }

                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                                        }
                                                    });
                                                    // finish is called once the writes and the counter
                                                    // read have been issued; their results arrive
                                                    // asynchronously afterwards.
                                                    finish();
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (subsscription.equals("Mediocre")) {
                                                progressDialog.cancel();
                                                Toast.makeText(getApplicationContext(), "You Already Have A Higher Plan", Toast.LENGTH_LONG).show();
                                            } else {
                                                progressDialog.cancel();
                                                Toast.makeText(getApplicationContext(), "You Already Have A Higher Plan", Toast.LENGTH_LONG).show();
                                            }
                                            break;
                                        case "12 Month":
                                            // A 12-month voucher on a Basic plan adds 365 days to
                                            // the stored expiry and makes the plan Supreme.
                                            if (subsscription.equals("Basic")) {
                                                try {
                                                    Date date3 = simpleDateFormat.parse(expires);
                                                    Objects.requireNonNull(date3);
                                                    Date date6 = date3;
                                                    Calendar cal2 = Calendar.getInstance();
                                                    cal2.setTime(date3);
                                                    // 365 calendar days, so across a 29 February the
                                                    // result lands one calendar day before the same date
                                                    // next year.
                                                    cal2.add(Calendar.DATE, +365);
                                                    date6 = cal2.getTime();
                                                    String expire = simpleDateFormat.format(date6);
                                                    user.child("name").setValue(expire);
                                                    user.child("image").setValue(getString(R.string.content_server) + "assets/365days.png");
                                                    user.child("type").setValue("Supreme");
                                                    SharedPreferences sharedPreferences = getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                                    editor.remove("subscription");
                                                    editor.putString("subscription", expire);
                                                    editor.apply();
                                                    codes.child(codee).removeValue();
                                                    final DatabaseReference allsubs = FirebaseDatabase.getInstance().getReference("All Subscriptions");
                                                    allsubs.child(now).child("type").setValue("Supreme");
                                                    allsubs.child(now).child("paymentid").setValue("Coupon Code");
                                                    allsubs.child(now).child("uid").setValue(uid);
                                                    allsubs.child(now).child("location").setValue(country);
                                                    allsubs.child(now).child("currency").setValue("INR");
                                                    allsubs.child(now).child("paidthrough").setValue("android");
                                                    allsubs.child(now).child("name").setValue(expire);
                                                    allsubs.child(now).child("by").setValue("Subscription started on -  " + today);
                                                    allsubs.child(now).child("image").setValue(getString(R.string.content_server) + "assets/365days.png");
                                                    Toast.makeText(getApplicationContext(), "Subscription Upgraded", Toast.LENGTH_LONG).show();
                                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormaty = new SimpleDateFormat("yyyy");
                                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatm = new SimpleDateFormat("MM");
                                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatd = new SimpleDateFormat("dd");
                                                    final DatabaseReference allsuesr = FirebaseDatabase.getInstance().getReference("All Subscriptions").child("Counts");
                                                    final String yearr = simpleDateFormaty.format(date);
                                                    final String dayy = simpleDateFormatd.format(date);
                                                    final String monthh = simpleDateFormatm.format(date);
                                                    allsuesr.addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                            if (dataSnapshot.child(yearr).exists()) {
                                                                String details = dataSnapshot.child(yearr).child("all").getValue(String.class);
                                                                allsuesr.child(yearr).child("all").setValue(String.valueOf(Integer.parseInt(details) + 1));
                                                                if (dataSnapshot.child(yearr).child(monthh).exists()) {
                                                                    if (dataSnapshot.child(yearr).child(monthh).child(dayy).exists()) {
                                                                        String details3 = dataSnapshot.child(yearr).child(monthh).child(dayy).child("all").getValue(String.class);
                                                                        allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue(String.valueOf(Integer.parseInt(details3) + 1));
                                                                    } else {
                                                                        allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                                                    }
                                                                    String details2 = dataSnapshot.child(yearr).child(monthh).child("all").getValue(String.class);
                                                                    allsuesr.child(yearr).child(monthh).child("all").setValue(String.valueOf(Integer.parseInt(details2) + 1));
                                                                } else {
                                                                    allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                                                }
                                                            } else {
                                                                allsuesr.child(yearr).child("all").setValue("1");
                                                                allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                                                allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");

                                                            }
                                                        }

                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                                        }
                                                    });
                                                    finish();
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (subsscription.equals("Mediocre")) {
                                                try {
                                                    Date date3 = simpleDateFormat.parse(expires);
                                                    Objects.requireNonNull(date3);
                                                    Date date6 = date3;
                                                    Calendar cal2 = Calendar.getInstance();
                                                    cal2.setTime(date3);
                                                    cal2.add(Calendar.DATE, +365);
                                                    date6 = cal2.getTime();
                                                    String expire = simpleDateFormat.format(date6);
                                                    user.child("name").setValue(expire);
                                                    user.child("image").setValue(getString(R.string.content_server) + "assets/365days.png");
                                                    user.child("type").setValue("Supreme");
                                                    SharedPreferences sharedPreferences = getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                                    editor.remove("subscription");
                                                    editor.putString("subscription", expire);
                                                    editor.apply();
                                                    // Removes the redeemed code, as in the Basic branch.
                                                    codes.child(codee).removeValue();
                                                    final DatabaseReference allsubs = FirebaseDatabase.getInstance().getReference("All Subscriptions");
                                                    allsubs.child(now).child("type").setValue("Supreme");
                                                    allsubs.child(now).child("paymentid").setValue("Coupon Code");
                                                    allsubs.child(now).child("uid").setValue(uid);
                                                    allsubs.child(now).child("location").setValue(country);
                                                    allsubs.child(now).child("currency").setValue("INR");
                                                    allsubs.child(now).child("paidthrough").setValue("android");
                                                    allsubs.child(now).child("name").setValue(expire);
                                                    allsubs.child(now).child("by").setValue("Subscription started on -  " + today);
                                                    allsubs.child(now).child("image").setValue(getString(R.string.content_server) + "assets/365days.png");
                                                    Toast.makeText(getApplicationContext(), "Subscription Upgraded", Toast.LENGTH_LONG).show();
                                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormaty = new SimpleDateFormat("yyyy");
                                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatm = new SimpleDateFormat("MM");
                                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatd = new SimpleDateFormat("dd");
                                                    final DatabaseReference allsuesr = FirebaseDatabase.getInstance().getReference("All Subscriptions").child("Counts");
                                                    final String yearr = simpleDateFormaty.format(date);
                                                    final String dayy = simpleDateFormatd.format(date);
                                                    final String monthh = simpleDateFormatm.format(date);
                                                    allsuesr.addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                            if (dataSnapshot.child(yearr).exists()) {
                                                                String details = dataSnapshot.child(yearr).child("all").getValue(String.class);
                                                                allsuesr.child(yearr).child("all").setValue(String.valueOf(Integer.parseInt(details) + 1));
                                                                if (dataSnapshot.child(yearr).child(monthh).exists()) {
                                                                    if (dataSnapshot.child(yearr).child(monthh).child(dayy).exists()) {
                                                                        String details3 = dataSnapshot.child(yearr).child(monthh).child(dayy).child("all").getValue(String.class);
                                                                        allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue(String.valueOf(Integer.parseInt(details3) + 1));
                                                                    } else {
                                                                        allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                                                    }
                                                                    String details2 = dataSnapshot.child(yearr).child(monthh).child("all").getValue(String.class);
                                                                    allsuesr.child(yearr).child(monthh).child("all").setValue(String.valueOf(Integer.parseInt(details2) + 1));
                                                                } else {
                                                                    allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                                                }
                                                            } else {
                                                                allsuesr.child(yearr).child("all").setValue("1");
                                                                allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                                                allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");

                                                            }
                                                        }

                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                                        }
                                                    });
                                                    finish();
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                progressDialog.cancel();
                                                Toast.makeText(getApplicationContext(), "You Already Have A Higher Plan", Toast.LENGTH_LONG).show();
                                            }
                                            break;
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                        } else {
                            // Unknown code: a toast is shown and the dialog dismissed; nothing
                            // further is read or written.
                            Toast.makeText(getApplicationContext(), "Invalid Voucher Code", Toast.LENGTH_LONG).show();
                            progressDialog.cancel();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }
        });
        // Hides the blur and voucher card shown by the coupon button, leaving any typed code in
        // the field.
        imageButton.setOnClickListener(view -> {
            RealtimeBlurView realtimeBlurView=findViewById(R.id.blur);
                realtimeBlurView.setVisibility(View.INVISIBLE);
                CardView cardView=findViewById(R.id.voucher);
                cardView.setVisibility(View.INVISIBLE);
        });
        // Reads the email and number cached in the eortvuid preferences; absent keys fall back to
        // the literal default text, which then goes into the checkout prefill.
        final SharedPreferences sharedPreferences = getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
        String email = sharedPreferences.getString("useremail", "No name defined");
        String number = sharedPreferences.getString("usernumber", "No name defined");
        emaill = email;
        numberr=number;
        // The plan card with a running bounce animation is the selected one
        button1.setOnClickListener(view -> user.addListenerForSingleValueEvent(new ValueEventListener() {
            // Re-reads the current plan on every press of the select button, then opens checkout
            // only when the bouncing card is an upgrade for that plan. A null type throws at
            // requireNonNull in whichever card branch runs.
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // animation belongs to the 6-month card, animation3 to the 3-month card,
                // animation2 to the 1-month card and animation4 to the 12-month card. Tapping a
                // card clears the others, so at most one of the four checks below passes.
                Animation animation=cardView3.getAnimation();
                Animation animation3= cardView.getAnimation();
                Animation animation2=cardView12.getAnimation();
                Animation animation4=cardView4.getAnimation();
                final String subsscription = dataSnapshot.child("type").getValue(String.class);
                // 6-month card: opens checkout from Basic or Three Monthly; every other plan gets
                // the refusal toast.
                if ((animation != null)&&(animation.hasStarted()) && (!animation.hasEnded())) {
                    switch (Objects.requireNonNull(subsscription)) {
                        case "Basic":
                            // Freezes card selection so that the bouncing card still identifies
                            // the purchased plan when onPaymentSuccess runs.
                            press="No";
                            // India opens checkout in INR and every other country in USD; country
                            // must already have been set by getLocation.
                            if(country.equals("India")){
                            startPayment();
                            } else {
                                startPayment2();
                            }
                            break;
                        case "Three Monthly":
                            press="No";
                            if(country.equals("India")){
                                startPayment();
                            } else {
                                startPayment2();
                            }
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), "You Already Have A Higher Plan", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                // 3-month card: opens checkout only from Basic.
                if((animation3 != null)&&(animation3.hasStarted()) && (!animation3.hasEnded()))
                {
                    switch (Objects.requireNonNull(subsscription)) {
                        case "Basic":
                            press="No";
                            if(country.equals("India")){
                                startPayment();
                            } else {
                                startPayment2();
                            }
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), "You Already Have A Higher Plan", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                // 12-month card: opens checkout from Basic, Mediocre or Three Monthly; Supreme and
                // any other type get the refusal toast.
                if((animation4 != null)&&(animation4.hasStarted()) && (!animation4.hasEnded())) {
                    switch (Objects.requireNonNull(subsscription)) {
                        case "Basic":
                        case "Mediocre":
                        case "Three Monthly":
                            press="No";
                            if(country.equals("India")){
                                startPayment();
                            } else {
                                startPayment2();
                            }
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), "You Already Have A Higher Plan", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                // The 1-month card never opens checkout, whatever the current plan.
                if((animation2 != null&&(animation2.hasStarted()) && (!animation2.hasEnded())))
                {
                    Toast.makeText(getApplicationContext(), "You Already Have A Higher Plan",Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        }));
        // Applies the heavy display face to the label with id go.
        TextView textView7=findViewById(R.id.go);
        textView7.setTypeface(typeface2);
        // Card taps take effect only while press is Yes. The tapped card starts the bounce, the
        // other three are cleared so exactly one runs, the select button replaces the coupon
        // button, and amount is set from the card's price. This 6-month card uses half.
        cardView3.setOnClickListener(view -> {
            if ( press.equals("Yes")) {
                final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                cardView3.startAnimation(myAnim);
                cardView.clearAnimation();
                cardView4.clearAnimation();
                cardView12.clearAnimation();
                button1.setVisibility(View.VISIBLE);
                button.setVisibility(View.INVISIBLE);
                // parseInt needs the price loaded by getLocation's request; a null or non-integer
                // price string throws NumberFormatException here. A half of 799 gives 79900.
                amount= Integer.parseInt(half)*100;
            }

        });
        // 1-month card: same selection steps, amount from monthly.
        cardView12.setOnClickListener(view -> {
            if ( press.equals("Yes")) {
                final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                cardView12.startAnimation(myAnim);
                cardView.clearAnimation();
                cardView3.clearAnimation();
                cardView4.clearAnimation();
                button1.setVisibility(View.VISIBLE);
                button.setVisibility(View.INVISIBLE);
                amount= Integer.parseInt(monthly)*100;
            }
        });
        // 3-month card: same selection steps, amount from threemonthly.
        cardView.setOnClickListener(view -> {
            if ( press.equals("Yes")) {
                final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                cardView.startAnimation(myAnim);
                cardView3.clearAnimation();
                cardView12.clearAnimation();
                cardView4.clearAnimation();
                button1.setVisibility(View.VISIBLE);
                button.setVisibility(View.INVISIBLE);
                amount= Integer.parseInt(threemonthly)*100;
            }
        });
        // 12-month card: same selection steps, amount from yearly.
        cardView4.setOnClickListener(view -> {
            if ( press.equals("Yes")) {
                final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                cardView4.startAnimation(myAnim);
                cardView3.clearAnimation();
                cardView12.clearAnimation();
                cardView.clearAnimation();
                button1.setVisibility(View.VISIBLE);
                button.setVisibility(View.INVISIBLE);
                amount= Integer.parseInt(yearly)*100;
            }
        });
    }
    /**
     * Opens Razorpay Checkout in INR with the amount set by the last card tap and the cached email
     * and number as prefill. The result comes back through onPaymentSuccess or onPaymentError; any
     * exception while building the options or opening checkout is shown as a toast and press stays
     * No.
     */
    public void startPayment() {
        final Activity activity = UpgradePlan.this;
        final Checkout co = new Checkout();
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");
        try {
            JSONObject options = new JSONObject();
            options.put("amount", amount);
            options.put("name", "StreamHub Subscription");
            options.put("currency", "INR");
            // Dotted option names are put as flat keys in the options object.
            options.put("prefill.email", emaill);
            options.put("prefill.contact",numberr);
            options.put("payment_capture", true);
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same as startPayment except the currency is USD; it is called when the geocoded country is
     * not India. The amount is still the price times 100, so a price of 5 charges 500 cents.
     */
    public void startPayment2() {
        final Activity activity = UpgradePlan.this;
        final Checkout co = new Checkout();
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");
        try {
            JSONObject options = new JSONObject();
            options.put("amount", amount);
            options.put("name", "StreamHub Subscription");
            options.put("currency", "USD");
            options.put("prefill.email", emaill);
            options.put("prefill.contact",numberr);
            options.put("payment_capture", true);
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Sets or clears the given bits in the window's layout flags and reapplies the attributes,
     * leaving all other bits as they were. Example: flags 1010 in binary with bits 0010 and on
     * false become 1000. onCreate uses it to clear the translucent status flag.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * Called by Checkout with the payment id s after a successful charge. It re-reads the
     * subscription and decides what was bought from the card that is still bouncing: the 12-month
     * card gives Supreme plus 365 days, the 3-month card gives Three Monthly plus 90 days, the
     * 1-month card only shows the refusal toast, and every other case is applied as the 6-month
     * plan, Mediocre plus 180 days.
     */
    @Override
    public void onPaymentSuccess(String s) {
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        user.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // type and expiry are read fresh here rather than reused from the select button's
                // read.
                final String subsscription = dataSnapshot.child("type").getValue(String.class);
                final String expires = dataSnapshot.child("name").getValue(String.class);
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");
                // One date feeds today's label, the record key and the counter keys, so they all
                // agree.
                final Date date = Calendar.getInstance().getTime();
                final String today = simpleDateFormat.format(date);
                final String now = simpleDateFormat2.format(date);
                Animation animation=cardView3.getAnimation();
                Animation animation3= cardView.getAnimation();
                Animation animation2=cardView12.getAnimation();
                Animation animation4=cardView4.getAnimation();
                // The plan card with a running bounce animation is the one that was paid for
                if ((animation4 != null)&&(animation4.hasStarted()) && (!animation4.hasEnded())) {
                    // Same allowed plans as the select button's 12-month branch: Basic, Mediocre
                    // and Three Monthly.
                    switch (Objects.requireNonNull(subsscription)) {
                        case "Basic":
                        case "Mediocre":
                        case "Three Monthly":
                            try {
                                // The stored expiry must parse as dd-MM-yyyy; a parse failure
                                // prints the trace and skips every write below.
                                Date date3=simpleDateFormat.parse(expires);
                                Objects.requireNonNull(date3);
                                Date date6=date3;
                                Calendar cal2 = Calendar.getInstance();
                                cal2.setTime(date3);
                                // Extends from the stored expiry, so a Mediocre plan with 40 days
                                // left ends 405 days from today.
                                cal2.add(Calendar.DATE, +365);
                                date6= cal2.getTime();
                                final String expire=simpleDateFormat.format(date6);
                                user.child("name").setValue(expire);
                                user.child("image").setValue(getString(R.string.content_server) + "assets/365days.png");
                                user.child("type").setValue("Supreme");
                                SharedPreferences sharedPreferences=getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor=sharedPreferences.edit();
                                editor.remove("subscription");
                                editor.putString("subscription",expire);
                                editor.apply();
                                final DatabaseReference allsubs=FirebaseDatabase.getInstance().getReference("All Subscriptions");
                                allsubs.child(now).child("type").setValue("Supreme");
                                // Stores the checkout payment id in place of the Coupon Code
                                // marker used by vouchers.
                                allsubs.child(now).child("paymentid").setValue(s);
                                allsubs.child(now).child("uid").setValue(uid);
                                allsubs.child(now).child("location").setValue(country);
                                // Recorded currency is INR for India and a dollar sign otherwise,
                                // following the same country test that picked the checkout
                                // currency.
                                if(country.equals("India"))
                                {
                                    allsubs.child(now).child("currency").setValue("INR");
                                } else {
                                    allsubs.child(now).child("currency").setValue("$");
                                }
                                allsubs.child(now).child("paidthrough").setValue("android");
                                allsubs.child(now).child("name").setValue(expire);
                                // amountpaid is the price string as fetched, not the times-100
                                // checkout amount.
                                allsubs.child(now).child("amountpaid").setValue(yearly);
                                allsubs.child(now).child("by").setValue("Subscription started on -  "+today);
                                allsubs.child(now).child("image").setValue(getString(R.string.content_server) + "assets/365days.png");
                                Toast.makeText(getApplicationContext(), "Subscription Upgraded",Toast.LENGTH_LONG).show();
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormaty=new SimpleDateFormat("yyyy");
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatm=new SimpleDateFormat("MM");
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatd=new SimpleDateFormat("dd");
                                final DatabaseReference allsuesr=FirebaseDatabase.getInstance().getReference("All Subscriptions").child("Counts");
                                final String yearr=simpleDateFormaty.format(date);
                                final String dayy=simpleDateFormatd.format(date);
                                final String monthh=simpleDateFormatm.format(date);
                                allsuesr.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        // Same year, month and day counter update as in the
                                        // voucher flow.
                                        if(dataSnapshot.child(yearr).exists()){
                                            String details=dataSnapshot.child(yearr).child("all").getValue(String.class);
                                            allsuesr.child(yearr).child("all").setValue(String.valueOf(Integer.parseInt(details)+1));
                                            if(dataSnapshot.child(yearr).child(monthh).exists()){
                                                if (dataSnapshot.child(yearr).child(monthh).child(dayy).exists()){
                                                    String details3=dataSnapshot.child(yearr).child(monthh).child(dayy).child("all").getValue(String.class);
                                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue(String.valueOf(Integer.parseInt(details3)+1));
                                                } else {
                                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                                }
                                                String details2 = dataSnapshot.child(yearr).child(monthh).child("all").getValue(String.class);
                                                allsuesr.child(yearr).child(monthh).child("all").setValue(String.valueOf(Integer.parseInt(details2)+1));
                                            } else {
                                                allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                                allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                            }
                                        } else {
                                            allsuesr.child(yearr).child("all").setValue("1");
                                            allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                            allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");

                                        }
                                    }
                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });
                                // Ends the screen after issuing the writes; the progress dialog
                                // shown above is not cancelled on this path before finish.
                                finish();

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), "You Already Have A Higher Plan", Toast.LENGTH_LONG).show();
                            break;
                    }
                } else if(animation2 != null&&(animation2.hasStarted()) && (!animation2.hasEnded())){
                    Toast.makeText(getApplicationContext(), "You Already Have A Higher Plan",Toast.LENGTH_LONG).show();
                } else if ((animation3 != null)&&(animation3.hasStarted()) && (!animation3.hasEnded())) {
                    // A 3-month purchase is applied only over Basic; any other type gets the
                    // refusal toast, and a null type throws here.
                    if(subsscription.equals("Basic"))
                    {
                        try {
                            Date date3=simpleDateFormat.parse(expires);
                            Objects.requireNonNull(date3);
                            Date date6=date3;
                            Calendar cal2 = Calendar.getInstance();
                            cal2.setTime(date3);
                            // 90 days on top of the stored expiry: a Basic plan with 10 days left
                            // ends 100 days from today.
                            cal2.add(Calendar.DATE, +90);
                            date6= cal2.getTime();
                            final String expire=simpleDateFormat.format(date6);
                            user.child("name").setValue(expire);
                            user.child("image").setValue(getString(R.string.content_server) + "assets/90days.png");
                            user.child("type").setValue("Three Monthly");
                            SharedPreferences sharedPreferences=getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor=sharedPreferences.edit();
                            editor.remove("subscription");
                            editor.putString("subscription",expire);
                            editor.apply();
                            final DatabaseReference allsubs=FirebaseDatabase.getInstance().getReference("All Subscriptions");
                            allsubs.child(now).child("type").setValue("Three Monthly");
                            allsubs.child(now).child("paymentid").setValue(s);
                            allsubs.child(now).child("uid").setValue(uid);
                            allsubs.child(now).child("location").setValue(country);
                            if(country.equals("India"))
                            {
                                allsubs.child(now).child("currency").setValue("INR");
                            } else {
                                allsubs.child(now).child("currency").setValue("$");
                            }
                            allsubs.child(now).child("paidthrough").setValue("android");
                            allsubs.child(now).child("name").setValue(expire);
                            // Records the 3-month price string as the amount paid.
                            allsubs.child(now).child("amountpaid").setValue(threemonthly);
                            allsubs.child(now).child("by").setValue("Subscription started on -  "+today);
                            allsubs.child(now).child("image").setValue(getString(R.string.content_server) + "assets/90days.png");
                            Toast.makeText(getApplicationContext(), "Subscription Upgraded",Toast.LENGTH_LONG).show();
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormaty=new SimpleDateFormat("yyyy");
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatm=new SimpleDateFormat("MM");
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatd=new SimpleDateFormat("dd");
                            final DatabaseReference allsuesr=FirebaseDatabase.getInstance().getReference("All Subscriptions").child("Counts");
                            final String yearr=simpleDateFormaty.format(date);
                            final String dayy=simpleDateFormatd.format(date);
                            final String monthh=simpleDateFormatm.format(date);
                            allsuesr.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if(dataSnapshot.child(yearr).exists()){
                                        String details=dataSnapshot.child(yearr).child("all").getValue(String.class);
                                        allsuesr.child(yearr).child("all").setValue(String.valueOf(Integer.parseInt(details)+1));
                                        if(dataSnapshot.child(yearr).child(monthh).exists()){
                                            if (dataSnapshot.child(yearr).child(monthh).child(dayy).exists()){
                                                String details3=dataSnapshot.child(yearr).child(monthh).child(dayy).child("all").getValue(String.class);
                                                allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue(String.valueOf(Integer.parseInt(details3)+1));
                                            } else {
                                                allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                            }
                                            String details2 = dataSnapshot.child(yearr).child(monthh).child("all").getValue(String.class);
                                            allsuesr.child(yearr).child(monthh).child("all").setValue(String.valueOf(Integer.parseInt(details2)+1));
                                        } else {
                                            allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                            allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                        }
                                    } else {
                                        allsuesr.child(yearr).child("all").setValue("1");
                                        allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                        allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");

                                    }
                                }
                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                            finish();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "You Already Have A Higher Plan", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Reached when neither the 12-month, 1-month nor 3-month card is bouncing,
                    // which covers the 6-month card and also the case where no card bounces at
                    // all; applied as the 6-month plan from Basic or Three Monthly.
                    switch (Objects.requireNonNull(subsscription)) {
                        case "Basic":
                        case "Three Monthly":
                            try {
                                Date date3=simpleDateFormat.parse(expires);
                                Objects.requireNonNull(date3);
                                Date date6=date3;
                                Calendar cal2 = Calendar.getInstance();
                                cal2.setTime(date3);
                                // 180 days on top of the stored expiry: a Three Monthly plan with
                                // 20 days left ends 200 days from today.
                                cal2.add(Calendar.DATE, +180);
                                date6= cal2.getTime();
                                final String expire=simpleDateFormat.format(date6);
                                user.child("name").setValue(expire);
                                user.child("image").setValue(getString(R.string.content_server) + "assets/180days.png");
                                user.child("type").setValue("Mediocre");
                                SharedPreferences sharedPreferences=getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor=sharedPreferences.edit();
                                editor.remove("subscription");
                                editor.putString("subscription",expire);
                                editor.apply();
                                final DatabaseReference allsubs=FirebaseDatabase.getInstance().getReference("All Subscriptions");
                                allsubs.child(now).child("type").setValue("Mediocre");
                                allsubs.child(now).child("paymentid").setValue(s);
                                allsubs.child(now).child("uid").setValue(uid);
                                allsubs.child(now).child("location").setValue(country);
                                if(country.equals("India"))
                                {
                                    allsubs.child(now).child("currency").setValue("INR");
                                } else {
                                    allsubs.child(now).child("currency").setValue("$");
                                }
                                allsubs.child(now).child("paidthrough").setValue("android");
                                allsubs.child(now).child("name").setValue(expire);
                                // Records the 6-month price string as the amount paid.
                                allsubs.child(now).child("amountpaid").setValue(half);
                                allsubs.child(now).child("by").setValue("Subscription started on -  "+today);
                                allsubs.child(now).child("image").setValue(getString(R.string.content_server) + "assets/180days.png");
                                Toast.makeText(getApplicationContext(), "Subscription Upgraded",Toast.LENGTH_LONG).show();
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormaty=new SimpleDateFormat("yyyy");
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatm=new SimpleDateFormat("MM");
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatd=new SimpleDateFormat("dd");
                                final DatabaseReference allsuesr=FirebaseDatabase.getInstance().getReference("All Subscriptions").child("Counts");
                                final String yearr=simpleDateFormaty.format(date);
                                final String dayy=simpleDateFormatd.format(date);
                                final String monthh=simpleDateFormatm.format(date);
                                allsuesr.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        if(dataSnapshot.child(yearr).exists()){
                                            String details=dataSnapshot.child(yearr).child("all").getValue(String.class);
                                            allsuesr.child(yearr).child("all").setValue(String.valueOf(Integer.parseInt(details)+1));
                                            if(dataSnapshot.child(yearr).child(monthh).exists()){
                                                if (dataSnapshot.child(yearr).child(monthh).child(dayy).exists()){
                                                    String details3=dataSnapshot.child(yearr).child(monthh).child(dayy).child("all").getValue(String.class);
                                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue(String.valueOf(Integer.parseInt(details3)+1));
                                                } else {
                                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                                }
                                                String details2 = dataSnapshot.child(yearr).child(monthh).child("all").getValue(String.class);
                                                allsuesr.child(yearr).child(monthh).child("all").setValue(String.valueOf(Integer.parseInt(details2)+1));
                                            } else {
                                                allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                                allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                            }
                                        } else {
                                            allsuesr.child(yearr).child("all").setValue("1");
                                            allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                            allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");

                                        }
                                    }
                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });
                                finish();

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), "You Already Have A Higher Plan", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }
    /**
     * Called by Checkout when payment does not complete. Setting press back to Yes lets the user
     * tap a different card again; the error code i and message s are not shown.
     */
    @Override
    public void onPaymentError(int i, String s) {
        press="Yes";
        Toast.makeText(getApplicationContext(),"Payment Failed" ,Toast.LENGTH_LONG).show();

    }

    /**
     * Asks for fine location with request code 11, the same code onRequestPermissionsResult
     * checks.
     */
    private void RequestMultiplePermission() {
        ActivityCompat.requestPermissions(UpgradePlan.this, new String[]{ACCESS_FINE_LOCATION}, 11);
    }

    /**
     * A grant continues into getLocation; a refusal, or an empty result array, leaves the screen
     * through onBackPressed, so prices are never loaded without the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 11){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * Resolves the user's region from the last known location, stores it under the user node and
     * loads prices for it. With an address, India gets the domestic price keys and rupee symbol
     * and any other country the International keys and a dollar sign. With no address or no
     * location, India, Mumbai and Maharashtra are written and domestic prices loaded; country is
     * set in every branch except when the geocoder throws.
     */
    private void getLocation(){
        fusedLocationProviderClient.getLastLocation().addOnCompleteListener(task -> {
            // getLastLocation can return null, which takes the India default branch at the end.
            Location location=task.getResult();
            if(location != null){
                Geocoder geocoder=new Geocoder(UpgradePlan.this, Locale.getDefault());
                try {
                    // Reverse geocoding for at most one address; an IOException is caught below,
                    // printing only the trace, so country stays unset and no price request is
                    // made.
                    List<Address> addressList=geocoder.getFromLocation(location.getLatitude(),location.getLongitude(),1);
                    if(addressList != null && !addressList.isEmpty()) {
                        user2.child("country").setValue(addressList.get(0).getCountryName());
                        RealtimeBlurView realtimeBlurView=findViewById(R.id.real);
                        realtimeBlurView.setVisibility(View.VISIBLE);
                        // country is set here, before the price request, and is read later by the
                        // select button and onPaymentSuccess.
                        country = addressList.get(0).getCountryName();
                        user2.child("country").setValue(addressList.get(0).getCountryName());
                        user2.child("city").setValue(addressList.get(0).getLocality());
                        user2.child("state").setValue(addressList.get(0).getAdminArea());
                        // Exact text match on the country name, which comes from a Geocoder built
                        // with the device's default locale.
                        if(addressList.get(0).getCountryName().equals("India"))
                        {
                            TextView textView2 = findViewById(R.id.rs);
                            TextView textView3 = findViewById(R.id.rs1);
                            TextView textView4 = findViewById(R.id.rs3);
                            TextView textView5 = findViewById(R.id.rs4);
                            textView2.setText(R.string.Rs);
                            textView3.setText(R.string.Rs);
                            textView4.setText(R.string.Rs);
                            textView5.setText(R.string.Rs);
                            // Each branch builds its own request queue and sends a GET for the
                            // same price file; the branches differ only in which JSON keys are
                            // read and which currency symbol is shown.
                            RequestQueue requestQueue = Volley.newRequestQueue(UpgradePlan.this);
                            // On success the four price strings fill their labels and the four
                            // cards are made visible; a missing key throws JSONException, which is
                            // printed and leaves the remaining prices unset and the cards
                            // untouched.
                            StringRequest stringRequest = new StringRequest(Request.Method.GET, getString(R.string.content_server) + "json/Normal%20Data.json", response -> {
                                try {
                                    JSONObject jsonObject=new JSONObject(response);
                                    monthly=jsonObject.getString("1 Month Plan");
                                    half=jsonObject.getString("6 Month Plan");
                                    yearly=jsonObject.getString("12 Month Plan");
                                    threemonthly=jsonObject.getString("3 Month Plan");
                                    price1.setText(monthly);
                                    price.setText(threemonthly);
                                    price3.setText(half);
                                    price4.setText(yearly);
                                    cardView4.setVisibility(View.VISIBLE);
                                    cardView.setVisibility(View.VISIBLE);
                                    cardView3.setVisibility(View.VISIBLE);
                                    cardView12.setVisibility(View.VISIBLE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }, error -> Toast.makeText(getApplicationContext(), "Error Code - "+(error.networkResponse != null ? error.networkResponse.statusCode : "unknown"), Toast.LENGTH_LONG).show()) {

                                // Asks for and declares JSON on the request.
                                @Override
                                public Map<String, String> getHeaders() {
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("Content-Type", "application/json");
                                    headers.put("Accept", "application/json");
                                    return headers;
                                }

                                @Override
                                public byte[] getBody() {
                                    // Sends an empty body with the GET.
                                    return new byte[0];
                                }
                            };
                            // 15-second timeout with one retry; Volley adds timeout times the
                            // multiplier before retrying, so the retry waits 30 seconds.
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
                            requestQueue.add(stringRequest);
                        } else {
                            RequestQueue requestQueue = Volley.newRequestQueue(UpgradePlan.this);
                            StringRequest stringRequest = new StringRequest(Request.Method.GET, getString(R.string.content_server) + "json/Normal%20Data.json", response -> {
                                try {
                                    JSONObject jsonObject=new JSONObject(response);
                                    // Non-India addresses read the International variants of the
                                    // same four price keys.
                                    monthly=jsonObject.getString("1 Month Plan International");
                                    half=jsonObject.getString("6 Month Plan International");
                                    yearly=jsonObject.getString("12 Month Plan International");
                                    threemonthly=jsonObject.getString("3 Month Plan International");
                                    price1.setText(monthly);
                                    price.setText(threemonthly);
                                    price3.setText(half);
                                    price4.setText(yearly);
                                    cardView4.setVisibility(View.VISIBLE);
                                    cardView.setVisibility(View.VISIBLE);
                                    cardView3.setVisibility(View.VISIBLE);
                                    cardView12.setVisibility(View.VISIBLE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }, error -> Toast.makeText(getApplicationContext(), "Error Code - "+(error.networkResponse != null ? error.networkResponse.statusCode : "unknown"), Toast.LENGTH_LONG).show()) {

                                @Override
                                public Map<String, String> getHeaders() {
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("Content-Type", "application/json");
                                    headers.put("Accept", "application/json");
                                    return headers;
                                }

                                @Override
                                public byte[] getBody() {
                                    return new byte[0];
                                }
                            };
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
                            requestQueue.add(stringRequest);
                            // The dollar sign is shown right after the request is queued, before
                            // the prices arrive.
                            TextView textView2 = findViewById(R.id.rs);
                            TextView textView3 = findViewById(R.id.rs1);
                            TextView textView4 = findViewById(R.id.rs3);
                            TextView textView5 = findViewById(R.id.rs4);
                            textView2.setText("$");
                            textView3.setText("$");
                            textView4.setText("$");
                            textView5.setText("$");
                        }
                    }  else {
                        // Address lookup returned nothing: fixed India, Mumbai and Maharashtra
                        // values are stored and domestic pricing is loaded, exactly as for a
                        // missing location.
                        user2.child("country").setValue("India");
                        RealtimeBlurView realtimeBlurView=findViewById(R.id.real);
                        realtimeBlurView.setVisibility(View.VISIBLE);
                        country = "India";
                        user2.child("country").setValue("India");
                        user2.child("city").setValue("Mumbai");
                        user2.child("state").setValue("Maharashtra");
                        TextView textView2 = findViewById(R.id.rs);
                        TextView textView3 = findViewById(R.id.rs1);
                        TextView textView4 = findViewById(R.id.rs3);
                        TextView textView5 = findViewById(R.id.rs4);
                        textView2.setText(R.string.Rs);
                        textView3.setText(R.string.Rs);
                        textView4.setText(R.string.Rs);
                        textView5.setText(R.string.Rs);
                        RequestQueue requestQueue = Volley.newRequestQueue(UpgradePlan.this);
                        StringRequest stringRequest = new StringRequest(Request.Method.GET, getString(R.string.content_server) + "json/Normal%20Data.json", response -> {
                            try {
                                JSONObject jsonObject=new JSONObject(response);
                                monthly=jsonObject.getString("1 Month Plan");
                                half=jsonObject.getString("6 Month Plan");
                                yearly=jsonObject.getString("12 Month Plan");
                                threemonthly=jsonObject.getString("3 Month Plan");
                                price1.setText(monthly);
                                price.setText(threemonthly);
                                price3.setText(half);
                                price4.setText(yearly);
                                cardView4.setVisibility(View.VISIBLE);
                                cardView.setVisibility(View.VISIBLE);
                                cardView3.setVisibility(View.VISIBLE);
                                cardView12.setVisibility(View.VISIBLE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, error -> Toast.makeText(getApplicationContext(), "Error Code - "+(error.networkResponse != null ? error.networkResponse.statusCode : "unknown"), Toast.LENGTH_LONG).show()) {

                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> headers = new HashMap<>();
                                headers.put("Content-Type", "application/json");
                                headers.put("Accept", "application/json");
                                return headers;
                            }

                            @Override
                            public byte[] getBody() {
                                return new byte[0];
                            }
                        };
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
                        requestQueue.add(stringRequest);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // No last known location: the same India defaults and domestic price request as
                // the empty-address case.
                user2.child("country").setValue("India");
                RealtimeBlurView realtimeBlurView=findViewById(R.id.real);
                realtimeBlurView.setVisibility(View.VISIBLE);
                country = "India";
                user2.child("country").setValue("India");
                user2.child("city").setValue("Mumbai");
                user2.child("state").setValue("Maharashtra");
                TextView textView2 = findViewById(R.id.rs);
                TextView textView3 = findViewById(R.id.rs1);
                TextView textView4 = findViewById(R.id.rs3);
                TextView textView5 = findViewById(R.id.rs4);
                textView2.setText(R.string.Rs);
                textView3.setText(R.string.Rs);
                textView4.setText(R.string.Rs);
                textView5.setText(R.string.Rs);
                RequestQueue requestQueue = Volley.newRequestQueue(UpgradePlan.this);
                StringRequest stringRequest = new StringRequest(Request.Method.GET, getString(R.string.content_server) + "json/Normal%20Data.json", response -> {
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        monthly=jsonObject.getString("1 Month Plan");
                        half=jsonObject.getString("6 Month Plan");
                        yearly=jsonObject.getString("12 Month Plan");
                        threemonthly=jsonObject.getString("3 Month Plan");
                        price1.setText(monthly);
                        price.setText(threemonthly);
                        price3.setText(half);
                        price4.setText(yearly);
                        cardView4.setVisibility(View.VISIBLE);
                        cardView.setVisibility(View.VISIBLE);
                        cardView3.setVisibility(View.VISIBLE);
                        cardView12.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> Toast.makeText(getApplicationContext(), "Error Code - "+(error.networkResponse != null ? error.networkResponse.statusCode : "unknown"), Toast.LENGTH_LONG).show()) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Accept", "application/json");
                        return headers;
                    }

                    @Override
                    public byte[] getBody() {
                        return new byte[0];
                    }
                };
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
                requestQueue.add(stringRequest);
            }

        });
    }
    /**
     * True only when fine location is already granted; onCreate uses it to choose between fetching
     * the location now and asking for the permission first.
     */
    private boolean CheckingPermissionIsEnabledOrNot() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION);

        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED;

    }
}
