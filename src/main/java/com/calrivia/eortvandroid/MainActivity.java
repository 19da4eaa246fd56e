/*
 * Runs the app's home screen after sign-in. It reads the "uid" and "theme" extras and applies a
 * light palette when asked. Most content rows are filled by fetching JSON arrays from the content
 * server with Volley and wrapping each array in its own adapter. In parallel it reads and writes
 * the user's node under "Users/<uid>" in the Realtime Database: messaging token, profile name and
 * picture, subscription end date, phone-number index and session timing. Several of these values
 * are cached in the "eortvuid" shared preferences. A bottom bar switches panes by toggling
 * visibility; the bookmark pane calls generate(), the profile pane uploads a picture through
 * choose() and onActivityResult(), and onDestroy() cancels the banner timer.
 */
package com.calrivia.eortvandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.irfaan008.irbottomnavigation.SpaceItem;
import com.irfaan008.irbottomnavigation.SpaceNavigationView;
import com.irfaan008.irbottomnavigation.SpaceOnClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All wiring happens in onCreate(). The fields below exist because some callbacks outlive
 * onCreate's local variables and still need the same views and references: Volley listeners,
 * database listeners, the image-picker result and onDestroy().
 */
public class MainActivity extends AppCompatActivity {

    /**
     * generate() binds favss to the user's "Recents" child and recentt to the "Favourites" child.
     * The favs label shows favss and the recent label shows recentt, so keep this pairing in mind
     * when changing either side.
     */
    private RecyclerView favss, recentt;
    private String dunzotoken;
    private CardView ediit;
    /**
     * Root of the default Firebase Storage bucket, set in onCreate(). onActivityResult() builds
     * the profile-picture upload path beneath it.
     */
    private StorageReference storageReference;
    /**
     * Request code that ties the picker started in choose() to the branch in onActivityResult().
     * Any value works as long as no other request started from this activity uses the same code.
     */
    private final int PICK_IMAGE_REQUEST = 71;
    /**
     * load is the spinner image that rotate1 turns. download and dowload2 both show the profile
     * picture; the profile read, the cache branch and the upload result always load the same URL
     * into both.
     */
    private ImageView load, download, dowload2;
    /**
     * Loaded once in onCreate(). onActivityResult() reuses it to restart the spinner while a
     * picture uploads.
     */
    private Animation rotate1;
    /**
     * Static, so the values last for the process and every click handler, timer task and
     * generate() row reads the latest ones. Each onCreate() overwrites them from its own intent
     * extras.
     */
    public static String theme, uid;

    /**
     * A single space marks "not provided". The update response replaces these values, and tab 1
     * compares against exactly " ", so a different default needs those comparisons changed as
     * well.
     */
    private String livelink = " ", liveshows = " ";
    /**
     * Points at "Users/<uid>". The bookmark handlers and the care timer reassign it to the same
     * path, and generate() reads whichever reference is current when it runs.
     */
    private DatabaseReference user;
    /**
     * Stays null until the banner response arrives and creates the timer, which is why onDestroy()
     * checks for null before cancelling.
     */
    private Timer bannerTimer;
    /**
     * Root "All Shows" node. generate() resolves each bookmark's key1/key2 pair beneath it to get
     * the title, author and image.
     */
    private DatabaseReference databaseReference;

