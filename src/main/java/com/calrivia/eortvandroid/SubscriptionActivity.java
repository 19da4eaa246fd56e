/*
 * Runs the subscription screen: it locates the user, loads plan prices for their country, lets one
 * of four plan cards be picked, and records a subscription after a voucher code or a Razorpay
 * checkout succeeds. The view button leads through a location-permission check into getLocation,
 * which sets country and fills the prices. A card tap then sets amount, and the select button
 * opens checkout in INR or USD. The voucher path and onPaymentSuccess each write the user's
 * subscription, a global record and year, month and day counters to Firebase, save the expiry in
 * preferences and finish the screen.
 */
package com.calrivia.eortvandroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.android.volley.RetryPolicy;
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

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * The activity is also the checkout's result listener. Razorpay calls onPaymentSuccess or
 * onPaymentError on it after checkout.open, so the chosen plan, its price strings and the country
 * are kept in fields that those callbacks can read later.
 */
public class SubscriptionActivity extends AppCompatActivity implements PaymentResultListener {

    /**
     * Holds the country name from the geocoder, or "India" when no location or address is found.
     * Only the exact value "India" selects INR checkout and the Rs labels; any other value selects
     * USD. It is assigned only inside getLocation, and the select button and the voucher records
     * read it, so both rely on getLocation having completed first.
     */
    private String country;
    /**
     * Price of the chosen plan in currency subunits, set by a card tap to the plan's price times
     * 100 and handed to checkout unchanged. It stays 0 until a card has been tapped.
     */
    private int amount;
    /**
     * One dialog serves both the voucher lookup and the post-payment writes. The invalid-voucher
     * path cancels it, and the successful paths leave the screen with finish() instead.
     */
    private ProgressDialog progressDialog;
    /**
     * The four plan cards. The bounce animation running on one of them doubles as the record of
     * which plan was chosen, and onPaymentSuccess reads it back to pick the plan branch.
     */
    private CardView card1,card2,card3,card4;
    /**
     * Price views filled from the fetched JSON: price1 shows monthly, price shows threemonthly,
     * price3 shows half and price4 shows yearly.
     */
    private TextView price,price3,price1,price4;
    /**
     * User id from the intent extras. It keys the Users node and is copied into every global
     * subscription record and every failure record.
     */
    private String uid;
    private DatabaseReference user;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Checkout prefill values. onCreate replaces them with the stored useremail and usernumber
     * preferences, or with "No name defined" when a key is absent.
     */
    private String emaill=" ";
    private String numberr=" ";
    /**
     * Plan prices kept exactly as the JSON strings: yearly for 12 months, monthly for 1, half for
     * 6 and threemonthly for 3. A card tap parses them with Integer.parseInt, while the payment
     * records store them unparsed as amountpaid.
     */
    private String yearly;
    private String monthly;
    /**
     * Selection lock. "Yes" lets card taps change the plan; the select button sets "No", so the
     * chosen card's animation stays put during checkout; onPaymentError sets it back to "Yes".
     */
    private String press;
    private String half;
    private String threemonthly;



    /**
     * Binds views, fonts and click handlers and resolves the user's database reference. No
     * location, price or voucher work starts here; each begins only when its button is pressed.
     */
    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        progressDialog=new ProgressDialog(SubscriptionActivity.this);