    /**
     * Precondition: the starting intent must carry extras with "theme", which is dereferenced by
     * equals() below, and "uid", which names the user's database node. After the views are wired,
     * every network and database step is asynchronous, and the steps are independent of each
     * other.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Clears the translucent-status flag before setting the status-bar colour. The platform
        // only honours setStatusBarColor() while that flag is off, so reversing these two lines
        // leaves the colour unapplied.
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // requireNonNull throws a NullPointerException when the intent has no extras at all, so
        // the screen cannot open without them. A bundle that exists but lacks "uid" yields null
        // here instead.
        Bundle bundle = Objects.requireNonNull(getIntent().getExtras());
        uid = bundle.getString("uid");

        // Reads the same extras bundle a second time. A missing "theme" key leaves theme null, and
        // the equals() call in the theme branch then throws.
        Bundle bundle1 = Objects.requireNonNull(getIntent().getExtras());
        theme = bundle1.getString("theme");

        // Each font file is loaded from the app's assets once per onCreate(). The bold face goes
        // to labels and arrows, the regular face to the small profile texts, and the heavy face to
        // section titles.
        Typeface frutiger = Typeface.createFromAsset(getAssets(), "fonts/Frutiger_bold.ttf");
        Typeface frutiger2 = Typeface.createFromAsset(getAssets(), "fonts/Frutiger.ttf");
        Typeface db = Typeface.createFromAsset(getAssets(), "fonts/SF-Pro-Display-Heavy.otf");

        RealtimeBlurView smallBlur = findViewById(R.id.smallblur);

        ImageView hh = findViewById(R.id.eor2);
        ImageView ii = findViewById(R.id.eor);


        Glide.with(getApplicationContext()).load(R.drawable.eorgif).into(hh);
        Glide.with(getApplicationContext()).load(R.drawable.eorgif).into(ii);

        RelativeLayout main = findViewById(R.id.main);
        TextView arrow1 = findViewById(R.id.arrow1);
        TextView arrow2 = findViewById(R.id.arrow3);
        TextView arrow3 = findViewById(R.id.arrow4);
        TextView arrow4 = findViewById(R.id.arrow6);
        TextView arrow5 = findViewById(R.id.arrow7);
        TextView arrow6 = findViewById(R.id.arrow8);
        TextView arrow7 = findViewById(R.id.arrow9);
        TextView arrow8 = findViewById(R.id.arrow10);
        TextView arrow9 = findViewById(R.id.arrow11);
        TextView arrow10 = findViewById(R.id.arrow12);
        TextView arrow111 = findViewById(R.id.arrow13);
        TextView arrow112 = findViewById(R.id.arrow14);
        TextView arrow113 = findViewById(R.id.arrow15);
        TextView arrow114 = findViewById(R.id.arrow16);
        TextView arrow115 = findViewById(R.id.arrow17);
        TextView arrow116 = findViewById(R.id.arrow18);
        TextView arrow117 = findViewById(R.id.arrow19);
        TextView arrowlgbt = findViewById(R.id.arrowlgbt);
        TextView livetv = findViewById(R.id.livetvtext);

        TextView favs = findViewById(R.id.favs);
        TextView recent = findViewById(R.id.recent);
        TextView profilename = findViewById(R.id.profilename);

        TextView caretext = findViewById(R.id.caretext);
        TextView t1 = findViewById(R.id.st);
        TextView t2 = findViewById(R.id.st2);
        TextView t3 = findViewById(R.id.st3);
        TextView t4 = findViewById(R.id.st4);
        TextView t5 = findViewById(R.id.st5);

        caretext.setTypeface(frutiger2);
        t1.setTypeface(frutiger2);
        t2.setTypeface(frutiger2);
        t3.setTypeface(frutiger2);
        t4.setTypeface(frutiger2);
        t5.setTypeface(frutiger2);

        SpaceNavigationView spaceNavigationView = findViewById(R.id.space);
        ImageButton logout = findViewById(R.id.logout);
        ImageButton care = findViewById(R.id.care);
        ImageButton settings = findViewById(R.id.setting);
        ImageButton about = findViewById(R.id.about);
        ImageButton rate = findViewById(R.id.rate);
        ImageButton subs = findViewById(R.id.subs);



        // The order of these four calls fixes the itemIndex values 0 to 3 that onItemClick()
        // switches on. Reordering the items requires updating those index checks.
        spaceNavigationView.addSpaceItem(new SpaceItem(" ", R.drawable.reel));
        spaceNavigationView.addSpaceItem(new SpaceItem(" ", R.drawable.tvv));
        spaceNavigationView.addSpaceItem(new SpaceItem(" ", R.drawable.bookmark));
        spaceNavigationView.addSpaceItem(new SpaceItem(" ", R.drawable.profile));

        // Only the exact string "Light" recolours the screen. Any other value keeps the layout's
        // own colours and only sets the fullscreen layout flags. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // switches the status-bar icons to dark so they stay visible on the white background.
        if (theme.equals("Light")) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            main.setBackgroundColor(Color.parseColor("#FFFFFF"));
            arrow1.setTextColor(Color.parseColor("#000000"));
            arrow2.setTextColor(Color.parseColor("#000000"));
            arrow3.setTextColor(Color.parseColor("#000000"));
            arrow4.setTextColor(Color.parseColor("#000000"));
            arrow5.setTextColor(Color.parseColor("#000000"));
            arrow6.setTextColor(Color.parseColor("#000000"));
            arrow7.setTextColor(Color.parseColor("#000000"));
            arrow8.setTextColor(Color.parseColor("#000000"));
            arrow9.setTextColor(Color.parseColor("#000000"));
            arrow10.setTextColor(Color.parseColor("#000000"));

            arrow111.setTextColor(Color.parseColor("#000000"));
            arrow112.setTextColor(Color.parseColor("#000000"));
            arrow113.setTextColor(Color.parseColor("#000000"));
            arrow114.setTextColor(Color.parseColor("#000000"));
            arrow115.setTextColor(Color.parseColor("#000000"));
            arrow116.setTextColor(Color.parseColor("#000000"));
            arrow117.setTextColor(Color.parseColor("#000000"));
            arrowlgbt.setTextColor(Color.parseColor("#000000"));
            livetv.setTextColor(Color.parseColor("#000000"));
            favs.setTextColor(Color.parseColor("#000000"));
            recent.setTextColor(Color.parseColor("#000000"));
            profilename.setTextColor(Color.parseColor("#000000"));
            caretext.setTextColor(Color.parseColor("#000000"));
            t1.setTextColor(Color.parseColor("#000000"));
            t2.setTextColor(Color.parseColor("#000000"));
            t3.setTextColor(Color.parseColor("#000000"));
            t4.setTextColor(Color.parseColor("#000000"));
            t5.setTextColor(Color.parseColor("#000000"));
            // The colour is in ARGB form. Alpha 0x30 is 48 of 255, about 19 percent, so the blur
            // keeps a faint white tint over what lies beneath it.
            smallBlur.setOverlayColor(Color.parseColor("#30FFFFFF"));
            spaceNavigationView.setSpaceBackgroundColor(Color.parseColor("#F4F4F4"));
            spaceNavigationView.setInActiveSpaceItemColor(Color.parseColor("#1E1E1E"));

            // Swaps the six profile-pane icons for their light-theme drawables. The dark theme
            // keeps whatever drawables the layout assigns.
            Glide.with(getApplicationContext()).load(R.drawable.care22).into(care);
            Glide.with(getApplicationContext()).load(R.drawable.sub22).into(subs);
            Glide.with(getApplicationContext()).load(R.drawable.settings2).into(settings);
            Glide.with(getApplicationContext()).load(R.drawable.about22).into(about);
            Glide.with(getApplicationContext()).load(R.drawable.rate22).into(rate);
            Glide.with(getApplicationContext()).load(R.drawable.exit22).into(logout);


        } else {
            // The non-light branch sets the same fullscreen and stable layout flags as the light
            // branch. It leaves out the light-status-bar flag, so the status-bar icons stay light.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }

        // Assigned before any callback can run, because the bookmark handlers, tab 2 and
        // onActivityResult() all show or hide this spinner.
        load = findViewById(R.id.load);

        Button fam = findViewById(R.id.fam);

        TextView later = findViewById(R.id.later);

        // Only hides the update card for this screen instance. If the installed version is still
        // older on the next launch, the response handler shows the card again.
        later.setOnClickListener(v -> {
            CardView cv = findViewById(R.id.updatecard);
            cv.setVisibility(View.INVISIBLE);
        });

        Button famm = findViewById(R.id.famm);
        // Opens the app's own store listing through an ACTION_VIEW intent, letting the system pick
        // the handler.
        famm.setOnClickListener(v -> {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.calrivia.eortvandroid");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);});




        //update
        RequestQueue queue = Volley.newRequestQueue(this);
        // Every content URL is the content_server string resource plus a relative path under
        // "json/", with spaces percent-encoded as %20.
        String url = getString(R.string.content_server) + "json/Normal%20Data.json";

        // Volley delivers this listener on the main thread, so it can touch views directly.
        // "version" is read first: if that key is absent, the JSONException skips the rest, and
        // livelink and liveshows keep their " " defaults.
        Response.Listener<String> stringListener = response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String latest = jsonObject.getString("version");

                // livelink takes the server string verbatim. The viw button later parses it as a
                // URI without further checks.
                if (jsonObject.has("livelink")){
                    livelink = jsonObject.getString("livelink");
                }

                // Only the presence of the key matters; its value is ignored. For example,
                // "liveshows": false still sets "yes" and makes tab 1 show the live grid.
                if (jsonObject.has("liveshows")){
                    liveshows = "yes";
                }


                // The installed versionCode is turned into a string and parsed back to an int for
                // the comparison. For example, a remote "42" against an installed 40 shows the
                // update card; 40 or lower keeps the card hidden.
                PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = String.valueOf(pInfo.versionCode);


                if (Integer.parseInt(latest) > Integer.parseInt(version)){
                    ImageView image = findViewById(R.id.gifff);
                    Glide.with(MainActivity.this.getApplicationContext()).load(R.drawable.disclaimerr).into(image);
                    CardView cv = findViewById(R.id.updatecard);
                    cv.setVisibility(View.VISIBLE);
                }

            } catch (JSONException | PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        };

        // On network failure the message is only printed. The update card stays hidden and the
        // live fields keep their defaults, and the same holds for every other fetch below with its
        // own row.
        Response.ErrorListener errorListener = error -> System.out.println(error.getLocalizedMessage());


        // Every request in this activity uses this pattern. It is a GET that declares JSON content
        // and accept headers and an empty body, and the listener parses the raw response string
        // itself.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, stringListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        // Each attempt waits up to 15000 ms. The retry count and backoff multiplier are Volley's
        // defaults, and every fetch below uses the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Each fetch builds its own queue with Volley.newRequestQueue(), which starts its own
        // dispatcher threads. The requests therefore run concurrently, and responses can arrive in
        // any order.
        queue.add(stringRequest);









        Button sub = findViewById(R.id.sub);

        TextView lgbt = findViewById(R.id.lgbt);
        TextView original = findViewById(R.id.originals);
        TextView movies = findViewById(R.id.movies);
        TextView movies2 = findViewById(R.id.movies2);
        TextView webseries = findViewById(R.id.web);

        TextView music = findViewById(R.id.musicc);
        TextView edu = findViewById(R.id.education);
        TextView dance = findViewById(R.id.dance);
        TextView funny = findViewById(R.id.funny);
        TextView black = findViewById(R.id.black);
        TextView punj = findViewById(R.id.punj);
        TextView tel = findViewById(R.id.tel);
        TextView tam = findViewById(R.id.tam);
        TextView kan = findViewById(R.id.kan);
        TextView mal = findViewById(R.id.mal);
        TextView guj = findViewById(R.id.guj);
        TextView bhoj = findViewById(R.id.bhoj);
        TextView tourism = findViewById(R.id.tour);
        TextView horror = findViewById(R.id.horror);


        // Two controls lead to the same picker: this edit button and the ediit card. Both end in
        // onActivityResult().
        ImageButton editt = findViewById(R.id.editttt);
        editt.setOnClickListener(view -> choose());
        // Set before any upload can start; a picture upload is only possible after the picker
        // returns.
        storageReference = FirebaseStorage.getInstance().getReference();

        // The two profile picture views are bound here so that database callbacks and the upload
        // result can reach them through fields.
        download = findViewById(R.id.prooo);
        dowload2 = findViewById(R.id.profileimage1);
        ediit = findViewById(R.id.select);
        ediit.setOnClickListener(view -> choose());



        // Bound to fields because generate() runs later from click handlers and sets their
        // adapters.
        favss = findViewById(R.id.recbookmark);
        recentt = findViewById(R.id.recbookmark2);

        // Set before any tab click can call generate(), which looks titles up beneath this node.
        databaseReference = FirebaseDatabase.getInstance().getReference("All Shows");
        Button viw = findViewById(R.id.viwelive);



        // Built from the static uid read above. Every user-specific read and write in onCreate()
        // goes through this reference.
        user = FirebaseDatabase.getInstance().getReference("Users").child(uid);
        // Runs on every launch. If fetching the messaging token fails, nothing is written; on
        // success the "token" child is overwritten with the current token.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }

            // getResult() is only reached after the isSuccessful() check, so it does not rethrow
            // the task's failure.
            String token = task.getResult();

            user.child("token").setValue(token);

        });


        // "No name defined" serves as the missing-value default for every key read from this
        // preferences file.
        SharedPreferences preferences = getSharedPreferences("eortvuid", MODE_PRIVATE);
        preferences.getString("subscription", "No name defined");
        String check = preferences.getString("username", "No name defined");
        String check2 = preferences.getString("userpic", "No name defined");
        String check3 = preferences.getString("numberuploaded", "No name defined");




        // Only fetches from the server when no username is cached, for example on the first
        // launch. Once cached, the name and picture come from preferences, so later server-side
        // name changes appear only after the cache is cleared. A new picture uploaded here updates
        // the cache.
        if (check.equals("No name defined")){
            user.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    String username = snapshot.child("username").getValue(String.class);
                    String pic = snapshot.child("pics").getValue(String.class);
                    String email = snapshot.child("useremail").getValue(String.class);
                    String phone = snapshot.child("usernumber").getValue(String.class);
                    Glide.with(getApplicationContext()).load(pic).into(download);
                    Glide.with(getApplicationContext()).load(pic).into(dowload2);
                    profilename.setText(username);

                    // Caches four profile fields together. apply() writes asynchronously, which is
                    // enough because nothing in this launch reads them back.
                    SharedPreferences.Editor editor = getSharedPreferences("eortvuid", MODE_PRIVATE).edit();
                    editor.putString("username", username);
                    editor.putString("userpic", pic);
                    editor.putString("usernumber", phone);
                    editor.putString("useremail", email);
                    editor.apply();

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }
        else {
            // Cached path with no network read. Glide loads the stored picture URL into both
            // views.
            Glide.with(getApplicationContext()).load(check2).into(download);
            Glide.with(getApplicationContext()).load(check2).into(dowload2);
            profilename.setText(check);
        }


        // Two-step subscription check. A single read tests whether "Subscriptions" exists at all;
        // if it does, a persistent listener follows only its newest child.
        user.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.child("Subscriptions").exists()) {
                    // Captured once, when the outer read arrives. The inner listener keeps firing
                    // on later changes, and each firing compares against this same instant.
                    Date currentTime = Calendar.getInstance().getTime();
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyy");

                    // limitToLast(1) with the default key ordering keeps only the child with the
                    // greatest key. Its "name" field holds the end date as text in the "dd-MM-yyy"
                    // pattern.
                    user.child("Subscriptions").limitToLast(1).addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            for (DataSnapshot snap : snapshot.getChildren()) {

                                // The snapshot holds at most one child here, so the loop body runs
                                // zero or one time per firing.
                                String enddate = snap.child("name").getValue(String.class);

                                try {
                                    // TimeUnit.DAYS.convert truncates toward zero. For example, an
                                    // end 3.5 days ahead gives diff = 302,400,000 ms, which
                                    // becomes 3 and shows "3 days left". An end 20 hours ahead
                                    // gives 0, which counts as expired. On a ParseException the
                                    // button text is left unchanged.
                                    Date date2 = sdf2.parse(enddate);
                                    Date end = Objects.requireNonNull(date2);
                                    long diff = end.getTime() - currentTime.getTime();
                                    // Expired, or less than a whole day left: the button asks to
                                    // subscribe and the cache records "nope". The sub click
                                    // handler treats "nope" as not subscribed.
                                    if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) <= 0) {
                                        sub.setText("Subscribe");
                                        SharedPreferences.Editor editor = getSharedPreferences("eortvuid", MODE_PRIVATE).edit();
                                        editor.remove("subscription");
                                        editor.putString("subscription", "nope");
                                        editor.apply();
                                    } else {
                                        SharedPreferences.Editor editor = getSharedPreferences("eortvuid", MODE_PRIVATE).edit();
                                        editor.remove("subscription");
                                        editor.putString("subscription", enddate);
                                        editor.apply();

                                        sub.setText(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + " days left");
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                }else {
                    // No subscription history at all: the button shows the same state as an
                    // expired one.
                    sub.setText("Subscribe");
                    SharedPreferences.Editor editor = getSharedPreferences("eortvuid", MODE_PRIVATE).edit();
                    editor.remove("subscription");
                    editor.putString("subscription", "nope");
                    editor.apply();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });



        // Indexes the phone number only once per installation. The "numberuploaded" flag is set
        // only after a number was found and written; a user without "usernumber" is read again on
        // every launch.
        if (check3.equals("No name defined")) {
            user.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    if (snapshot.hasChild("usernumber")) {
                        String number = snapshot.child("usernumber").getValue(String.class);
                        // Writes a reverse entry "Phone Numbers/<number>" whose value is the uid,
                        // so the account can be found by its number.
                        FirebaseDatabase.getInstance().getReference().child("Phone Numbers").child(number).setValue(uid);
                        SharedPreferences.Editor editor = getSharedPreferences("eortvuid", MODE_PRIVATE).edit();
                        editor.putString("numberuploaded", "yes");
                        editor.apply();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }



        // Record the session start time and device details
        user.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Runs on every launch. "onTime" is overwritten with the launch time of day, for
                // example "14 05 09". Today's "yyyy-MM-dd" entry is seeded with "0" only when
                // absent, so a second launch on the same day keeps the running total.
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat curetTimeFormat = new SimpleDateFormat("HH mm ss");
                SimpleDateFormat curetTimeToday = new SimpleDateFormat("yyyy-MM-dd");
                String onCreateTime = curetTimeFormat.format(currentTime);
                String curentdate = curetTimeToday.format(currentTime);
                user.child("onTime").setValue(onCreateTime);

                if (!snapshot.child("EOR Care").child(curentdate).exists()) {
                    user.child("EOR Care").child(curentdate).setValue("0");
                }

                try {
                    // Records the app build as "Android - <versionCode>", the OS release string
                    // and the device model on every launch, overwriting the previous values.
                    PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = String.valueOf(pInfo.versionCode);
                    user.child("version").setValue("Android - " + version);
                    user.child("software version").setValue(Build.VERSION.RELEASE);
                    user.child("currentDevice").setValue(Build.MODEL);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });



        // Parses livelink as it stands at tap time. Tab 1 hides this button while livelink is
        // still the " " default, so it is normally reached only after the update response supplied
        // a link.
        viw.setOnClickListener(view -> {
        Uri uri = Uri.parse(livelink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        });


        // These views are the panes and rows that the navigation bar, the layout managers and the
        // Volley responses below operate on.
        ScrollView scrollView = findViewById(R.id.scroll);

        RecyclerView recyclerView1 = findViewById(R.id.recorig);
        RecyclerView recyclerView2 = findViewById(R.id.recmovie);
        RecyclerView recyclerView3 = findViewById(R.id.recmovie2);
        RecyclerView recyclerView4 = findViewById(R.id.recedu);
        RecyclerView recyclerView5 = findViewById(R.id.webrec);


        RecyclerView recyclerView6 = findViewById(R.id.recmusic);
        RecyclerView recyclerView8 = findViewById(R.id.recdance);
        RecyclerView recyclerView10 = findViewById(R.id.recfunny);
        RecyclerView recyclerView11 = findViewById(R.id.livetvrec);
        RecyclerView recyclerView12 = findViewById(R.id.recblack);
        RecyclerView recyclerView13 = findViewById(R.id.recpunj);
        RecyclerView recyclerView14 = findViewById(R.id.rectel);
        RecyclerView recyclerView15 = findViewById(R.id.rectam);
        RecyclerView recyclerView16 = findViewById(R.id.reckan);
        RecyclerView recyclerView17 = findViewById(R.id.recmal);
        RecyclerView recyclerView18 = findViewById(R.id.recguj);
        RecyclerView recyclerView19 = findViewById(R.id.recbhoj);
        RecyclerView recyclerView20 = findViewById(R.id.rectour);
        RecyclerView recyclerView21 = findViewById(R.id.rechorror);
        RecyclerView recyclerView23 = findViewById(R.id.banners);
        RecyclerView recyclerView24 = findViewById(R.id.reclgbt);

        // scrollView2 is the profile pane, r2 the live pane and r3 the bookmark pane. scrollView
        // holds the home rows. onItemClick() shows exactly one of these four.
        ScrollView scrollView2 = findViewById(R.id.profile);

        RelativeLayout r2 = findViewById(R.id.live);
        RelativeLayout r3 = findViewById(R.id.bookmark);


        // The live grid uses two columns. This grid gets no adapter assignment in onCreate(); tab
        // 1 only toggles its visibility.
        RecyclerView.LayoutManager manager11 = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView11.setLayoutManager(manager11);


        LinearLayoutManager layoutManager32 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager33 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager34 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager35 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager36 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager37 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager38 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager39 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager40 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager26 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager30 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager31 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager41 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager42 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager20 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager28 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager29 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager45 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager21 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager favsLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager recentlayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);




        // abc belongs to the banner row. The banner timer also uses it to find the visible item
        // and scroll, and it gets no reverse flags, so banners run in array order.
        LinearLayoutManager abc = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        // Each row gets its own manager instance, because a RecyclerView needs a manager of its
        // own and cannot share one with another list.
        recyclerView6.setLayoutManager(layoutManager20);
        recyclerView24.setLayoutManager(layoutManager21);
        recyclerView1.setLayoutManager(layoutManager26);
        recyclerView10.setLayoutManager(layoutManager29);
        recyclerView8.setLayoutManager(layoutManager28);
        recyclerView2.setLayoutManager(layoutManager30);
        recyclerView3.setLayoutManager(layoutManager31);
        recyclerView13.setLayoutManager(layoutManager32);
        recyclerView14.setLayoutManager(layoutManager33);
        recyclerView15.setLayoutManager(layoutManager34);
        recyclerView16.setLayoutManager(layoutManager35);
        recyclerView17.setLayoutManager(layoutManager36);
        recyclerView18.setLayoutManager(layoutManager37);
        recyclerView19.setLayoutManager(layoutManager38);
        recyclerView20.setLayoutManager(layoutManager39);
        recyclerView21.setLayoutManager(layoutManager40);
        recyclerView4.setLayoutManager(layoutManager41);
        recyclerView5.setLayoutManager(layoutManager42);
        recentt.setLayoutManager(recentlayoutManager);
        recyclerView23.setLayoutManager(abc);
        recyclerView12.setLayoutManager(layoutManager45);
        favss.setLayoutManager(favsLayoutManager);



        // Setting reverse layout and stack-from-end together makes these lists start from their
        // last item, so entries appended at the end of the data come first. The Languages row and
        // the banners are left in natural order.
        layoutManager21.setReverseLayout(true);
        layoutManager21.setStackFromEnd(true);
        recentlayoutManager.setReverseLayout(true);
        recentlayoutManager.setStackFromEnd(true);
        favsLayoutManager.setReverseLayout(true);
        favsLayoutManager.setStackFromEnd(true);

        // The same two flags are applied to each remaining horizontal row. Setting them before or
        // after setLayoutManager makes no difference, because the manager re-lays out when they
        // change.
        layoutManager26.setReverseLayout(true);
        layoutManager41.setStackFromEnd(true);
        layoutManager41.setReverseLayout(true);
        layoutManager42.setStackFromEnd(true);
        layoutManager42.setReverseLayout(true);
        layoutManager26.setStackFromEnd(true);
        layoutManager31.setReverseLayout(true);
        layoutManager31.setStackFromEnd(true);
        layoutManager20.setStackFromEnd(true);
        layoutManager20.setReverseLayout(true);
        layoutManager28.setStackFromEnd(true);
        layoutManager28.setReverseLayout(true);
        layoutManager29.setStackFromEnd(true);
        layoutManager29.setReverseLayout(true);
        layoutManager45.setStackFromEnd(true);
        layoutManager45.setReverseLayout(true);
        layoutManager32.setStackFromEnd(true);
        layoutManager32.setReverseLayout(true);
        layoutManager33.setStackFromEnd(true);
        layoutManager33.setReverseLayout(true);
        layoutManager34.setStackFromEnd(true);
        layoutManager34.setReverseLayout(true);
        layoutManager35.setStackFromEnd(true);
        layoutManager35.setReverseLayout(true);
        layoutManager36.setStackFromEnd(true);
        layoutManager36.setReverseLayout(true);
        layoutManager37.setStackFromEnd(true);
        layoutManager37.setReverseLayout(true);
        layoutManager38.setStackFromEnd(true);
        layoutManager38.setReverseLayout(true);
        layoutManager39.setStackFromEnd(true);
        layoutManager39.setReverseLayout(true);
        layoutManager40.setStackFromEnd(true);
        layoutManager40.setReverseLayout(true);



        // Starts the spinner while the screen is wired. Further down it is stopped right after the
        // requests are queued, not when they finish, because Volley returns immediately.
        rotate1 = AnimationUtils.loadAnimation(this, R.anim.rotate);
        load.startAnimation(rotate1);

        // recentview and favsview are shown one at a time, to mark which of the two bookmark
        // labels was last tapped.
        View view = findViewById(R.id.recentview);
        View view2 = findViewById(R.id.favsview);


        // The favs label checks whether "Recents" exists before calling generate(). If there are
        // no recents, the "nothing"/"found" placeholder appears and both lists stay hidden.
        favs.setOnClickListener(view1 -> {
            view2.setVisibility(View.VISIBLE);
            view.setVisibility(View.INVISIBLE);
            load.setVisibility(View.VISIBLE);

            // Reassigns the same "Users/<uid>" path. generate() builds its adapters on whatever
            // reference this field holds.
            user = FirebaseDatabase.getInstance().getReference("Users").child(uid);
            user.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // generate() rebinds both adapters on every call. Tapping the label repeatedly
                    // therefore replaces the adapters each time instead of reusing them.
                    if (snapshot.child("Recents").exists()) {
                        ImageView imageView = findViewById(R.id.nothing);
                        TextView textView = findViewById(R.id.found);
                        imageView.setVisibility(View.INVISIBLE);
                        textView.setVisibility(View.INVISIBLE);

                        load.setVisibility(View.INVISIBLE);
                        favss.setVisibility(View.VISIBLE);
                        recentt.setVisibility(View.INVISIBLE);
                        generate();
                    } else {
                        ImageView imageView = findViewById(R.id.nothing);
                        TextView textView = findViewById(R.id.found);
                        imageView.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.VISIBLE);

                        load.setVisibility(View.INVISIBLE);
                        favss.setVisibility(View.INVISIBLE);
                        recentt.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

        });


        // The recent label checks "Favourites", the child that recentt displays. Calling
        // generate() before the visibility changes gives the same result, because the adapters
        // load asynchronously.
        recent.setOnClickListener(view1 -> {
            view2.setVisibility(View.INVISIBLE);
            view.setVisibility(View.VISIBLE);
            load.setVisibility(View.VISIBLE);

            user = FirebaseDatabase.getInstance().getReference("Users").child(uid);
            user.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // The existence check decides only visibility. Once bound, the adapters follow
                    // later additions on their own.
                    if (snapshot.child("Favourites").exists()) {

                        generate();

                        ImageView imageView = findViewById(R.id.nothing);
                        TextView textView = findViewById(R.id.found);
                        imageView.setVisibility(View.INVISIBLE);
                        textView.setVisibility(View.INVISIBLE);

                        load.setVisibility(View.INVISIBLE);
                        favss.setVisibility(View.INVISIBLE);
                        recentt.setVisibility(View.VISIBLE);
                    } else {
                        ImageView imageView = findViewById(R.id.nothing);
                        TextView textView = findViewById(R.id.found);
                        imageView.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.VISIBLE);

                        load.setVisibility(View.INVISIBLE);
                        favss.setVisibility(View.INVISIBLE);
                        recentt.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

        });


        // The click is routed by the button's current text. "Subscribe" rechecks the cached end
        // date; exactly "1 days left" goes to the purchase screen; any other text opens the
        // current subscription screen.
        sub.setOnClickListener(view1 -> {
            String abc1 = (String) sub.getText().toString();
            if (abc1.equals("Subscribe")) {
                // With no cached value, the purchase screen opens. This case can occur when the
                // subscription read has not completed or was cancelled.
                SharedPreferences preferences1 = getSharedPreferences("eortvuid", MODE_PRIVATE);
                String check21 = preferences1.getString("subscription", "No name defined");
                if (check21.equals("No name defined")) {
                    Intent intent = new Intent(getApplicationContext(), SubscriptionActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                } else if (!check21.equals("nope")) {
                    Date currentTime = Calendar.getInstance().getTime();
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyy");

                    Date date2 = null;
                    try {
                        date2 = sdf2.parse(check21);
                        Date end = Objects.requireNonNull(date2);
                        // The cached "nope" falls through to the final else branch, which goes
                        // straight to the purchase screen.
                        long diff = end.getTime() - currentTime.getTime();
                        if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) <= 0) {
                            Intent intent31 = new Intent(getApplicationContext(), SubscriptionActivity.class);
                            intent31.putExtra("uid", uid);
                            startActivity(intent31);
                        } else {
                            Intent intent31 = new Intent(getApplicationContext(), MySubscriptionActivity.class);
                            intent31.putExtra("uid", uid);
                            intent31.putExtra("theme", theme);
                            startActivity(intent31);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), SubscriptionActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }
            } else if (abc1.equals("1 days left")) {
                Intent intent = new Intent(getApplicationContext(), SubscriptionActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);

            } else {
                // Also covers whatever text the layout gives the button before the subscription
                // read returns.
                Intent intent31 = new Intent(getApplicationContext(), MySubscriptionActivity.class);
                intent31.putExtra("uid", uid);
                intent31.putExtra("theme", theme);
                startActivity(intent31);
            }
        });

        // Headings and arrows use the bold face, and the category titles below use the heavy face.
        // Every label that takes a typeface here was also recoloured in the light branch, apart
        // from sub and the category titles.
        livetv.setTypeface(frutiger);
        favs.setTypeface(frutiger);
        sub.setTypeface(frutiger);
        recent.setTypeface(frutiger);
        profilename.setTypeface(frutiger);
        arrow1.setTypeface(frutiger);
        arrow2.setTypeface(frutiger);
        arrow3.setTypeface(frutiger);
        arrow4.setTypeface(frutiger);
        arrow5.setTypeface(frutiger);
        arrow6.setTypeface(frutiger);
        arrow7.setTypeface(frutiger);
        arrow8.setTypeface(frutiger);
        arrow9.setTypeface(frutiger);
        arrow10.setTypeface(frutiger);
        arrow111.setTypeface(frutiger);
        arrow112.setTypeface(frutiger);
        arrow113.setTypeface(frutiger);
        arrow114.setTypeface(frutiger);
        arrow115.setTypeface(frutiger);
        arrow116.setTypeface(frutiger);
        arrow117.setTypeface(frutiger);
        arrowlgbt.setTypeface(frutiger);



        // The heavy face goes only to the category titles; their colour is left to the layout in
        // both themes.
        lgbt.setTypeface(db);
        webseries.setTypeface(db);
        dance.setTypeface(db);
        music.setTypeface(db);
        movies.setTypeface(db);
        funny.setTypeface(db);
        movies2.setTypeface(db);
        original.setTypeface(db);
        black.setTypeface(db);
        edu.setTypeface(db);
        punj.setTypeface(db);
        tel.setTypeface(db);
        tam.setTypeface(db);
        kan.setTypeface(db);
        mal.setTypeface(db);
        guj.setTypeface(db);
        bhoj.setTypeface(db);
        tourism.setTypeface(db);
        horror.setTypeface(db);


        viw.setTypeface(frutiger);

        // Each arrow opens GridMoviesActivity with its category string as "key1", plus the current
        // theme and uid. Changing one of these strings changes which grid the arrow opens.
        arrow10.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "Telugu Movies");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });

        arrow117.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "Horror");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });

        arrow2.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "Behind The Scenes");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });

        arrow115.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "Bhojpuri Movies");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });

        arrow116.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "Tourism");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });

        arrow1.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "Originals");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });

        arrow3.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "LGBTQ");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });

        arrow4.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "Movies");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });

        arrow5.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "English Movies");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });

        arrow6.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "Black And White Movies");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });

        arrow7.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "Marathi Movies");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });

        arrow8.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "Bengali Movies");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });
        arrow9.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "Punjabi Movies");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });

        arrow111.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "Tamil Movies");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });

        arrow112.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "Kannada Movies");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });

        arrow113.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "Malayalam Movies");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });

        arrow114.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "Gujarati Movies");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });


        // Like the other arrows, this label passes its string unchanged as "key1"; the grid it
        // opens is named by that string, not by the view id.
        arrowlgbt.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), GridMoviesActivity.class);
            intent.putExtra("key1", "Music");
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });














        // The centre button has its own ripple colour and opens TryActivity with the uid and
        // theme.
        spaceNavigationView.setCentreButtonRippleColor(ContextCompat.getColor(this, R.color.middleripple));
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                // Uses the application context for the intent; the activity to start is fixed by
                // the class, not by the context.
                Intent intent = new Intent(MainActivity.this.getApplicationContext(), TryActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("theme", theme);
                startActivity(intent);
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {

                // Each index shows one pane and hides the other three. Index 0 is the home scroll
                // view.
                if (itemIndex == 0) {
                    r2.setVisibility(View.INVISIBLE);
                    r3.setVisibility(View.INVISIBLE);
                    scrollView.setVisibility(View.VISIBLE);
                    scrollView2.setVisibility(View.INVISIBLE);
                }

                // The live pane. Visibility of the view button and of the placeholder depends on
                // the values the update response left in livelink and liveshows.
                if (itemIndex == 1) {
                    scrollView.setVisibility(View.INVISIBLE);
                    r2.setVisibility(View.VISIBLE);
                    r3.setVisibility(View.INVISIBLE);
                    scrollView2.setVisibility(View.INVISIBLE);

                    ImageView imageView = findViewById(R.id.nothing2);
                    TextView textView = findViewById(R.id.found2);

                    // A real link shows the view button and hides the placeholder. The liveshows
                    // check that follows has the final say on the placeholder.
                    if (livelink.equals(" ")) {
                        viw.setVisibility(View.INVISIBLE);
                    }else {
                        viw.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.INVISIBLE);
                        textView.setVisibility(View.INVISIBLE);
                    }

                    // Decides the placeholder last. For example, a livelink with no "liveshows"
                    // key shows both the view button and the placeholder.
                    if (liveshows.equals(" ")) {
                        imageView.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.VISIBLE);
                    }else {
                        imageView.setVisibility(View.INVISIBLE);
                        textView.setVisibility(View.INVISIBLE);

                        recyclerView11.setVisibility(View.VISIBLE);
                    }
                }

                // The bookmark pane opens on the favss list, which shows "Recents", and marks
                // favsview as selected.
                if (itemIndex == 2) {
                    r2.setVisibility(View.INVISIBLE);
                    scrollView.setVisibility(View.INVISIBLE);
                    r3.setVisibility(View.VISIBLE);
                    scrollView2.setVisibility(View.INVISIBLE);

                    view2.setVisibility(View.VISIBLE);
                    view.setVisibility(View.INVISIBLE);

                    user = FirebaseDatabase.getInstance().getReference("Users").child(uid);
                    // Read once, as the tab handlers do; generate()'s adapter follows later changes.
                    user.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // Also stops the spinner animation, which the label handlers only
                            // hide.
                            if (snapshot.child("Recents").exists()) {
                                generate();
                                ImageView imageView = findViewById(R.id.nothing);
                                TextView textView = findViewById(R.id.found);
                                imageView.setVisibility(View.INVISIBLE);
                                textView.setVisibility(View.INVISIBLE);
                                load.setVisibility(View.INVISIBLE);
                                load.clearAnimation();
                                favss.setVisibility(View.VISIBLE);
                            } else {
                                ImageView imageView = findViewById(R.id.nothing);
                                TextView textView = findViewById(R.id.found);
                                imageView.setVisibility(View.VISIBLE);
                                textView.setVisibility(View.VISIBLE);

                                load.setVisibility(View.INVISIBLE);
                                load.clearAnimation();
                                favss.setVisibility(View.INVISIBLE);
                            }
                            recentt.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });


                }

                // The profile pane is static, so it needs no data load here.
                if (itemIndex == 3) {
                    r2.setVisibility(View.INVISIBLE);
                    r3.setVisibility(View.INVISIBLE);
                    scrollView.setVisibility(View.INVISIBLE);
                    scrollView2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {

            }
        });


        // Hindi%20Movies.json fills the recdance row (recyclerView8). Each entry must carry
        // "image" and "link".
        RequestQueue queue1 = Volley.newRequestQueue(this);
        String url1 = getString(R.string.content_server) + "json/Hindi%20Movies.json";

        Response.Listener<String> stringListener1 = response -> {
            try {
                // The adapter is set only after the whole array parses. If, say, the seventh of
                // ten entries lacks "link", the JSONException aborts the loop and the row stays
                // empty.
                JSONArray jsonArray = new JSONArray(response);

                // The list is built fresh for each response and handed to the adapter, so nothing
                // else shares it.
                List<YTAdapter> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter listItem = new YTAdapter();
                    listItem.image = jsonObject.getString("image");
                    listItem.link = jsonObject.getString("link");
                    listItems.add(listItem);
                }
                // The activity itself is passed as the adapter's context.
                AdapterFish adapter = new AdapterFish(this, listItems);
                recyclerView8.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        // A failed fetch leaves this row without an adapter; nothing retries beyond the request's
        // retry policy.
        Response.ErrorListener errorListener1 = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequest1 = new StringRequest(Request.Method.GET, url1, stringListener1, errorListener1) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequest1.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue1.add(stringRequest1);








        // Banners.json fills the paged banner row. Each entry must carry "image" and "id".
        RequestQueue bannerQueue = Volley.newRequestQueue(this);
        String bannerUrl = getString(R.string.content_server) + "json/Banners.json";

        Response.Listener<String> bannerListener = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                // The banner items use the "id" field rather than "link".
                List<YTAdapter2> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter2 listItem = new YTAdapter2();
                    listItem.image = jsonObject.getString("image");
                    listItem.id = jsonObject.getString("id");
                    listItems.add(listItem);
                }

                OriginalsAdapter originalsAdapter = new OriginalsAdapter(this, listItems);
                // Advance the banner every 8 seconds, wrapping back to the first item
                // The timer thread only schedules; the scroll runs on the UI thread. onDestroy
                // cancels the timer.
                bannerTimer = new Timer();
                bannerTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(() -> {
                        // With 5 banners (positions 0 to 4): if position 2 is the last fully
                        // visible, the row scrolls to 3; at position 4 it wraps to 0. While a
                        // scroll is under way no item is fully visible, the call returns -1, and
                        // -1 + 1 requests position 0.
                        if (abc.findLastCompletelyVisibleItemPosition() < (originalsAdapter.getItemCount() - 1)) {
                            abc.smoothScrollToPosition(recyclerView23, new RecyclerView.State(), abc.findLastCompletelyVisibleItemPosition() + 1);

                        } else if (abc.findLastCompletelyVisibleItemPosition() == (originalsAdapter.getItemCount() - 1)) {
                            abc.smoothScrollToPosition(recyclerView23, new RecyclerView.State(), 0);

                        }
                        });
                    }
                }, 0L, 8000L);
                // The timer's first tick has zero delay, but it is posted to the main thread,
                // which is busy running this listener. The adapter is therefore attached before
                // that tick runs.
                recyclerView23.setAdapter(originalsAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener bannerErrorListener = error -> System.out.println(error.getLocalizedMessage());


        StringRequest bannerRequest = new StringRequest(Request.Method.GET, bannerUrl, bannerListener, bannerErrorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        bannerRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        bannerQueue.add(bannerRequest);

        // Runs right after the requests above are queued, not when they complete. The rows fill in
        // later, as each response arrives.
        load.clearAnimation();
        load.setVisibility(View.INVISIBLE);
        spaceNavigationView.setVisibility(View.VISIBLE);


        RequestQueue queue3 = Volley.newRequestQueue(this);
        // Originals.json fills recyclerView1 through OriginalsMainAdapter, using "image" and "id"
        // entries.
        String url3 = getString(R.string.content_server) + "json/Originals.json";

        Response.Listener<String> stringListener3 = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter2> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter2 listItem = new YTAdapter2();
                    listItem.image = jsonObject.getString("image");
                    listItem.id = jsonObject.getString("id");
                    listItems.add(listItem);
                }
                OriginalsMainAdapter adapter = new OriginalsMainAdapter(this, listItems);
                recyclerView1.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener errorListener3 = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequest3 = new StringRequest(Request.Method.GET, url3, stringListener3, errorListener3) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequest3.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue3.add(stringRequest3);



        RequestQueue queue99 = Volley.newRequestQueue(this);
        // Languages.json fills recyclerView2. Only "image" is read from each entry.
        String url99 = getString(R.string.content_server) + "json/Languages.json";

        Response.Listener<String> stringListener99 = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter listItem = new YTAdapter();
                    listItem.image = jsonObject.getString("image");
                    // The link slot carries the entry's position instead of a URL. For example,
                    // the third entry gets "2".
                    listItem.link = String.valueOf(i);
                    listItems.add(listItem);
                }
                LAguagesAdapter adapter = new LAguagesAdapter(this, listItems);
                recyclerView2.setAdapter(adapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener errorListener99 = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequest99 = new StringRequest(Request.Method.GET, url99, stringListener99, errorListener99) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequest99.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue99.add(stringRequest99);




















        RequestQueue queue6 = Volley.newRequestQueue(this);
        // Music.json fills the reclgbt row (recyclerView24) through MusicOriginalAdapter, using
        // "image" and "id" entries.
        String url6 = getString(R.string.content_server) + "json/Music.json";

        Response.Listener<String> stringListener6 = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter2> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter2 listItem = new YTAdapter2();
                    listItem.image = jsonObject.getString("image");
                    listItem.id = jsonObject.getString("id");
                    listItems.add(listItem);
                }
                // A list whose parse failed never reaches this line, so the row keeps its previous
                // state.
                MusicOriginalAdapter adapter = new MusicOriginalAdapter(this, listItems);
                recyclerView24.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener errorListener6 = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequest6 = new StringRequest(Request.Method.GET, url6, stringListener6, errorListener6) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequest6.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue6.add(stringRequest6);




        // Snaps the banner row to one item per page. This pairs with the banner timer's one-step
        // scrolling, so each tick lands on a whole banner.
        PagerSnapHelper pagger = new PagerSnapHelper();
        pagger.attachToRecyclerView(recyclerView23);




        RequestQueue queue24 = Volley.newRequestQueue(this);
        // LGBTQ.json fills the webrec row (recyclerView5) with "image" and "link" entries.
        String url24 = getString(R.string.content_server) + "json/LGBTQ.json";

        Response.Listener<String> stringListener24 = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter listItem = new YTAdapter();
                    listItem.image = jsonObject.getString("image");
                    listItem.link = jsonObject.getString("link");
                    listItems.add(listItem);
                }
                AdapterFish adapter = new AdapterFish(this, listItems);
                recyclerView5.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener errorListener24 = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequest24 = new StringRequest(Request.Method.GET, url24, stringListener24, errorListener24) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequest24.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue24.add(stringRequest24);






        RequestQueue queue8 = Volley.newRequestQueue(this);
        // Marathi%20movies.json fills the recmusic row (recyclerView6).
        String url8 = getString(R.string.content_server) + "json/Marathi%20movies.json";

        Response.Listener<String> stringListener8 = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter listItem = new YTAdapter();
                    listItem.image = jsonObject.getString("image");
                    listItem.link = jsonObject.getString("link");
                    listItems.add(listItem);
                }
                AdapterFish adapter = new AdapterFish(this, listItems);
                recyclerView6.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener errorListener8 = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequest8 = new StringRequest(Request.Method.GET, url8, stringListener8, errorListener8) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequest8.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue8.add(stringRequest8);


        RequestQueue queue9 = Volley.newRequestQueue(this);
        // Behind.json fills recyclerView3 through BehindAdapter, using "image" and "id" entries.
        String url9 = getString(R.string.content_server) + "json/Behind.json";

        Response.Listener<String> stringListener9 = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter2> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter2 listItem = new YTAdapter2();
                    listItem.image = jsonObject.getString("image");
                    listItem.id = jsonObject.getString("id");
                    listItems.add(listItem);
                }
                BehindAdapter adapter = new BehindAdapter(this, listItems);
                recyclerView3.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener errorListener9 = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequest9 = new StringRequest(Request.Method.GET, url9, stringListener9, errorListener9) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequest9.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue9.add(stringRequest9);


        RequestQueue queue10 = Volley.newRequestQueue(this);
        // Bengali%20Movies.json fills the recblack row (recyclerView12).
        String url10 = getString(R.string.content_server) + "json/Bengali%20Movies.json";

        Response.Listener<String> stringListener10 = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter listItem = new YTAdapter();
                    listItem.image = jsonObject.getString("image");
                    listItem.link = jsonObject.getString("link");
                    listItems.add(listItem);
                }
                AdapterFish adapter = new AdapterFish(this, listItems);
                recyclerView12.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener errorListener10 = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequest10 = new StringRequest(Request.Method.GET, url10, stringListener10, errorListener10) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequest10.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue10.add(stringRequest10);

















        RequestQueue queue17 = Volley.newRequestQueue(this);
        // English%20Movies.json fills the recfunny row (recyclerView10).
        String url17 = getString(R.string.content_server) + "json/English%20Movies.json";

        Response.Listener<String> stringListener17 = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter listItem = new YTAdapter();
                    listItem.image = jsonObject.getString("image");
                    listItem.link = jsonObject.getString("link");
                    listItems.add(listItem);
                }
                AdapterFish adapter = new AdapterFish(this, listItems);
                recyclerView10.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener errorListener17 = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequest17 = new StringRequest(Request.Method.GET, url17, stringListener17, errorListener17) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequest17.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue17.add(stringRequest17);




        RequestQueue queue18 = Volley.newRequestQueue(this);
        // Bhojpuri.json fills the recedu row (recyclerView4). The same file is fetched again
        // further down for recyclerView19.
        String url18 = getString(R.string.content_server) + "json/Bhojpuri.json";

        Response.Listener<String> stringListener18 = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter listItem = new YTAdapter();
                    listItem.image = jsonObject.getString("image");
                    listItem.link = jsonObject.getString("link");
                    listItems.add(listItem);
                }
                AdapterFish adapter = new AdapterFish(this, listItems);
                recyclerView4.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener errorListener18 = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequest18 = new StringRequest(Request.Method.GET, url18, stringListener18, errorListener18) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequest18.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue18.add(stringRequest18);








        RequestQueue queue19 = Volley.newRequestQueue(this);
        // Punjabi.json fills the recpunj row (recyclerView13).
        String url19 = getString(R.string.content_server) + "json/Punjabi.json";

        Response.Listener<String> stringListener19 = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter listItem = new YTAdapter();
                    listItem.image = jsonObject.getString("image");
                    listItem.link = jsonObject.getString("link");
                    listItems.add(listItem);
                }
                AdapterFish adapter = new AdapterFish(this, listItems);
                recyclerView13.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener errorListener19 = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequest19 = new StringRequest(Request.Method.GET, url19, stringListener19, errorListener19) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequest19.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue19.add(stringRequest19);






        RequestQueue queue20 = Volley.newRequestQueue(this);
        // Telugu%20Movies.json fills the rectel row (recyclerView14).
        String url20 = getString(R.string.content_server) + "json/Telugu%20Movies.json";

        Response.Listener<String> stringListener20 = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter listItem = new YTAdapter();
                    listItem.image = jsonObject.getString("image");
                    listItem.link = jsonObject.getString("link");
                    listItems.add(listItem);
                }
                AdapterFish adapter = new AdapterFish(this, listItems);
                recyclerView14.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener errorListener20 = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequest20 = new StringRequest(Request.Method.GET, url20, stringListener20, errorListener20) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequest20.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue20.add(stringRequest20);




        RequestQueue queue2 = Volley.newRequestQueue(this);
        // Tamil.json fills the rectam row (recyclerView15).
        String url2 = getString(R.string.content_server) + "json/Tamil.json";

        Response.Listener<String> stringListener2 = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter listItem = new YTAdapter();
                    listItem.image = jsonObject.getString("image");
                    listItem.link = jsonObject.getString("link");
                    listItems.add(listItem);
                }
                AdapterFish adapter = new AdapterFish(this, listItems);
                recyclerView15.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener errorListener2 = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequest2 = new StringRequest(Request.Method.GET, url2, stringListener2, errorListener2) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue2.add(stringRequest2);


        RequestQueue kannada = Volley.newRequestQueue(this);
        // Kannada.json fills the reckan row (recyclerView16).
        String kannadaurl = getString(R.string.content_server) + "json/Kannada.json";

        Response.Listener<String> kannadalistener = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter listItem = new YTAdapter();
                    listItem.image = jsonObject.getString("image");
                    listItem.link = jsonObject.getString("link");
                    listItems.add(listItem);
                }
                AdapterFish adapter = new AdapterFish(this, listItems);
                recyclerView16.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener kannadaerrorlistener = error -> System.out.println(error.getLocalizedMessage());


        StringRequest kannadastringRequest = new StringRequest(Request.Method.GET, kannadaurl, kannadalistener, kannadaerrorlistener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        kannadastringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        kannada.add(kannadastringRequest);


        RequestQueue qc = Volley.newRequestQueue(this);
        // Malyalam.json fills the recmal row (recyclerView17). The path is spelled exactly as the
        // server file is named.
        String urlc = getString(R.string.content_server) + "json/Malyalam.json";

        Response.Listener<String> stringListenerc = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter listItem = new YTAdapter();
                    listItem.image = jsonObject.getString("image");
                    listItem.link = jsonObject.getString("link");
                    listItems.add(listItem);
                }
                AdapterFish adapter = new AdapterFish(this, listItems);
                recyclerView17.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener errorListenerc = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequestc = new StringRequest(Request.Method.GET, urlc, stringListenerc, errorListenerc) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequestc.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        qc.add(stringRequestc);





        RequestQueue qd = Volley.newRequestQueue(this);
        // Gujarati.json fills the recguj row (recyclerView18).
        String urld = getString(R.string.content_server) + "json/Gujarati.json";

        Response.Listener<String> stringListenerd = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter listItem = new YTAdapter();
                    listItem.image = jsonObject.getString("image");
                    listItem.link = jsonObject.getString("link");
                    listItems.add(listItem);
                }
                AdapterFish adapter = new AdapterFish(this, listItems);
                recyclerView18.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener errorListenerd = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequestd = new StringRequest(Request.Method.GET, urld, stringListenerd, errorListenerd) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequestd.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        qd.add(stringRequestd);




        RequestQueue qe = Volley.newRequestQueue(this);
        // The second fetch of Bhojpuri.json, this time for the recbhoj row (recyclerView19). Each
        // of the two requests parses its own response independently.
        String urle = getString(R.string.content_server) + "json/Bhojpuri.json";

        Response.Listener<String> stringListenere = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter listItem = new YTAdapter();
                    listItem.image = jsonObject.getString("image");
                    listItem.link = jsonObject.getString("link");
                    listItems.add(listItem);
                }
                AdapterFish adapter = new AdapterFish(this, listItems);
                recyclerView19.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener errorListenere = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequeste = new StringRequest(Request.Method.GET, urle, stringListenere, errorListenere) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequeste.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        qe.add(stringRequeste);




        RequestQueue qf = Volley.newRequestQueue(this);
        // Tour.json fills the rectour row (recyclerView20).
        String urlf = getString(R.string.content_server) + "json/Tour.json";

        Response.Listener<String> stringListenerf = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter listItem = new YTAdapter();
                    listItem.image = jsonObject.getString("image");
                    listItem.link = jsonObject.getString("link");
                    listItems.add(listItem);
                }
                AdapterFish adapter = new AdapterFish(this, listItems);
                recyclerView20.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener errorListenerf = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequestf = new StringRequest(Request.Method.GET, urlf, stringListenerf, errorListenerf) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequestf.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        qf.add(stringRequestf);




        RequestQueue qg = Volley.newRequestQueue(this);
        // Horror.json fills the rechorror row (recyclerView21).
        String urlg = getString(R.string.content_server) + "json/Horror.json";

        Response.Listener<String> stringListenerg = response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                List<YTAdapter> listItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YTAdapter listItem = new YTAdapter();
                    listItem.image = jsonObject.getString("image");
                    listItem.link = jsonObject.getString("link");
                    listItems.add(listItem);
                }
                AdapterFish adapter = new AdapterFish(this, listItems);
                recyclerView21.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        Response.ErrorListener errorListenerg = error -> System.out.println(error.getLocalizedMessage());


        StringRequest stringRequestg = new StringRequest(Request.Method.GET, urlg, stringListenerg, errorListenerg) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        stringRequestg.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        qg.add(stringRequestg);





        // One rotation animation is shared by the six profile-pane buttons. Each button starts it
        // and then waits 700 ms on a one-shot Timer, so the spin is seen before the next screen
        // opens.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotation);

        // Opens the current subscription screen with uid and theme once the delay has passed.
        subs.setOnClickListener(v -> {
            subs.startAnimation(animation);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), MySubscriptionActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("theme", theme);
                    startActivity(intent);
                }
            }, 700);
        });

        // The care button first banks the elapsed session time into today's total, then opens the
        // care screen.
        care.setOnClickListener(v -> {
            care.startAnimation(animation);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The times are taken when the timer fires, 700 ms after the tap, and not at
                    // the moment of the tap.
                    Date currentTime = Calendar.getInstance().getTime();
                    SimpleDateFormat curetTimeFormat = new SimpleDateFormat("HH mm ss");
                    SimpleDateFormat curetTimeToday = new SimpleDateFormat("yyyy-MM-dd");
                    String onCreateTime = curetTimeFormat.format(currentTime);
                    String curentdate = curetTimeToday.format(currentTime.getTime());
                    // Reassigns the same "Users/<uid>" path that onCreate() used.
                    user = FirebaseDatabase.getInstance().getReference().child("Users").child(uid);

                    // Add the time spent since the last recorded "onTime" to today's total
                    user.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // The "onTime" value was written at launch or by the previous care
                            // press.
                            String create = snapshot.child("onTime").getValue(String.class);
                            try {
                                Date date1 = curetTimeFormat.parse(create);
                                Date start = Objects.requireNonNull(date1);
                                Date end = curetTimeFormat.parse(onCreateTime);
                                // Worked midnight case: a stored "23 50 00" and a now of "00 10
                                // 00" give diff = -85,800,000 ms. The fallback below replaces that
                                // with 600,000 ms, which is then credited to the new day's date
                                // key.
                                long diff = end.getTime() - start.getTime();
                                // Past midnight only the time since midnight counts for today.
                                if (diff < 0) diff = end.getTime() - Objects.requireNonNull(curetTimeFormat.parse("00 00 00")).getTime();
                                // Adds the elapsed milliseconds since the stored "onTime" to
                                // today's running total. Both times are parsed with the "HH mm ss"
                                // pattern, so they fall on the same epoch day. For example, "10 00
                                // 00" to "10 05 30" gives diff = 330000 ms. If that were added to
                                // a stored "120000", the new total would be "450000". Today's
                                // entry is the "0" seeded at startup, or none yet after midnight.
                                long hhh = Long.parseLong(Objects.toString(snapshot.child("EOR Care").child(curentdate).getValue(String.class), "0"));
                                hhh = hhh + diff;
                                // Resetting the start point means each press counts only the time
                                // since the previous press. For example, two presses one minute
                                // apart add about 60,000 ms the second time.
                                user.child("onTime").setValue(onCreateTime);

                                // The care screen starts from the write's completion callback,
                                // which fires on success and on failure alike, so the activity
                                // opens after the total has been saved or the write has failed.
                                user.child("EOR Care").child(curentdate).setValue(String.valueOf(hhh), (error, ref) -> {
                                    Intent intent = new Intent(getApplicationContext(), EorCareActivity.class);
                                    intent.putExtra("uid", uid);
                                    intent.putExtra("theme", theme);
                                    startActivity(intent);
                                });
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                }
            }, 700);
        });

        // Opens settings with uid and theme after the animation delay.
        settings.setOnClickListener(v -> {
            settings.startAnimation(animation);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("theme", theme);
                    startActivity(intent);
                }
            }, 700);
        });

        // The about screen receives only the theme; no uid is passed.
        about.setOnClickListener(v -> {
            about.startAnimation(animation);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), AboutUsActivity.class);
                    intent.putExtra("theme", theme);
                    startActivity(intent);
                }
            }, 700);
        });

        // Opens the app's store listing through ACTION_VIEW after the animation delay.
        rate.setOnClickListener(v -> {
            rate.startAnimation(animation);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.calrivia.eortvandroid");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }, 700);
        });

        // Signs the account out after the animation delay and returns to the splash screen.
        logout.setOnClickListener(v -> {
            logout.startAnimation(animation);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    SharedPreferences.Editor editor = getSharedPreferences("eortvuid", MODE_PRIVATE).edit();
                    // Removes only the "uid" key. The cached username, picture, subscription and
                    // number flag stay in the preferences file.
                    editor.remove("uid");
                    editor.apply();
                    FirebaseAuth.getInstance().signOut();

                    Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                    // CLEAR_TASK together with NEW_TASK discards the whole back stack, and
                    // finish() ends this screen, so the back button cannot return to the
                    // signed-out home.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }, 700);
        });

    }








    /**
     * Builds two live adapters on the current user reference: "Recents" into favss and
     * "Favourites" into recentt. Each row holds only a key1/key2 pointer. The row re-reads that
     * pointer, resolves it under "All Shows" for name, author and image, and opens
     * MovieDescriptionActivity on tap.
     */
    private void generate() {
        // The adapter inflates R.layout.linearlayout rows into notificationsAdapterHolder and
        // follows the "Recents" child as it changes.
        FirebaseRecyclerAdapter<MovieAdapter, notificationsAdapterHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<MovieAdapter, notificationsAdapterHolder>(MovieAdapter.class, R.layout.linearlayout, notificationsAdapterHolder.class, user.child("Recents")) {
            @Override
            protected void populateViewHolder(notificationsAdapterHolder notificationsadapterholder, final MovieAdapter favourites, int i) {
                // Row data is re-read from the child's own key rather than taken from the
                // deserialized model, so each bind issues its own read.
                final String post_key = getRef(i).getKey();

                user.child("Recents").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {

                        String value1 = (String) dataSnapshot.child("key1").getValue();
                        String value2 = (String) dataSnapshot.child("key2").getValue();

                        // Two reads per row: an entry with key1 = A and key2 = B reads "All
                        // Shows/A/B" and takes its "name", "by" and "image". The row stays blank
                        // until both reads return.
                        databaseReference.child(value1).child(value2).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                final String leave = snapshot.child("name").getValue(String.class);
                                final String by = snapshot.child("by").getValue(String.class);
                                final String img = snapshot.child("image").getValue(String.class);

                                notificationsadapterholder.setName(leave);
                                notificationsadapterholder.setby(by);
                                notificationsadapterholder.setimage(getApplicationContext(), img);

                                // Only the light theme recolours rows; other themes keep the
                                // colours the row layout inflates with.
                                if (theme.equals("Light")) {
                                    notificationsadapterholder.name.setTextColor(Color.parseColor("#000000"));
                                    notificationsadapterholder.by.setTextColor(Color.parseColor("#1E1E1E"));
                                    notificationsadapterholder.rel1.setBackgroundColor(Color.parseColor("#F4F4F4"));
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });


                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

                // The keys are read again at tap time, so the tap follows the entry's current
                // pointer rather than the one seen when the row was bound.
                notificationsadapterholder.view.setOnClickListener(view -> user.child("Recents").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        String value1 = (String) dataSnapshot.child("key1").getValue();
                        String value2 = (String) dataSnapshot.child("key2").getValue();

                        Intent intent = new Intent(getApplicationContext(), MovieDescriptionActivity.class);
                        intent.putExtra("key1", value1);
                        intent.putExtra("key2", value2);
                        intent.putExtra("theme", theme);
                        intent.putExtra("uid", uid);
                        startActivity(intent);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                }));
            }
        };
        // Setting a new adapter replaces whatever an earlier generate() call had attached to
        // favss.
        favss.setAdapter(firebaseRecyclerAdapter);


        // The same row logic as the adapter above, following "Favourites" and bound to recentt.
        FirebaseRecyclerAdapter<MovieAdapter, notificationsAdapterHolder> firebaseRecyclerAdapter2 = new FirebaseRecyclerAdapter<MovieAdapter, notificationsAdapterHolder>(MovieAdapter.class, R.layout.linearlayout, notificationsAdapterHolder.class, user.child("Favourites")) {
            @Override
            protected void populateViewHolder(notificationsAdapterHolder notificationsadapterholder, final MovieAdapter recents, int i) {
                final String post_key = getRef(i).getKey();

                user.child("Favourites").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {

                        String value1 = (String) dataSnapshot.child("key1").getValue();
                        String value2 = (String) dataSnapshot.child("key2").getValue();

                        databaseReference.child(value1).child(value2).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                final String leave = snapshot.child("name").getValue(String.class);
                                final String by = snapshot.child("by").getValue(String.class);
                                final String img = snapshot.child("image").getValue(String.class);

                                notificationsadapterholder.setName(leave);
                                notificationsadapterholder.setby(by);
                                notificationsadapterholder.setimage(getApplicationContext(), img);

                                if (theme.equals("Light")) {
                                    notificationsadapterholder.name.setTextColor(Color.parseColor("#000000"));
                                    notificationsadapterholder.by.setTextColor(Color.parseColor("#1E1E1E"));
                                    notificationsadapterholder.rel1.setBackgroundColor(Color.parseColor("#F4F4F4"));
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });


                notificationsadapterholder.view.setOnClickListener(view -> user.child("Favourites").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        String value1 = (String) dataSnapshot.child("key1").getValue();
                        String value2 = (String) dataSnapshot.child("key2").getValue();

                        Intent intent = new Intent(getApplicationContext(), MovieDescriptionActivity.class);
                        intent.putExtra("key1", value1);
                        intent.putExtra("key2", value2);
                        intent.putExtra("theme", theme);
                        intent.putExtra("uid", uid);
                        startActivity(intent);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                }));
            }
        };
        // As with favss, each call replaces the previous recentt adapter.
        recentt.setAdapter(firebaseRecyclerAdapter2);
    }






    /**
     * A view holder that looks up its name and author text views on each setter call instead of
     * caching them. setName() uses the bold face and setby() the regular face.
     */
    public static class notificationsAdapterHolder2 extends RecyclerView.ViewHolder {

        View view;
        ImageView imageView;

        public notificationsAdapterHolder2(View itemView) {
            super(itemView);
            view = itemView;
            imageView = view.findViewById(R.id.image);
        }

        void setName(String Name) {

            // The typeface is created from assets on every call, so each bind pays for one font
            // load.
            Typeface bold = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger_bold.ttf");
            TextView name = view.findViewById(R.id.name);
            name.setText(Name);
            name.setTypeface(bold);
        }

        void setby(String Name) {

            Typeface bold = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger.ttf");
            TextView name = view.findViewById(R.id.by);
            name.setText(Name);
            name.setTypeface(bold);
        }

        /**
         * Glide is given the image view's own context, and the passed-in ctx does not affect the
         * load.
         */
        void setimage(Context ctx, String image) {
            ImageView player_image = view.findViewById(R.id.image);
            Glide.with(player_image.getContext()).load(image).into(player_image);
        }
    }



    /**
     * The holder used by generate(). Its fields are public so the adapter code can recolour rows
     * for the light theme. The setters still look the views up again by id.
     */
    public static class notificationsAdapterHolder extends RecyclerView.ViewHolder {

        View view;
        public ImageView imageView;
        public TextView name, by;
        public RelativeLayout rel1;

        /**
         * The views are found once when the holder is created. A recycled holder keeps these
         * references and only gets new text, images and colours.
         */
        public notificationsAdapterHolder(View itemView) {
            super(itemView);
            view = itemView;
            name = view.findViewById(R.id.name);
            rel1 = view.findViewById(R.id.rel1);
            by = view.findViewById(R.id.by);
            imageView = view.findViewById(R.id.image);
        }

        void setName(String Name) {

            Typeface bold = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger_bold.ttf");
            TextView name = view.findViewById(R.id.name);
            name.setText(Name);
            name.setTypeface(bold);
        }

        void setby(String Name) {

            Typeface bold = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger.ttf");
            TextView name = view.findViewById(R.id.by);
            name.setText(Name);
            name.setTypeface(bold);
        }

        void setimage(Context ctx, String image) {
            ImageView player_image = view.findViewById(R.id.image);
            Glide.with(player_image.getContext()).load(image).into(player_image);
        }
    }

    /**
     * Opens the system image picker for any image type. The result comes back to
     * onActivityResult() under PICK_IMAGE_REQUEST.
     */
    private void choose() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST);

    }

    /**
     * Uploads a picked picture and publishes its URL. The steps run in order: show the spinner,
     * upload to Storage, turn the upload into a download URL, write that URL to the database,
     * update both views and the cache, then restore the controls.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            Uri saveFilePath = data.getData();

            // A cancelled pick fails the RESULT_OK check, and an empty result fails this null
            // check; in both cases the method returns without touching any views.
            if (saveFilePath != null) {
                load.setVisibility(View.VISIBLE);
                load.startAnimation(rotate1);
                ediit.setVisibility(View.INVISIBLE);

                // The storage path and the database write use the signed-in FirebaseAuth account
                // id, not the uid extra this activity received.
                String uuid = FirebaseAuth.getInstance().getCurrentUser().getUid();

                // The path is fixed per account, so each new upload replaces the previous picture
                // object under the same name.
                final StorageReference ref = storageReference.child("images").child(uuid).child("pics");
                UploadTask uploadTask = ref.putFile(saveFilePath);

                // A failed upload is rethrown so that it reaches the completion listener as a
                // failed task. Otherwise the chain asks Storage for the uploaded file's download
                // URL.
                uploadTask.continueWithTask((Continuation<UploadTask.TaskSnapshot, Task<Uri>>) task -> {
                    if (!task.isSuccessful()) {
                        throw Objects.requireNonNull(task.getException());
                    }
                    return ref.getDownloadUrl();
                }).addOnCompleteListener((OnCompleteListener<Uri>) task -> {
                    // The spinner and edit button are restored either way; a failure is shown.
                    if (task.isSuccessful()) {
                        Uri downloaduri = task.getResult();

                        // Writes the same "pics" field that the profile read in onCreate() loads
                        // from.
                        FirebaseDatabase.getInstance().getReference("Users").child(uuid).child("pics").setValue(downloaduri.toString());

                        Toast.makeText(getApplicationContext(), "Profile Updated", Toast.LENGTH_LONG).show();
                        Glide.with(getApplicationContext()).load(downloaduri.toString()).into(download);
                        Glide.with(getApplicationContext()).load(downloaduri.toString()).into(dowload2);

                        // Updates the cache, so the next launch's cached branch shows the new
                        // picture without a database read.
                        SharedPreferences.Editor editor = getSharedPreferences("eortvuid", MODE_PRIVATE).edit();
                        editor.remove("userpic");
                        editor.putString("userpic", downloaduri.toString());
                        editor.apply();
                    } else {
                        Toast.makeText(getApplicationContext(), Objects.requireNonNull(task.getException()).getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                    // Runs after both outcomes; it stops the spinner and re-enables picking
                    // another picture.
                    load.clearAnimation();
                    load.setVisibility(View.INVISIBLE);
                    ediit.setVisibility(View.VISIBLE);

                });
            }
        }
    }

    /**
     * Cancels the repeating banner timer so it stops posting scrolls once the activity is gone.
     * The 700 ms button timers are one-shot and are not tracked here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerTimer != null) bannerTimer.cancel();
    }

    /**
     * Sets or clears the given bit mask in the window's layout flags. For example, with flags 1010
     * in binary and bits 0010, on = true keeps 1010 and on = false gives 1000.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changes to the attributes object only take effect when it is handed back to the window
        // through setAttributes().
        win.setAttributes(winParams);
    }



}