        // Lays the content out beneath the status bar. It then clears FLAG_TRANSLUCENT_STATUS,
        // because setStatusBarColor only takes effect when that flag is off, and makes the bar
        // fully transparent over the layout.
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setWindowFlag(SubscriptionActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        fusedLocationProviderClient= LocationServices.getFusedLocationProviderClient(SubscriptionActivity.this);


        // The screen needs extras carrying "uid". requireNonNull throws NullPointerException here
        // when the intent has no extras, before any view is bound.
        Bundle extras = getIntent().getExtras();
        Objects.requireNonNull(extras);
        uid=extras.getString("uid");

        Typeface typeface1 = Typeface.createFromAsset(getAssets(),"fonts/Frutiger_bold.ttf");
        Typeface typeface3= Typeface.createFromAsset(getAssets(), "fonts/SF-Pro-Display-Heavy.otf");
        Typeface typeface2=Typeface.createFromAsset(getAssets(), "fonts/Frutiger.ttf");

        Button coupon=findViewById(R.id.coupon);



        // Cards start unlocked so the first tap can choose a plan.
        press="Yes";
        price1=findViewById(R.id.price1);
        price3=findViewById(R.id.price3);
        price4=findViewById(R.id.price4);
        price=findViewById(R.id.price);
        ImageButton ibut=findViewById(R.id.cancel);


        card1=findViewById(R.id.card1);
        card2=findViewById(R.id.card2);
        card3=findViewById(R.id.card3);
        card4=findViewById(R.id.card4);

        TextView vaucher=findViewById(R.id.enter);
        vaucher.setTypeface(typeface2);


        // Every per-user write in this class goes under Users/<uid>: the location fields and the
        // dated Subscriptions entries.
        user= FirebaseDatabase.getInstance().getReference("Users").child(uid);

    EditText edi=findViewById(R.id.editi);
    edi.setTypeface(typeface1);

    Button nik=findViewById(R.id.submit);
    nik.setTypeface(typeface2);


    // Voucher redemption. An empty or whitespace-only entry only shows a toast. Otherwise the
    // whole Codes node is read once and the trimmed text is looked up as a child key of it.
    nik.setOnClickListener(view -> {
        String s = edi.getText().toString().trim();
        if(TextUtils.isEmpty(s)){
            Toast.makeText(getApplicationContext(),"Please Type A Voucher Code",Toast.LENGTH_LONG).show();
        }else {
            progressDialog.setMessage("Just A Moment");
            progressDialog.show();
            DatabaseReference code= FirebaseDatabase.getInstance().getReference("Codes");
            code.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A code is valid only when a child with exactly that key exists. Its duration
                    // string then selects one of four plans, and each plan writes the same set of
                    // records with its own day count, image and type name.
                    if(dataSnapshot.child(s).exists()){
                        String duration=dataSnapshot.child(s).child("duration").getValue(String.class);
                        // A duration that matches none of the four labels runs no case. In that
                        // event nothing is written, the dialog stays up and the screen stays open.
                        switch (duration) {
                            // 1 Month voucher: 30 days, image 30days.png, type Basic.
                            case "1 Month": {

                                // One timestamp c feeds every date and key below, so the user
                                // entry, the global record and the counters all agree. df gives
                                // the displayed dd-MM-yyyy form, dff gives the yyyy-MM-dd key of
                                // the user's Subscriptions entry, and allSubs gives a key down to
                                // the millisecond for the global record.
                                Date c = Calendar.getInstance().getTime();
                                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                                SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");

                                SimpleDateFormat allSubs=new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");
                                final String formattedDate = df.format(c);
                                final String made=dff.format(c);
                                final String alll=allSubs.format(c);

                                // Expiry is the start plus a fixed number of days, not calendar
                                // months. For example, day 1 of a 31-day month plus 30 gives day
                                // 31 of that same month. The result is formatted with df, so it is
                                // stored as dd-MM-yyyy text.
                                Calendar cc = Calendar.getInstance();
                                cc.setTime(c);
                                cc.add(Calendar.DATE, 30);
                                String output = df.format(cc.getTime());

                                // Status line stored with the subscription, built from the start
                                // date in dd-MM-yyyy form.
                                String h=new StringBuilder().append("Subscription started on -  ").append(formattedDate).toString();

                                // setValue replaces the whole Subscriptions/<yyyy-MM-dd> node with
                                // a MovieAdapter built from the image URL, the expiry and the
                                // status line, and type is then added as a child. A second
                                // subscription started on the same day therefore overwrites that
                                // same node.
                                MovieAdapter subs=new MovieAdapter(getString(R.string.content_server) + "assets/30days.png",output,h);
                                user.child("Subscriptions").child(made).setValue(subs);
                                user.child("Subscriptions").child(made).child("type").setValue("Basic");


                                // Deletes the redeemed code, so the same key fails the exists()
                                // check on any later attempt.
                                code.child(s).removeValue();

                                // Keeps a local copy of the expiry under "subscription" in the
                                // eortvuid preferences. The Editor applies removals before puts,
                                // so the key ends up holding the new expiry, and apply() saves it
                                // asynchronously.
                                SharedPreferences mPrefs = getSharedPreferences("eortvuid", MODE_PRIVATE);
                                SharedPreferences.Editor myEdit = mPrefs.edit();
                                myEdit.remove("subscription");
                                myEdit.putString("subscription", output);
                                myEdit.apply();

                                // Global record keyed by the millisecond timestamp, so two events
                                // get separate keys unless they fall in the same millisecond.
                                // Voucher records carry paymentid "Coupon Code" and currency INR
                                // whatever the country, and they have no amountpaid field.
                                DatabaseReference allsubs=FirebaseDatabase.getInstance().getReference("All Subscriptions");
                                allsubs.child(alll).setValue(subs);
                                allsubs.child(alll).child("paymentid").setValue("Coupon Code");
                                allsubs.child(alll).child("uid").setValue(uid);
                                allsubs.child(alll).child("location").setValue(country);
                                allsubs.child(alll).child("currency").setValue("INR");
                                allsubs.child(alll).child("paidthrough").setValue("android");
                                allsubs.child(alll).child("type").setValue("Basic");

                                // Counter keys are the zero-padded year, month and day of the same
                                // start time, for example month "03" and day "07". They are nested
                                // as Counts/<year>/<month>/<day>, each with its own "all" child.
                                SimpleDateFormat year=new SimpleDateFormat("yyyy");
                                SimpleDateFormat month=new SimpleDateFormat("MM");
                                SimpleDateFormat date=new SimpleDateFormat("dd");

                                DatabaseReference allsuesr=FirebaseDatabase.getInstance().getReference("All Subscriptions").child("Counts");

                                String yearr=year.format(c);
                                String dayy=date.format(c);
                                String monthh=month.format(c);

                                // Counts is read once, and each affected counter is rewritten from
                                // that snapshot. The counters are strings, so each one is parsed,
                                // incremented and written back as a string.
                                allsuesr.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // Handles three cases by what already exists. If the year
                                        // node is present, its "all" goes up, say from "41" to
                                        // "42", and the month and day are handled inside. If the
                                        // year is absent, the year, month and day counters all
                                        // start at "1".
                                        if(dataSnapshot.child(yearr).exists()){
                                            String yearCount=dataSnapshot.child(yearr).child("all").getValue(String.class);
                                            String aa=String.valueOf(Integer.parseInt(yearCount)+1);
                                            allsuesr.child(yearr).child("all").setValue(aa);
                                            // If the month exists, the day counter rises when the
                                            // day node exists, say from "2" to "3", or starts at
                                            // "1". The month counter then rises from its snapshot
                                            // value, say from "7" to "8". If the month is absent,
                                            // the month and day both start at "1" while the year
                                            // still increments.
                                            if(dataSnapshot.child(yearr).child(monthh).exists()){
                                                if(dataSnapshot.child(yearr).child(monthh).child(dayy).exists()){
                                                    String dayCount=dataSnapshot.child(yearr).child(monthh).child(dayy).child("all").getValue(String.class);
                                                    String bb=String.valueOf(Integer.parseInt(dayCount)+1);
                                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue(bb);
                                                }else{
                                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                                }
                                                String monthCount=dataSnapshot.child(yearr).child(monthh).child("all").getValue(String.class);
                                                String dd=String.valueOf(Integer.parseInt(monthCount)+1);
                                                allsuesr.child(yearr).child(monthh).child("all").setValue(dd);
                                            }else{
                                                allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                                allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                            }
                                        }else{
                                            allsuesr.child(yearr).child("all").setValue("1");
                                            allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                            allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                        }
                                    }
                                    // If the counter read is cancelled, every counter stays as it
                                    // was, while the subscription records above have already been
                                    // written.
                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });
                                // finish() runs as soon as the counter read is queued, not after
                                // it returns. The listener and the queued Firebase writes still
                                // complete after the screen has closed.
                                finish();
                            }break;

                            // 3 Month voucher: the same steps as the 1 Month case, using 90 days,
                            // image 90days.png and type Three Monthly.
                            case "3 Month": {
                                Date c = Calendar.getInstance().getTime();
                                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                                SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat allSubs=new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");

                                final String formattedDate = df.format(c);
                                final String made=dff.format(c);
                                final String alll=allSubs.format(c);

                                Calendar cc = Calendar.getInstance();
                                cc.setTime(c);
                                // Ninety days from c, so depending on month lengths the expiry can
                                // fall a day or two off the same day three months later.
                                cc.add(Calendar.DATE, 90);
                                String output = df.format(cc.getTime());

                                String h=new StringBuilder().append("Subscription started on -  ").append(formattedDate).toString();

                                MovieAdapter subs=new MovieAdapter(getString(R.string.content_server) + "assets/90days.png",output,h);
                                user.child("Subscriptions").child(made).setValue(subs);
                                user.child("Subscriptions").child(made).child("type").setValue("Three Monthly");

                                // As in each case, the code is removed only after the user entry
                                // has been written.
                                code.child(s).removeValue();

                                SharedPreferences mPrefs = getSharedPreferences("eortvuid", MODE_PRIVATE);
                                SharedPreferences.Editor myEdit = mPrefs.edit();
                                myEdit.remove("subscription");
                                myEdit.putString("subscription", output);
                                myEdit.apply();

                                DatabaseReference allsubs=FirebaseDatabase.getInstance().getReference("All Subscriptions");
                                allsubs.child(alll).setValue(subs);
                                allsubs.child(alll).child("paymentid").setValue("Coupon Code");
                                allsubs.child(alll).child("uid").setValue(uid);
                                // country is copied here as it stands, so it is whatever
                                // getLocation last set.
                                allsubs.child(alll).child("location").setValue(country);
                                allsubs.child(alll).child("currency").setValue("INR");
                                allsubs.child(alll).child("paidthrough").setValue("android");
                                allsubs.child(alll).child("type").setValue("Three Monthly");

                                SimpleDateFormat year=new SimpleDateFormat("yyyy");
                                SimpleDateFormat month=new SimpleDateFormat("MM");
                                SimpleDateFormat date=new SimpleDateFormat("dd");

                                DatabaseReference allsuesr=FirebaseDatabase.getInstance().getReference("All Subscriptions").child("Counts");

                                String yearr=year.format(c);
                                String dayy=date.format(c);
                                String monthh=month.format(c);

                                allsuesr.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        if(dataSnapshot.child(yearr).exists()){
                                            String yearCount=dataSnapshot.child(yearr).child("all").getValue(String.class);
                                            String aa=String.valueOf(Integer.parseInt(yearCount)+1);
                                            allsuesr.child(yearr).child("all").setValue(aa);
                                            if(dataSnapshot.child(yearr).child(monthh).exists()){
                                                if(dataSnapshot.child(yearr).child(monthh).child(dayy).exists()){
                                                    String dayCount=dataSnapshot.child(yearr).child(monthh).child(dayy).child("all").getValue(String.class);
                                                    String bb=String.valueOf(Integer.parseInt(dayCount)+1);
                                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue(bb);
                                                }else{
                                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                                }
                                                String monthCount=dataSnapshot.child(yearr).child(monthh).child("all").getValue(String.class);
                                                String dd=String.valueOf(Integer.parseInt(monthCount)+1);
                                                allsuesr.child(yearr).child(monthh).child("all").setValue(dd);
                                            }else{
                                                allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                                allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                            }
                                        }else{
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
                            }break;

                            // 6 Month voucher: 180 days, image 180days.png, type Mediocre; the
                            // steps are otherwise identical.
                            case "6 Month": {

                                Date c = Calendar.getInstance().getTime();
                                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                                SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat allSubs=new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");

                                final String formattedDate = df.format(c);
                                final String made=dff.format(c);
                                final String alll=allSubs.format(c);

                                Calendar cc = Calendar.getInstance();
                                cc.setTime(c);
                                // 180 days rather than six calendar months, so the expiry can
                                // differ by a few days from the same day six months on.
                                cc.add(Calendar.DATE, 180);
                                String output = df.format(cc.getTime());

                                String h=new StringBuilder().append("Subscription started on -  ").append(formattedDate).toString();

                                MovieAdapter subs=new MovieAdapter(getString(R.string.content_server) + "assets/180days.png",output,h);
                                user.child("Subscriptions").child(made).setValue(subs);
                                user.child("Subscriptions").child(made).child("type").setValue("Mediocre");

                                code.child(s).removeValue();

                                SharedPreferences mPrefs = getSharedPreferences("eortvuid", MODE_PRIVATE);
                                SharedPreferences.Editor myEdit = mPrefs.edit();
                                myEdit.remove("subscription");
                                myEdit.putString("subscription", output);
                                myEdit.apply();

                                DatabaseReference allsubs=FirebaseDatabase.getInstance().getReference("All Subscriptions");
                                allsubs.child(alll).setValue(subs);
                                allsubs.child(alll).child("paymentid").setValue("Coupon Code");
                                allsubs.child(alll).child("uid").setValue(uid);
                                allsubs.child(alll).child("location").setValue(country);
                                allsubs.child(alll).child("currency").setValue("INR");
                                allsubs.child(alll).child("paidthrough").setValue("android");
                                allsubs.child(alll).child("type").setValue("Mediocre");

                                SimpleDateFormat year=new SimpleDateFormat("yyyy");
                                SimpleDateFormat month=new SimpleDateFormat("MM");
                                SimpleDateFormat date=new SimpleDateFormat("dd");

                                DatabaseReference allsuesr=FirebaseDatabase.getInstance().getReference("All Subscriptions").child("Counts");

                                String yearr=year.format(c);
                                String dayy=date.format(c);
                                String monthh=month.format(c);

                                allsuesr.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        if(dataSnapshot.child(yearr).exists()){
                                            String yearCount=dataSnapshot.child(yearr).child("all").getValue(String.class);
                                            String aa=String.valueOf(Integer.parseInt(yearCount)+1);
                                            allsuesr.child(yearr).child("all").setValue(aa);
                                            if(dataSnapshot.child(yearr).child(monthh).exists()){
                                                if(dataSnapshot.child(yearr).child(monthh).child(dayy).exists()){
                                                    String dayCount=dataSnapshot.child(yearr).child(monthh).child(dayy).child("all").getValue(String.class);
                                                    String bb=String.valueOf(Integer.parseInt(dayCount)+1);
                                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue(bb);
                                                }else{
                                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                                }
                                                String monthCount=dataSnapshot.child(yearr).child(monthh).child("all").getValue(String.class);
                                                String dd=String.valueOf(Integer.parseInt(monthCount)+1);
                                                allsuesr.child(yearr).child(monthh).child("all").setValue(dd);
                                            }else{
                                                allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                                allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                            }
                                        }else{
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
                            }break;

                            // 12 Month voucher: 365 days, image 365days.png, type Supreme.
                            case "12 Month": {
                                Date c = Calendar.getInstance().getTime();
                                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                                SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat allSubs=new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");

                                final String formattedDate = df.format(c);
                                final String made=dff.format(c);
                                final String alll=allSubs.format(c);

                                Calendar cc = Calendar.getInstance();
                                cc.setTime(c);
                                // 365 days: when the span contains a leap day, the expiry lands
                                // one day before the same day and month of the next year.
                                cc.add(Calendar.DATE, 365);
                                String output = df.format(cc.getTime());

                                String h=new StringBuilder().append("Subscription started on -  ").append(formattedDate).toString();

                                MovieAdapter subs=new MovieAdapter(getString(R.string.content_server) + "assets/365days.png",output,h);
                                user.child("Subscriptions").child(made).setValue(subs);
                                user.child("Subscriptions").child(made).child("type").setValue("Supreme");

                                code.child(s).removeValue();

                                SharedPreferences mPrefs = getSharedPreferences("eortvuid", MODE_PRIVATE);
                                SharedPreferences.Editor myEdit = mPrefs.edit();
                                myEdit.remove("subscription");
                                myEdit.putString("subscription", output);
                                myEdit.apply();

                                DatabaseReference allsubs=FirebaseDatabase.getInstance().getReference("All Subscriptions");
                                allsubs.child(alll).setValue(subs);
                                allsubs.child(alll).child("paymentid").setValue("Coupon Code");
                                allsubs.child(alll).child("uid").setValue(uid);
                                allsubs.child(alll).child("location").setValue(country);
                                allsubs.child(alll).child("currency").setValue("INR");
                                allsubs.child(alll).child("paidthrough").setValue("android");
                                allsubs.child(alll).child("type").setValue("Supreme");

                                SimpleDateFormat year=new SimpleDateFormat("yyyy");
                                SimpleDateFormat month=new SimpleDateFormat("MM");
                                SimpleDateFormat date=new SimpleDateFormat("dd");

                                DatabaseReference allsuesr=FirebaseDatabase.getInstance().getReference("All Subscriptions").child("Counts");

                                String yearr=year.format(c);
                                String dayy=date.format(c);
                                String monthh=month.format(c);

                                allsuesr.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        if(dataSnapshot.child(yearr).exists()){
                                            String yearCount=dataSnapshot.child(yearr).child("all").getValue(String.class);
                                            String aa=String.valueOf(Integer.parseInt(yearCount)+1);
                                            allsuesr.child(yearr).child("all").setValue(aa);
                                            if(dataSnapshot.child(yearr).child(monthh).exists()){
                                                if(dataSnapshot.child(yearr).child(monthh).child(dayy).exists()){
                                                    String dayCount=dataSnapshot.child(yearr).child(monthh).child(dayy).child("all").getValue(String.class);
                                                    String bb=String.valueOf(Integer.parseInt(dayCount)+1);
                                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue(bb);
                                                }else{
                                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                                }
                                                String monthCount=dataSnapshot.child(yearr).child(monthh).child("all").getValue(String.class);
                                                String dd=String.valueOf(Integer.parseInt(monthCount)+1);
                                                allsuesr.child(yearr).child(monthh).child("all").setValue(dd);
                                            }else{
                                                allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                                allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                            }
                                        }else{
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
                            }break;
                        }

                    }else{
                      // Unknown code: the dialog is cancelled here so the user can try again, and
                      // nothing is written.
                      Toast.makeText(getApplicationContext(),"Invalid Voucher Code",Toast.LENGTH_LONG).show();
                      progressDialog.cancel();
                    }
                }

                // If the Codes read fails or is denied, nothing happens, so the progress dialog
                // stays on screen.
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
    });

        // Cancel hides the blur layer and the voucher card with INVISIBLE, so both keep their
        // layout space. The coupon button makes them visible again.
        ibut.setOnClickListener(view -> {

            RealtimeBlurView realtimeBlurView= findViewById(R.id.blur);
            realtimeBlurView.setVisibility(View.INVISIBLE);

            CardView cardView=findViewById(R.id.voucher);
            cardView.setVisibility(View.INVISIBLE);

        });

        // Checkout prefill comes from the eortvuid preferences. A missing key yields "No name
        // defined", which is then sent to checkout as the email or contact.
        SharedPreferences mPrefs2 = getSharedPreferences("eortvuid", MODE_PRIVATE);
        String emaill = mPrefs2.getString("useremail", "No name defined");
        String numberr = mPrefs2.getString("usernumber", "No name defined");

        this.emaill=emaill;
        this.numberr=numberr;



        // Opens the voucher panel by showing the blur layer and the voucher card over the plans.
        coupon.setOnClickListener(view -> {

            RealtimeBlurView realtimeBlurView= findViewById(R.id.blur);
            realtimeBlurView.setVisibility(View.VISIBLE);

            CardView cardView=findViewById(R.id.voucher);
            cardView.setVisibility(View.VISIBLE);

        });

        TextView watch=findViewById(R.id.watch);
        watch.setTypeface(typeface3);

        TextView des=findViewById(R.id.des);
        des.setTypeface(typeface2);

        Button mKary=findViewById(R.id.view);
        mKary.setTypeface(typeface1);

        TextView wa=findViewById(R.id.ways);
        wa.setTypeface(typeface1);

        TextView gg=findViewById(R.id.www);
        gg.setTypeface(typeface1);

        TextView ks=findViewById(R.id.go);
        ks.setTypeface(typeface3);

        TextView asd=findViewById(R.id.sfa);
        asd.setTypeface(typeface1);

        TextView rs2=findViewById(R.id.rs);
        TextView rs7=findViewById(R.id.rs1);
        TextView rs8=findViewById(R.id.rs3);
        TextView rs9=findViewById(R.id.rs4);

        rs2.setTypeface(typeface2);
        rs7.setTypeface(typeface2);
        rs8.setTypeface(typeface2);
        rs9.setTypeface(typeface2);

        price.setTypeface(typeface3);
        price3.setTypeface(typeface3);
        price1.setTypeface(typeface3);
        price4.setTypeface(typeface3);

        TextView d7=findViewById(R.id.duration1);
        TextView d6=findViewById(R.id.duration);
        TextView d5=findViewById(R.id.duration3);
        TextView d4=findViewById(R.id.duration4);
        TextView d3=findViewById(R.id.duration33);
        TextView d2=findViewById(R.id.duration334);
        TextView d1=findViewById(R.id.duration11);
        TextView d8=findViewById(R.id.duration00);

        d6.setTypeface(typeface1);
        d1.setTypeface(typeface1);
        d3.setTypeface(typeface1);
        d2.setTypeface(typeface1);
        d5.setTypeface(typeface1);
        d4.setTypeface(typeface1);
        d7.setTypeface(typeface1);
        d8.setTypeface(typeface1);


        Button selectt=findViewById(R.id.select);
        selectt.setTypeface(typeface1);

        coupon.setTypeface(typeface1);


        // Locks the cards, then opens checkout in INR when country is exactly "India" and in USD
        // otherwise. The amount sent is whatever the last card tap set.
        selectt.setOnClickListener(view ->
        {press="No";
            if(country.equals("India")){
                startPayment();
            }else {
                startPayment2();
            }
        }
        );



        // card3 is the six-month plan. Taps are ignored while press is "No", that is, after the
        // select button until a payment error.
        card3.setOnClickListener(view -> {
            if(press.equals("Yes")){
                Animation animation = AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.bounce);
                // Starting bounce on this card and clearing the other three leaves at most one
                // card animating, and onPaymentSuccess relies on that.
                card3.startAnimation(animation);
                card1.clearAnimation();
                card4.clearAnimation();
                card2.clearAnimation();

                // Once a plan is chosen, the voucher button gives way to the select button.
                selectt.setVisibility(View.VISIBLE);
                coupon.setVisibility(View.INVISIBLE);
                // Converts the six-month price to subunits: half "999" gives amount 99900.
                // parseInt accepts only an optional sign and digits, so the prices are expected as
                // whole numbers.
                amount = Integer.parseInt(half) * 100;
            }
        });

        // card2 is the one-month plan, priced from monthly.
        card2.setOnClickListener(view -> {
            if(press.equals("Yes")){
                Animation animation = AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.bounce);
                card2.startAnimation(animation);
                card1.clearAnimation();
                card3.clearAnimation();
                card4.clearAnimation();
                selectt.setVisibility(View.VISIBLE);
                coupon.setVisibility(View.INVISIBLE);
                // For example, monthly "199" gives amount 19900 subunits.
                amount = Integer.parseInt(monthly) * 100;
            }
        });

        // card1 is the three-month plan, priced from threemonthly.
        card1.setOnClickListener(view -> {
            if(press.equals("Yes")){

                Animation animation = AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.bounce);
                card1.startAnimation(animation);
                card3.clearAnimation();
                card2.clearAnimation();
                card4.clearAnimation();

                selectt.setVisibility(View.VISIBLE);
                coupon.setVisibility(View.INVISIBLE);
                // For example, threemonthly "549" gives amount 54900.
                amount = Integer.parseInt(threemonthly) * 100;
            }
        });

        // card4 is the yearly plan, priced from yearly.
        card4.setOnClickListener(view -> {
            if(press.equals("Yes")){
                Animation animation = AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.bounce);
                card4.startAnimation(animation);
                card3.clearAnimation();
                card2.clearAnimation();
                card1.clearAnimation();

                selectt.setVisibility(View.VISIBLE);
                coupon.setVisibility(View.INVISIBLE);
                // For example, yearly "1999" gives amount 199900; a USD price "25" gives 2500
                // cents.
                amount = Integer.parseInt(yearly) * 100;
            }
        });

        // Entry point to the plan panel. If fine location is already granted, getLocation runs at
        // once; otherwise the system permission dialog appears and onRequestPermissionsResult
        // carries on from there.
        mKary.setOnClickListener(view -> {

            if(CheckingPermissionIsEnabledOrNot()){
                getLocation();
            }else {
                RequestMultiplePermission();
            }

        });

    }


    //RUNTIME PERMISSIONS--

    private void RequestMultiplePermission(){

        // Request code 11 is the value onRequestPermissionsResult switches on; any other code is
        // ignored there.
        ActivityCompat.requestPermissions(
                SubscriptionActivity.this,
                new String[]{ACCESS_FINE_LOCATION},
                11);

    }


    /**
     * Handles only request code 11. If the permission is granted, the flow is the same as pressing
     * the view button with permission already held. If it is denied, the screen goes back.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)

    {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 11:
                // An empty grantResults, which Android delivers when the request is interrupted,
                // counts as denied here.
                boolean FineLocation = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if(FineLocation){

                    getLocation();

                }else {

                    // Denial leaves the screen through the default back behaviour rather than
                    // showing the plans.
                    onBackPressed();
                }

                break;

        }

    }



    /**
     * Reads the last known location, reverse-geocodes it to one address, and shows the plan panel
     * with prices for that country. The MissingPermission warning is suppressed because both
     * callers reach this only after fine location is held. With no location, or no address for it,
     * the fixed values India, Mumbai and Maharashtra are used with domestic prices.
     */
    @SuppressLint("MissingPermission")
    private void getLocation(){

        // The completion callback runs on the main thread, so the views below are changed directly
        // inside it.
        fusedLocationProviderClient.getLastLocation().addOnCompleteListener(task -> {
           Location location=task.getResult();

           // A null last location, for example when the device has none cached, goes to the final
           // else branch.
           if(location!=null){
               Geocoder geocoder=new Geocoder(SubscriptionActivity.this, Locale.getDefault());
               try {
                   // Asks for at most one address. getFromLocation can throw IOException, which is
                   // caught at the end of this block, so none of the panel changes in the try
                   // block happen in that case.
                   List<Address> addressList=geocoder.getFromLocation(location.getLatitude(),location.getLongitude(),1);

                   if(addressList!=null && !addressList.isEmpty()){
                       ScrollView scrollView=findViewById(R.id.one);
                       RelativeLayout relativeLayout=findViewById(R.id.two);
                       // Swaps the scrolling intro for the plan panel, slides it up, and shows the
                       // back image and blur layer. The no-address and null-location branches
                       // repeat this same sequence.
                       scrollView.setVisibility(View.INVISIBLE);


                       relativeLayout.setVisibility(View.VISIBLE);

                       Animation animation= AnimationUtils.loadAnimation(SubscriptionActivity.this,R.anim.slide_up);
                       relativeLayout.startAnimation(animation);

                       ImageView imageView=findViewById(R.id.back);

                       RealtimeBlurView realtimeBlurView= findViewById(R.id.real);
                       realtimeBlurView.setVisibility(View.VISIBLE);
                       imageView.setVisibility(View.VISIBLE);

                       // The Geocoder was built with the default locale, and every later check
                       // compares this name against "India" as an exact string.
                       country=addressList.get(0).getCountryName();

                       // Writes the first address's country, locality and admin area to the user
                       // node before prices load. A null locality or admin area passed to setValue
                       // removes that child.
                       user.child("country").setValue(addressList.get(0).getCountryName());
                       user.child("city").setValue(addressList.get(0).getLocality());
                       user.child("state").setValue(addressList.get(0).getAdminArea());

                       // Domestic branch: Rs labels and the plain price keys.
                       if(addressList.get(0).getCountryName().equals("India")){
                           TextView textView=findViewById(R.id.rs);
                           TextView textView1=findViewById(R.id.rs1);
                           TextView textView2=findViewById(R.id.rs4);
                           TextView textView3=findViewById(R.id.rs3);

                           textView2.setText(R.string.Rs);
                           textView.setText(R.string.Rs);
                           textView1.setText(R.string.Rs);
                           textView3.setText(R.string.Rs);

                           // A new request queue is created on each call, and prices come from the
                           // JSON file under the content server's json path.
                           RequestQueue requestQueue = Volley.newRequestQueue(SubscriptionActivity.this);
                           StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, getString(R.string.content_server) + "json/Normal%20Data.json",
                                   response -> {
                                       try {
                                           // Reads the four domestic prices. getString throws
                                           // JSONException for a missing key; the exception is
                                           // caught and printed, which skips the remaining
                                           // assignments and the lines that show the cards.
                                           JSONObject obj=new JSONObject(response);
                                           monthly=obj.getString("1 Month Plan");
                                           half=obj.getString("6 Month Plan");
                                           yearly=obj.getString("12 Month Plan");
                                           threemonthly=obj.getString("3 Month Plan");

                                           price1.setText(monthly);
                                           price.setText(threemonthly);
                                           price3.setText(half);
                                           price4.setText(yearly);

                                           // The cards become visible only after all four prices
                                           // have been set from this response.
                                           card4.setVisibility(View.VISIBLE);
                                           card1.setVisibility(View.VISIBLE);
                                           card3.setVisibility(View.VISIBLE);
                                           card2.setVisibility(View.VISIBLE);


                                       } catch (JSONException e) {

                                           e.printStackTrace();

                                       }
                                   }, error -> {
                               // Shows the HTTP status code, or "unknown" when there is no
                               // response at all, as with a timeout or a lost connection.
                               Toast.makeText(getApplicationContext(),"Error Code - " + (error.networkResponse != null ? String.valueOf(error.networkResponse.statusCode) : "unknown"),Toast.LENGTH_LONG).show();
                           }) {
                               @Override
                               public Map<String, String> getHeaders() {
                                   Map<String, String> headers = new HashMap<>();
                                   headers.put("Content-Type", "application/json");
                                   headers.put("Accept","application/json");
                                   return headers;
                               }

                               @Override
                               public byte[] getBody() {
                                   return new byte[0];
                               }
                           };
                           // Each attempt waits up to 15000 ms and one retry is allowed. With a
                           // backoff multiplier of 1.0, DefaultRetryPolicy adds the current
                           // timeout to itself, so the retry waits up to 30000 ms.
                           int socketTimeout = 15000;//15 seconds
                           RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
                           jsonObjectRequest.setRetryPolicy(policy);
                           requestQueue.add(jsonObjectRequest);

                       }
                       else {
                           // International branch: the same file, keys with the " International"
                           // suffix, and "$" labels.
                           RequestQueue requestQueue = Volley.newRequestQueue(SubscriptionActivity.this);
                           StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, getString(R.string.content_server) + "json/Normal%20Data.json",
                                   response -> {
                                       try {
                                           JSONObject obj=new JSONObject(response);
                                           // If a suffixed key is missing, JSONException leaves
                                           // the cards hidden, just as in the domestic branch.
                                           monthly=obj.getString("1 Month Plan International");
                                           half=obj.getString("6 Month Plan International");
                                           yearly=obj.getString("12 Month Plan International");
                                           threemonthly=obj.getString("3 Month Plan International");

                                           price1.setText(monthly);
                                           price.setText(threemonthly);
                                           price3.setText(half);
                                           price4.setText(yearly);

                                           card4.setVisibility(View.VISIBLE);
                                           card1.setVisibility(View.VISIBLE);
                                           card3.setVisibility(View.VISIBLE);
                                           card2.setVisibility(View.VISIBLE);



                                       } catch (JSONException e) {

                                           e.printStackTrace();

                                       }
                                   }, error -> {
                               Toast.makeText(getApplicationContext(),"Error Code - " + (error.networkResponse != null ? String.valueOf(error.networkResponse.statusCode) : "unknown"),Toast.LENGTH_LONG).show();
                           }) {
                               @Override
                               public Map<String, String> getHeaders() {
                                   Map<String, String> headers = new HashMap<>();
                                   headers.put("Content-Type", "application/json");
                                   headers.put("Accept","application/json");
                                   return headers;
                               }

                               @Override
                               public byte[] getBody() {
                                   return new byte[0];
                               }
                           };
                           int socketTimeout = 15000;//15 seconds
                           RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
                           jsonObjectRequest.setRetryPolicy(policy);
                           requestQueue.add(jsonObjectRequest);

                           // The "$" labels are set right after the request is queued, so they
                           // appear before the prices arrive, as the Rs labels do in the other
                           // branches.
                           TextView textView=findViewById(R.id.rs);
                           TextView textView1=findViewById(R.id.rs1);
                           TextView textView3=findViewById(R.id.rs3);
                           TextView textView2=findViewById(R.id.rs4);

                           textView2.setText("$");
                           textView.setText("$");
                           textView1.setText("$");
                           textView3.setText("$");

                       }

                   }else {
                       // A location with no address takes the same panel path but writes India,
                       // Mumbai and Maharashtra to the user node and loads domestic prices,
                       // matching the null-location branch.
                       ScrollView scrollView=findViewById(R.id.one);
                       RelativeLayout relativeLayout=findViewById(R.id.two);
                       scrollView.setVisibility(View.INVISIBLE);

                       relativeLayout.setVisibility(View.VISIBLE);

                       Animation animation= AnimationUtils.loadAnimation(SubscriptionActivity.this,R.anim.slide_up);
                       relativeLayout.startAnimation(animation);

                       ImageView imageView=findViewById(R.id.back);

                       RealtimeBlurView realtimeBlurView= findViewById(R.id.real);
                       realtimeBlurView.setVisibility(View.VISIBLE);
                       imageView.setVisibility(View.VISIBLE);

                       // Choosing "India" here sends checkout to INR and puts currency INR on the
                       // payment records.
                       country="India";

                       user.child("country").setValue("India");
                       user.child("city").setValue("Mumbai");
                       user.child("state").setValue("Maharashtra");

                       TextView textView=findViewById(R.id.rs);
                       TextView textView1=findViewById(R.id.rs1);
                       TextView textView3=findViewById(R.id.rs3);
                       TextView textView2=findViewById(R.id.rs4);

                       textView2.setText(R.string.Rs);
                       textView.setText(R.string.Rs);
                       textView1.setText(R.string.Rs);
                       textView3.setText(R.string.Rs);

                       RequestQueue requestQueue = Volley.newRequestQueue(SubscriptionActivity.this);
                       StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, getString(R.string.content_server) + "json/Normal%20Data.json",
                               response -> {
                                   try {
                                       JSONObject obj=new JSONObject(response);
                                       monthly=obj.getString("1 Month Plan");
                                       half=obj.getString("6 Month Plan");
                                       yearly=obj.getString("12 Month Plan");
                                       threemonthly=obj.getString("3 Month Plan");

                                       price1.setText(monthly);
                                       price.setText(threemonthly);
                                       price3.setText(half);
                                       price4.setText(yearly);

                                       card4.setVisibility(View.VISIBLE);
                                       card1.setVisibility(View.VISIBLE);
                                       card3.setVisibility(View.VISIBLE);
                                       card2.setVisibility(View.VISIBLE);

                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }
                               }, error -> {
                           Toast.makeText(getApplicationContext(),"Error Code - " + (error.networkResponse != null ? String.valueOf(error.networkResponse.statusCode) : "unknown"),Toast.LENGTH_LONG).show();
                       }) {
                           @Override
                           public Map<String, String> getHeaders() {
                               Map<String, String> headers = new HashMap<>();
                               headers.put("Content-Type", "application/json");
                               headers.put("Accept","application/json");
                               return headers;
                           }
                           @Override
                           public byte[] getBody() {
                               return new byte[0];
                           }
                       };
                       int socketTimeout = 15000;//15 seconds
                       RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
                       jsonObjectRequest.setRetryPolicy(policy);
                       requestQueue.add(jsonObjectRequest);
                   }

               } catch (IOException e) {
                   // A geocoder I/O failure is only printed: the panel stays hidden and country is
                   // not updated.
                   e.printStackTrace();

               }

           }else{
               // No last location: the panel is shown with the fixed India, Mumbai and Maharashtra
               // values and domestic prices.
               ScrollView scrollView=findViewById(R.id.one);
               RelativeLayout relativeLayout=findViewById(R.id.two);
               scrollView.setVisibility(View.INVISIBLE);


               relativeLayout.setVisibility(View.VISIBLE);

               Animation animation= AnimationUtils.loadAnimation(SubscriptionActivity.this,R.anim.slide_up);
               relativeLayout.startAnimation(animation);

               ImageView imageView=findViewById(R.id.back);

               RealtimeBlurView realtimeBlurView= findViewById(R.id.real);
               realtimeBlurView.setVisibility(View.VISIBLE);
               imageView.setVisibility(View.VISIBLE);

               country="India";

               user.child("country").setValue("India");
               user.child("city").setValue("Mumbai");
               user.child("state").setValue("Maharashtra");

               TextView textView=findViewById(R.id.rs);
               TextView textView1=findViewById(R.id.rs1);
               TextView textView3=findViewById(R.id.rs3);
               TextView textView2=findViewById(R.id.rs4);

               textView2.setText(R.string.Rs);
               textView.setText(R.string.Rs);
               textView1.setText(R.string.Rs);
               textView3.setText(R.string.Rs);

               RequestQueue requestQueue = Volley.newRequestQueue(SubscriptionActivity.this);
               StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, getString(R.string.content_server) + "json/Normal%20Data.json",
                       response -> {
                           try {
                               JSONObject obj=new JSONObject(response);
                               monthly=obj.getString("1 Month Plan");
                               half=obj.getString("6 Month Plan");
                               yearly=obj.getString("12 Month Plan");
                               threemonthly=obj.getString("3 Month Plan");

                               price1.setText(monthly);
                               price.setText(threemonthly);
                               price3.setText(half);
                               price4.setText(yearly);

                               card4.setVisibility(View.VISIBLE);
                               card1.setVisibility(View.VISIBLE);
                               card3.setVisibility(View.VISIBLE);
                               card2.setVisibility(View.VISIBLE);



                           } catch (JSONException e) {
                               e.printStackTrace();
                           }
                       }, error -> {
                   Toast.makeText(getApplicationContext(),"Error Code - " + (error.networkResponse != null ? String.valueOf(error.networkResponse.statusCode) : "unknown"),Toast.LENGTH_LONG).show();
               }) {
                           @Override
                           public Map<String, String> getHeaders() {
                               Map<String, String> headers = new HashMap<>();
                               headers.put("Content-Type", "application/json");
                               headers.put("Accept","application/json");
                               return headers;
                           }
                           @Override
                           public byte[] getBody() {
                               return new byte[0];
                           }
                       };
               int socketTimeout = 15000;//15 seconds
               RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
               jsonObjectRequest.setRetryPolicy(policy);
               requestQueue.add(jsonObjectRequest);




           }

        });
    }

    /**
     * Returns true only when fine location is currently granted; holding only coarse location
     * returns false.
     */
    private boolean CheckingPermissionIsEnabledOrNot() {
        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION);

        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens Razorpay checkout in INR for the amount set by the last card tap, prefilled from the
     * stored email and number, with payment_capture on. The outcome arrives later through
     * onPaymentSuccess or onPaymentError on this activity. Any exception while building the
     * options or opening checkout is shown as a toast.
     */
    public void startPayment() {
        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();

        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

        /**
         * Reference to current activity
         */
        final Activity activity = this;

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();
            // amount is already in subunits, so a price of 499 arrives here as 49900.
            options.put("amount", amount);//pass amount in currency subunits
            options.put("name","Streamco Subscription");
            options.put("currency", "INR");
            options.put("prefill.email", emaill);
            options.put("prefill.contact",numberr);
            options.put("payment_capture",true);
            checkout.open(activity, options);
        } catch(Exception e) {
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same as startPayment but in USD, and used whenever country is not "India". The amount is
     * still the price times 100, so a price of 9 is sent as 900 cents.
     */
    public void startPayment2() {
        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();

        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

        /**
         * Reference to current activity
         */
        final Activity activity = this;

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();
            options.put("amount", amount);//pass amount in currency subunits
            options.put("name","Streamco Subscription");
            options.put("currency", "USD");
            options.put("prefill.email", emaill);
            options.put("prefill.contact",numberr);
            options.put("payment_capture",true);
            checkout.open(activity, options);
        } catch(Exception e) {
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sets or clears the given flag bits in the window's layout params, then reapplies them.
     * Example: flags 0b0110 with bits 0b0100 and on false gives 0b0110 & ~0b0100 = 0b0010.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {

        Window win = activity.getWindow();

        WindowManager.LayoutParams winParams = win.getAttributes();

        if(on)
        {
            winParams.flags |= bits;
        }
        else
        {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Called by onRequestPermissionsResult to leave the screen when location is denied; it keeps
     * the default behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Decides which plan was paid for from the card animations, not from amount. If card3 is
     * running the plan is six months; otherwise card1 means three months and card2 one month.
     * Anything else, including card4 or no running animation, is recorded as yearly. Each branch
     * writes the same records as a voucher, adding paymentid, amountpaid and a currency chosen by
     * country, then finishes the screen.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // An animation counts as running when it has started and not ended. A card whose animation
        // was cleared returns null from getAnimation and so never matches.
        Animation halfAnim=card3.getAnimation();
        Animation quarterAnim=card1.getAnimation();
        Animation monthAnim=card2.getAnimation();
        card4.getAnimation();


        // Six-month branch: 180 days, image 180days.png, type Mediocre, amountpaid from half.
        if(halfAnim!=null && halfAnim.hasStarted() && !halfAnim.hasEnded()){

            //"HALF YEAR" PAYMENT SUCCESS

            user.addListenerForSingleValueEvent(new ValueEventListener() {
                // The snapshot of the user node is not read; every write uses the fields and the
                // timestamp c.
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat allSubs=new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");

                    final String formattedDate = df.format(c);
                    final String made=dff.format(c);
                    final String alll=allSubs.format(c);

                    Calendar cc = Calendar.getInstance();
                    cc.setTime(c);
                    // Same fixed-day expiry as the voucher path: c plus 180 days, stored as
                    // dd-MM-yyyy.
                    cc.add(Calendar.DATE, 180);
                    String output = df.format(cc.getTime());

                    String h=new StringBuilder().append("Subscription started on -  ").append(formattedDate).toString();

                    MovieAdapter subs=new MovieAdapter(getString(R.string.content_server) + "assets/180days.png",output,h);
                    user.child("Subscriptions").child(made).setValue(subs);
                    user.child("Subscriptions").child(made).child("type").setValue("Mediocre");
                    // Unlike the voucher path, the user's dated entry also gets the checkout
                    // payment id.
                    user.child("Subscriptions").child(made).child("paymentid").setValue(razorpayPaymentID);

                    SharedPreferences mPrefs = getSharedPreferences("eortvuid", MODE_PRIVATE);
                    SharedPreferences.Editor myEdit = mPrefs.edit();
                    myEdit.remove("subscription");
                    myEdit.putString("subscription", output);
                    myEdit.apply();

                    DatabaseReference allsubs=FirebaseDatabase.getInstance().getReference("All Subscriptions");
                    allsubs.child(alll).setValue(subs);
                    allsubs.child(alll).child("paymentid").setValue(razorpayPaymentID);
                    allsubs.child(alll).child("uid").setValue(uid);
                    allsubs.child(alll).child("type").setValue("Mediocre");
                    allsubs.child(alll).child("location").setValue(country);
                    // The record's currency is "INR" for India and "$" for any other country,
                    // while checkout itself was opened with "USD".
                    if(country.equals("India")){
                        allsubs.child(alll).child("currency").setValue("INR");
                    }else {
                        allsubs.child(alll).child("currency").setValue("$");
                    }
                    allsubs.child(alll).child("paidthrough").setValue("android");
                    // amountpaid is the fetched price string, for example "999", not the 99900
                    // subunits sent to checkout.
                    allsubs.child(alll).child("amountpaid").setValue(half);

                    SimpleDateFormat year=new SimpleDateFormat("yyyy");
                    SimpleDateFormat month=new SimpleDateFormat("MM");
                    SimpleDateFormat date=new SimpleDateFormat("dd");

                    DatabaseReference allsuesr=FirebaseDatabase.getInstance().getReference("All Subscriptions").child("Counts");

                    String yearr=year.format(c);
                    String dayy=date.format(c);
                    String monthh=month.format(c);

                    // Same counter update as the voucher path, from a single read of Counts.
                    allsuesr.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if(dataSnapshot.child(yearr).exists()){
                                String yearCount=dataSnapshot.child(yearr).child("all").getValue(String.class);
                                String aa=String.valueOf(Integer.parseInt(yearCount)+1);
                                allsuesr.child(yearr).child("all").setValue(aa);
                                if(dataSnapshot.child(yearr).child(monthh).exists()){
                                    if(dataSnapshot.child(yearr).child(monthh).child(dayy).exists()){
                                        String dayCount=dataSnapshot.child(yearr).child(monthh).child(dayy).child("all").getValue(String.class);
                                        String bb=String.valueOf(Integer.parseInt(dayCount)+1);
                                        allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue(bb);
                                    }else{
                                        allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                    }
                                    String monthCount=dataSnapshot.child(yearr).child(monthh).child("all").getValue(String.class);
                                    String dd=String.valueOf(Integer.parseInt(monthCount)+1);
                                    allsuesr.child(yearr).child(monthh).child("all").setValue(dd);
                                }else{
                                    allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                }
                            }else{
                                allsuesr.child(yearr).child("all").setValue("1");
                                allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                            }
                        }
                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                    // Closes the screen once the writes and the counter read have been issued.
                    finish();
                }
                // If the user-node read is cancelled, none of this branch's records are written.
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        } else if(quarterAnim!=null && quarterAnim.hasStarted() && !quarterAnim.hasEnded()){
            //"QUARTERLY" PAYMENT SUCCESS

            user.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Three-month branch: 90 days, image 90days.png, type Three Monthly,
                    // amountpaid from threemonthly.
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat allSubs=new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");

                    final String formattedDate = df.format(c);
                    final String made=dff.format(c);
                    final String alll=allSubs.format(c);

                    Calendar cc = Calendar.getInstance();
                    cc.setTime(c);
                    cc.add(Calendar.DATE, 90);
                    String output = df.format(cc.getTime());

                    String h=new StringBuilder().append("Subscription started on -  ").append(formattedDate).toString();

                    MovieAdapter subs=new MovieAdapter(getString(R.string.content_server) + "assets/90days.png",output,h);
                    user.child("Subscriptions").child(made).setValue(subs);
                    user.child("Subscriptions").child(made).child("type").setValue("Three Monthly");
                    // The payment id is stored both on the user's dated entry and on the global
                    // record.
                    user.child("Subscriptions").child(made).child("paymentid").setValue(razorpayPaymentID);

                    SharedPreferences mPrefs = getSharedPreferences("eortvuid", MODE_PRIVATE);
                    SharedPreferences.Editor myEdit = mPrefs.edit();
                    myEdit.remove("subscription");
                    myEdit.putString("subscription", output);
                    myEdit.apply();

                    DatabaseReference allsubs=FirebaseDatabase.getInstance().getReference("All Subscriptions");
                    allsubs.child(alll).setValue(subs);
                    allsubs.child(alll).child("paymentid").setValue(razorpayPaymentID);
                    allsubs.child(alll).child("uid").setValue(uid);
                    allsubs.child(alll).child("type").setValue("Three Monthly");
                    allsubs.child(alll).child("location").setValue(country);
                    if(country.equals("India")){
                        allsubs.child(alll).child("currency").setValue("INR");
                    }else {
                        allsubs.child(alll).child("currency").setValue("$");
                    }
                    allsubs.child(alll).child("paidthrough").setValue("android");
                    // Stores the three-month price string as fetched, for example "549".
                    allsubs.child(alll).child("amountpaid").setValue(threemonthly);

                    SimpleDateFormat year=new SimpleDateFormat("yyyy");
                    SimpleDateFormat month=new SimpleDateFormat("MM");
                    SimpleDateFormat date=new SimpleDateFormat("dd");

                    DatabaseReference allsuesr=FirebaseDatabase.getInstance().getReference("All Subscriptions").child("Counts");

                    String yearr=year.format(c);
                    String dayy=date.format(c);
                    String monthh=month.format(c);

                    allsuesr.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if(dataSnapshot.child(yearr).exists()){
                                String yearCount=dataSnapshot.child(yearr).child("all").getValue(String.class);
                                String aa=String.valueOf(Integer.parseInt(yearCount)+1);
                                allsuesr.child(yearr).child("all").setValue(aa);
                                if(dataSnapshot.child(yearr).child(monthh).exists()){
                                    if(dataSnapshot.child(yearr).child(monthh).child(dayy).exists()){
                                        String dayCount=dataSnapshot.child(yearr).child(monthh).child(dayy).child("all").getValue(String.class);
                                        String bb=String.valueOf(Integer.parseInt(dayCount)+1);
                                        allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue(bb);
                                    }else{
                                        allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                    }
                                    String monthCount=dataSnapshot.child(yearr).child(monthh).child("all").getValue(String.class);
                                    String dd=String.valueOf(Integer.parseInt(monthCount)+1);
                                    allsuesr.child(yearr).child(monthh).child("all").setValue(dd);
                                }else{
                                    allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                }
                            }else{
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
                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }
        else if(monthAnim!=null && monthAnim.hasStarted() && !monthAnim.hasEnded()){
            //"MONTHLY" PAYMENT SUCCESS

            user.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // One-month branch: 30 days, image 30days.png, type Basic, amountpaid from
                    // monthly.
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat allSubs=new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");

                    final String formattedDate = df.format(c);
                    final String made=dff.format(c);
                    final String alll=allSubs.format(c);

                    Calendar cc = Calendar.getInstance();
                    cc.setTime(c);
                    // For example, day 1 of a 31-day month plus 30 gives day 31 of the same month.
                    cc.add(Calendar.DATE, 30);
                    String output = df.format(cc.getTime());

                    String h=new StringBuilder().append("Subscription started on -  ").append(formattedDate).toString();

                    MovieAdapter subs=new MovieAdapter(getString(R.string.content_server) + "assets/30days.png",output,h);
                    user.child("Subscriptions").child(made).setValue(subs);
                    user.child("Subscriptions").child(made).child("type").setValue("Basic");
                    user.child("Subscriptions").child(made).child("paymentid").setValue(razorpayPaymentID);

                    SharedPreferences mPrefs = getSharedPreferences("eortvuid", MODE_PRIVATE);
                    SharedPreferences.Editor myEdit = mPrefs.edit();
                    myEdit.remove("subscription");
                    myEdit.putString("subscription", output);
                    myEdit.apply();

                    DatabaseReference allsubs=FirebaseDatabase.getInstance().getReference("All Subscriptions");
                    allsubs.child(alll).setValue(subs);
                    allsubs.child(alll).child("paymentid").setValue(razorpayPaymentID);
                    allsubs.child(alll).child("uid").setValue(uid);
                    allsubs.child(alll).child("type").setValue("Basic");
                    allsubs.child(alll).child("location").setValue(country);
                    if(country.equals("India")){
                        allsubs.child(alll).child("currency").setValue("INR");
                    }else {
                        allsubs.child(alll).child("currency").setValue("$");
                    }
                    allsubs.child(alll).child("paidthrough").setValue("android");
                    // Stores the monthly price string, for example "199".
                    allsubs.child(alll).child("amountpaid").setValue(monthly);

                    SimpleDateFormat year=new SimpleDateFormat("yyyy");
                    SimpleDateFormat month=new SimpleDateFormat("MM");
                    SimpleDateFormat date=new SimpleDateFormat("dd");

                    DatabaseReference allsuesr=FirebaseDatabase.getInstance().getReference("All Subscriptions").child("Counts");

                    String yearr=year.format(c);
                    String dayy=date.format(c);
                    String monthh=month.format(c);

                    allsuesr.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if(dataSnapshot.child(yearr).exists()){
                                String yearCount=dataSnapshot.child(yearr).child("all").getValue(String.class);
                                String aa=String.valueOf(Integer.parseInt(yearCount)+1);
                                allsuesr.child(yearr).child("all").setValue(aa);
                                if(dataSnapshot.child(yearr).child(monthh).exists()){
                                    if(dataSnapshot.child(yearr).child(monthh).child(dayy).exists()){
                                        String dayCount=dataSnapshot.child(yearr).child(monthh).child(dayy).child("all").getValue(String.class);
                                        String bb=String.valueOf(Integer.parseInt(dayCount)+1);
                                        allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue(bb);
                                    }else{
                                        allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                    }
                                    String monthCount=dataSnapshot.child(yearr).child(monthh).child("all").getValue(String.class);
                                    String dd=String.valueOf(Integer.parseInt(monthCount)+1);
                                    allsuesr.child(yearr).child(monthh).child("all").setValue(dd);
                                }else{
                                    allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                }
                            }else{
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
                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }else {
            //"YEARLY" PAYMENT SUCCESS

            user.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Yearly branch, reached whenever card3, card1 and card2 all lack a running
                    // animation: 365 days, image 365days.png, type Supreme, amountpaid from
                    // yearly.
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat allSubs=new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");

                    final String formattedDate = df.format(c);
                    final String made=dff.format(c);
                    final String alll=allSubs.format(c);

                    Calendar cc = Calendar.getInstance();
                    cc.setTime(c);
                    // Across a leap day, 365 days ends one day before the same day and month of
                    // the next year.
                    cc.add(Calendar.DATE, 365);
                    String output = df.format(cc.getTime());

                    String h=new StringBuilder().append("Subscription started on -  ").append(formattedDate).toString();

                    MovieAdapter subs=new MovieAdapter(getString(R.string.content_server) + "assets/365days.png",output,h);
                    user.child("Subscriptions").child(made).setValue(subs);
                    user.child("Subscriptions").child(made).child("type").setValue("Supreme");
                    user.child("Subscriptions").child(made).child("paymentid").setValue(razorpayPaymentID);

                    SharedPreferences mPrefs = getSharedPreferences("eortvuid", MODE_PRIVATE);
                    SharedPreferences.Editor myEdit = mPrefs.edit();
                    myEdit.remove("subscription");
                    myEdit.putString("subscription", output);
                    myEdit.apply();

                    DatabaseReference allsubs=FirebaseDatabase.getInstance().getReference("All Subscriptions");
                    allsubs.child(alll).setValue(subs);
                    allsubs.child(alll).child("paymentid").setValue(razorpayPaymentID);
                    allsubs.child(alll).child("uid").setValue(uid);
                    allsubs.child(alll).child("type").setValue("Supreme");
                    allsubs.child(alll).child("location").setValue(country);
                    if(country.equals("India")){
                        allsubs.child(alll).child("currency").setValue("INR");
                    }else {
                        allsubs.child(alll).child("currency").setValue("$");
                    }
                    allsubs.child(alll).child("paidthrough").setValue("android");
                    // Stores the yearly price string, for example "1999".
                    allsubs.child(alll).child("amountpaid").setValue(yearly);

                    SimpleDateFormat year=new SimpleDateFormat("yyyy");
                    SimpleDateFormat month=new SimpleDateFormat("MM");
                    SimpleDateFormat date=new SimpleDateFormat("dd");

                    DatabaseReference allsuesr=FirebaseDatabase.getInstance().getReference("All Subscriptions").child("Counts");

                    String yearr=year.format(c);
                    String dayy=date.format(c);
                    String monthh=month.format(c);

                    allsuesr.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if(dataSnapshot.child(yearr).exists()){
                                String yearCount=dataSnapshot.child(yearr).child("all").getValue(String.class);
                                String aa=String.valueOf(Integer.parseInt(yearCount)+1);
                                allsuesr.child(yearr).child("all").setValue(aa);
                                if(dataSnapshot.child(yearr).child(monthh).exists()){
                                    if(dataSnapshot.child(yearr).child(monthh).child(dayy).exists()){
                                        String dayCount=dataSnapshot.child(yearr).child(monthh).child(dayy).child("all").getValue(String.class);
                                        String bb=String.valueOf(Integer.parseInt(dayCount)+1);
                                        allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue(bb);
                                    }else{
                                        allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                    }
                                    String monthCount=dataSnapshot.child(yearr).child(monthh).child("all").getValue(String.class);
                                    String dd=String.valueOf(Integer.parseInt(monthCount)+1);
                                    allsuesr.child(yearr).child(monthh).child("all").setValue(dd);
                                }else{
                                    allsuesr.child(yearr).child(monthh).child("all").setValue("1");
                                    allsuesr.child(yearr).child(monthh).child(dayy).child("all").setValue("1");
                                }
                            }else{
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
                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }

    }

    /**
     * Unlocks the cards so another plan can be chosen, tells the user, and logs the failure under
     * Failed Subscriptions keyed by a millisecond timestamp. The bounce on the previously chosen
     * card is left as it was, and amount keeps its last value until another card is tapped.
     */
    @Override
    public void onPaymentError(int i, String s) {
        press="Yes";
        Toast.makeText(getApplicationContext(),"Payment Failed",Toast.LENGTH_LONG).show();

        // Failure records sit in their own top-level node, apart from All Subscriptions and its
        // Counts, so the counters change only on success.
        DatabaseReference fail=FirebaseDatabase.getInstance().getReference().child("Failed Subscriptions");
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat allSubs=new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");
        final String alll=allSubs.format(c);

        // Only the error text s and the uid are stored; the error code i is not written.
        fail.child(alll).child("error").setValue(s);
        fail.child(alll).child("uid").setValue(uid);

    }
}
