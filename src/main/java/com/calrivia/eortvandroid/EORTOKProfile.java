/*
 * A profile screen for one user, identified by the "uid" and "theme" extras. It shows the user's
 * name, picture, tags, follower, following and video counts, and social-link buttons, all kept
 * current by a live listener on the user's database node. Two promo cards are shown from flags on
 * that node. The second one records a 30-day "Basic" subscription and saves its expiry date in
 * local preferences. Two grids list the user's uploaded videos and drafts through Firebase
 * adapters. The screen keeps the live listener and both adapters in fields so that onDestroy can
 * detach them.
 */
package com.calrivia.eortvandroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class EORTOKProfile extends AppCompatActivity {

    /**
     * Reference to Users/<uid>. Every read and write on this screen goes through it, including the
     * subscription records written by claim().
     */
    private DatabaseReference user;
    /**
     * Handle returned by addValueEventListener. onDestroy needs it to detach the live profile
     * listener.
     */
    private ValueEventListener userListener;
    /**
     * The current grid adapters, kept so that the previous one can be cleaned up when a tab is
     * rebuilt and again in onDestroy. Each is null until its tab first loads.
     */
    private FirebaseRecyclerAdapter<VideoAdapter, VideoCompetitionActivity.notificationsAdapterHolder4> draftsAdapter, videosAdapter;
    /**
     * Social handles filled in by the live profile listener, and only when the stored value is not
     * a single space. A click before the first snapshot arrives builds its link with null.
     */
    private String instauser;
    private RecyclerView vids;
    private RecyclerView drafts;
    /**
     * Root "EOR Tok2" node. A video entry under the user holds an id that points here, and the
     * thumbnail is read from that target.
     */
    private DatabaseReference databaseReference2;
    private String uid;
    private String fbuser;
    private String ytuser;
    /**
     * Compared with "Light" in onCreate. Any other value, including "Dark", gets the default dark
     * status-bar styling.
     */
    private String theme;
    /**
     * Promo card shown while the user node has no "tenmillion" child. The "got it" button hides it
     * after writing that child.
     */
    private CardView tenmillion;
    /**
     * Second promo card, considered only at 10,000,000 or more followers. claim() hides it once
     * the subscription is written.
     */
    private CardView tenmillion2;

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_o_r_t_o_k_profile);
        Bundle extras = getIntent().getExtras();
        // Both extras are required. A launch without extras fails here with a
        // NullPointerException, and a missing "theme" fails later at theme.equals.
        Objects.requireNonNull(extras);
        uid = extras.getString("uid");
        Bundle extras1 = getIntent().getExtras();
        Objects.requireNonNull(extras1);
        theme = extras1.getString("theme");
        //INTIALIZE VARIABLES
        EORTOKProfile.setWindowFlag(EORTOKProfile.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        // The line above clears FLAG_TRANSLUCENT_STATUS. With it cleared, the transparent colour
        // set here takes effect and the layout draws under the status bar through the
        // LAYOUT_FULLSCREEN flags set below.
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        tenmillion = findViewById(R.id.tenmillion);
        tenmillion2 = findViewById(R.id.tenmillion2);

        // One node feeds this whole screen: profile fields, follower lists, videos, drafts, promo
        // flags and subscriptions are all children of Users/<uid>.
        user = FirebaseDatabase.getInstance().getReference("Users").child(uid);
        databaseReference2 = FirebaseDatabase.getInstance().getReference("EOR Tok2");
        ImageView giftenView = findViewById(R.id.giften);
        ImageView giften2View = findViewById(R.id.giften2);
        Glide.with(getApplicationContext()).load(R.drawable.tenmillion).into(giftenView);
        Glide.with(getApplicationContext()).load(R.drawable.tenmillion).into(giften2View);
        // Two separate managers are needed because a LayoutManager can be attached to only one
        // RecyclerView. Each grid has 3 columns.
        GridLayoutManager layoutmanager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
        GridLayoutManager layoutmanager2 = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
        vids = findViewById(R.id.vids);
        drafts = findViewById(R.id.drafts);
        final ImageView profilecircle = findViewById(R.id.prooo);
        final TextView nametext = findViewById(R.id.nametext);
        final TextView name = findViewById(R.id.profilename);
        final ImageButton editButton = findViewById(R.id.editttt);
        final TextView votes = findViewById(R.id.votes);
        final TextView vottextView = findViewById(R.id.vottext);
        final TextView grp = findViewById(R.id.grp);
        final TextView grptextView = findViewById(R.id.grptext);
        final TextView quest = findViewById(R.id.quest);
        final TextView qtextView = findViewById(R.id.qtext);
        final TextView myvideosView = findViewById(R.id.myvideos);
        final View myvideosviewView = findViewById(R.id.myvideosview);
        final TextView mydraftsView = findViewById(R.id.mydrafts);
        final View mydraftsviewView = findViewById(R.id.mydraftsview);
        final TextView textView = findViewById(R.id.text);
        final ImageView vidView = findViewById(R.id.vid);
        final ImageButton profileSettingsButton = findViewById(R.id.profileSettings);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Frutiger_bold.ttf");
        Typeface face2 = Typeface.createFromAsset(getAssets(), "fonts/Frutiger.ttf");
        final TextView hitView = findViewById(R.id.hit);
        final TextView freeView = findViewById(R.id.free);
        final Button gotitButton = findViewById(R.id.gotit);
        final TextView hit2View = findViewById(R.id.hit2);
        final TextView free2View = findViewById(R.id.free2);
        final Button gotit2Button = findViewById(R.id.gotit2);

        final ImageButton insta = findViewById(R.id.instaaa);
        final ImageButton fb = findViewById(R.id.fbb);
        final ImageButton yt = findViewById(R.id.ytt);
        final RelativeLayout layout = findViewById(R.id.mainrel);

        // getFBIntent runs at click time, so it uses the fbuser value from the most recent
        // snapshot.
        fb.setOnClickListener(v -> startActivity(getFBIntent(getApplicationContext())));

        // The light theme adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark status icons and recolours
        // the background and tab labels. The dark branch keeps the layout's own colours.
        if (theme.equals("Light")) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            layout.setBackgroundColor(Color.WHITE);
            myvideosView.setTextColor(Color.BLACK);
            mydraftsView.setTextColor(Color.BLACK);
            textView.setTextColor(Color.BLACK);

        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        yt.setOnClickListener(view -> {
            // Opens the YouTube channel path with the stored handle. Without a resolving app,
            // startActivity would throw ActivityNotFoundException, which is not caught here.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/channel/" + ytuser));
            startActivity(intent);
        });
        insta.setOnClickListener(view -> {
            // The "_u/" form is aimed at the Instagram app through setPackage. If that package is
            // absent, the catch retries with the plain profile URL and no package, so any browser
            // can handle it.
            Uri uri = Uri.parse("http://instagram.com/_u/" + instauser);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.instagram.android");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + instauser)));
            }

        });
        hitView.setTypeface(face2);
        freeView.setTypeface(face);
        gotitButton.setTypeface(face);
        hit2View.setTypeface(face2);
        free2View.setTypeface(face);
        gotit2Button.setTypeface(face);
        mydraftsView.setTypeface(face);
        myvideosView.setTypeface(face);
        textView.setTypeface(face);
        qtextView.setTypeface(face2);
        vottextView.setTypeface(face2);
        quest.setTypeface(face);
        votes.setTypeface(face);
        grp.setTypeface(face);
        name.setTypeface(face);
        grptextView.setTypeface(face2);

        // The user node is read once only to defer the write. The snapshot itself is not
        // inspected.
        gotitButton.setOnClickListener(view -> user.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The card is hidden only in the write's completion callback. The live listener
                // also sees the new "tenmillion" child and hides it too.
                user.child("tenmillion").setValue("saw", (databaseError, databaseReference) -> tenmillion.setVisibility(View.INVISIBLE));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        }));
        gotit2Button.setOnClickListener(view -> {
            // "subscription" holds the expiry date stored by claim(), or "nope". When the key is
            // missing, the default string cannot be parsed as a date, so the catch only logs and
            // no claim happens.
            SharedPreferences prefs = getSharedPreferences("eortvuid", MODE_PRIVATE);
            String sub = prefs.getString("subscription", "No name defined");//"No name defined" is the default value.
            if (!sub.equals("nope")) {
                try {
                    Calendar c = Calendar.getInstance();
                    Date today = c.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyy");
                    Date date = sdf.parse(sub);

                    // diff is expiry minus now in milliseconds. It is negative once the expiry
                    // moment has passed.
                    long diff = Objects.requireNonNull(date).getTime() - today.getTime();
                    // TimeUnit.convert truncates toward zero. An expiry 20 hours away gives 0
                    // days, and 36 hours away gives 1 day.
                    long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    // 0 or fewer whole days left counts as expired. For example, 20 hours left
                    // gives days = 0, so claim() runs, while 36 hours left gives 1 and shows the
                    // "already active" toast.
                    if (days <= 0) {
                        claim();
                    } else {
                        Toast.makeText(getApplicationContext(), "You already have a subscription plan active", Toast.LENGTH_SHORT).show();
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // "nope" marks no subscription, so claim() runs without any date check.
                claim();
            }
        });
        // Follows the profile while the screen lives; onDestroy removes it.
        userListener = user.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Runs on every change to the user node, so all counters and buttons below are
                // recomputed each time. Fields absent from the snapshot come back as null.
                String username = dataSnapshot.child("username").getValue(String.class);
                String tags = dataSnapshot.child("tags").getValue(String.class);
                // The counts are numbers of child entries, not stored totals. A follower count of
                // 2 means two keys under "Follower Accounts".
                long EORVIDEOS = dataSnapshot.child("EOR Videos").getChildrenCount();
                long GRP = dataSnapshot.child("Following Accounts").getChildrenCount();
                long followers = dataSnapshot.child("Follower Accounts").getChildrenCount();

                // The same three-way rule applies to all three buttons: no child hides the button,
                // a single-space value hides it, and anything else shows it and stores the handle
                // for the click handler.
                if (dataSnapshot.child("instagram").exists()) {
                    String inst = dataSnapshot.child("instagram").getValue(String.class);
                    if (inst.equals(" ")) {
                        insta.setVisibility(View.INVISIBLE);
                    } else {
                        insta.setVisibility(View.VISIBLE);
                        // This handle is kept only in the visible branch, so a hidden button keeps
                        // the previous value.
                        instauser = dataSnapshot.child("instagram").getValue(String.class);
                    }
                } else {
                    insta.setVisibility(View.INVISIBLE);
                }
                if (dataSnapshot.child("fb").exists()) {
                    String inst = dataSnapshot.child("fb").getValue(String.class);
                    if (inst.equals(" ")) {
                        fb.setVisibility(View.INVISIBLE);
                    } else {
                        fb.setVisibility(View.VISIBLE);
                        fbuser = dataSnapshot.child("fb").getValue(String.class);
                    }
                } else {
                    fb.setVisibility(View.INVISIBLE);
                }
                if (dataSnapshot.child("youtube").exists()) {
                    String inst = dataSnapshot.child("youtube").getValue(String.class);
                    if (inst.equals(" ")) {
                        yt.setVisibility(View.INVISIBLE);
                    } else {
                        yt.setVisibility(View.VISIBLE);
                        ytuser = dataSnapshot.child("youtube").getValue(String.class);
                    }
                } else {
                    yt.setVisibility(View.INVISIBLE);
                }

                // Absence of the child means the first promo has not been acknowledged.
                // gotitButton writes "saw" there.
                if (!dataSnapshot.child("tenmillion").exists()) {
                    tenmillion.setVisibility(View.VISIBLE);
                } else {
                    tenmillion.setVisibility(View.INVISIBLE);
                }

                // TENMILLION 2

                if (followers >= 10000000){
                    // Below 10,000,000 followers this block is skipped and tenmillion2 keeps
                    // whatever visibility it already had. At or above the threshold, the card
                    // shows until claim() writes "claimed".
                    if (!dataSnapshot.child("claimed").exists()) {
                        tenmillion2.setVisibility(View.VISIBLE);
                    } else {
                        tenmillion2.setVisibility(View.INVISIBLE);
                    }
                }



                // Counts under 1000 are shown as plain integers. Larger ones are scaled to one
                // decimal with a suffix.
                if (followers < 1000) {
                    votes.setText(String.valueOf(followers));
                } else {
                    // exp is the power of 1000 below the count. For 1500, log(1500)/log(1000) ≈
                    // 1.06 gives exp = 1, and for 2,500,000 it is ≈ 2.12, giving exp = 2.
                    int exp = (int) (Math.log(followers) / Math.log(1000));
                    // The count is divided by 1000^exp and exp-1 indexes the suffix string. For
                    // 1500 this gives 1.5 with 'k', shown as "1.5 k". For 2,500,000 it gives "2.5
                    // M".
                    String x = String.format("%.1f %c", followers / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
                    votes.setText(x);
                }
                if (GRP < 1000) {
                    grp.setText(String.valueOf(GRP));
                } else {
                    int exp = (int) (Math.log(GRP) / Math.log(1000));
                    String x = String.format("%.1f %c", GRP / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
                    grp.setText(x);
                }
                if (EORVIDEOS < 1000) {
                    quest.setText(String.valueOf(EORVIDEOS));
                } else {
                    int exp = (int) (Math.log(EORVIDEOS) / Math.log(1000));
                    String x = String.format("%.1f %c", EORVIDEOS / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
                    quest.setText(x);
                }
                // With a "pics" URL, the same image goes into both the header image and the
                // circle. Without one, the circle is hidden and the first letter of the username
                // stands in for it.
                if (dataSnapshot.child("pics").exists()) {
                    String photopath = dataSnapshot.child("pics").getValue(String.class);
                    ImageView profilepicView = findViewById(R.id.profileimage1);
                    Glide.with(getApplicationContext()).load(photopath).into(profilepicView);
                    Glide.with(getApplicationContext()).load(photopath).into(profilecircle);
                    nametext.setVisibility(View.INVISIBLE);
                } else {
                    nametext.setVisibility(View.VISIBLE);
                    profilecircle.setVisibility(View.INVISIBLE);
                    // substring(0, 1) assumes a username of at least one character is present.
                    String letter = username.substring(0, 1);
                    nametext.setText(letter);
                }
                TextView emailView = findViewById(R.id.email);
                emailView.setTypeface(face2);
                emailView.setText(tags);
                name.setText(username);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        //FOLLOWERS CLICK LISTENER
        votes.setOnClickListener(view -> {
            // Followers and following share the MyFollowers screen. The "key" extra selects the
            // list ("Followers" or "Following"), and both the count and its label start it.
            Intent intent = new Intent(getApplicationContext(), MyFollowers.class);
            intent.putExtra("key", "Followers");
            intent.putExtra("id", uid);
            intent.putExtra("theme", theme);

            startActivity(intent);
        });
        vottextView.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), MyFollowers.class);
            intent.putExtra("key", "Followers");
            intent.putExtra("id", uid);
            intent.putExtra("theme", theme);
            startActivity(intent);
        });
        //GRPLIST CLICK LISTENER
        grp.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), MyFollowers.class);
            intent.putExtra("key", "Following");
            intent.putExtra("id", uid);
            intent.putExtra("theme", theme);

            startActivity(intent);
        });
        grptextView.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), MyFollowers.class);
            intent.putExtra("key", "Following");
            intent.putExtra("id", uid);
            intent.putExtra("theme", theme);

            startActivity(intent);
        });

        //EDITPROFILE CLICK LISTENER
        editButton.setOnClickListener(view -> {
            // Edit and settings screens both receive the same theme and uid so that they can style
            // themselves and address the same user node.
            Intent intent = new Intent(getApplicationContext(), EditProfile.class);
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });
        profileSettingsButton.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), VideoProfileSettings.class);
            intent.putExtra("theme", theme);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });

        // The managers are attached before any adapter is set, which myVideos() and mydraft() rely
        // on.
        vids.setLayoutManager(layoutmanager);
        drafts.setLayoutManager(layoutmanager2);

        // Switching tabs swaps the underline views and grid visibility first, then re-reads the
        // node. A new drafts adapter is built only when "EOR Drafts" exists, and otherwise the
        // empty-state text is shown.
        mydraftsView.setOnClickListener(view -> {
            myvideosviewView.setVisibility(View.INVISIBLE);
            mydraftsviewView.setVisibility(View.VISIBLE);
            drafts.setVisibility(View.VISIBLE);
            vids.setVisibility(View.INVISIBLE);
            // A one-shot read, so each tap checks current data and builds a fresh adapter.
            user.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.child("EOR Drafts").exists()) {
                        textView.setVisibility(View.INVISIBLE);
                        vidView.setVisibility(View.INVISIBLE);
                        mydraft();
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        vidView.setVisibility(View.VISIBLE);
                        textView.setText("No drafts found");
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        });
        // Same flow as the drafts tab, for "EOR Videos". myVideos() replaces any earlier videos
        // adapter.
        myvideosView.setOnClickListener(view -> {
            myvideosviewView.setVisibility(View.VISIBLE);
            mydraftsviewView.setVisibility(View.INVISIBLE);
            drafts.setVisibility(View.INVISIBLE);
            vids.setVisibility(View.VISIBLE);
            user.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.child("EOR Videos").exists()) {
                        textView.setVisibility(View.INVISIBLE);
                        vidView.setVisibility(View.INVISIBLE);
                        myVideos();

                    } else {
                        textView.setVisibility(View.VISIBLE);
                        vidView.setVisibility(View.VISIBLE);
                        textView.setText("You haven't uploaded any videos yet");
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        });

        // Initial state: the videos tab is selected if the user has any, otherwise the empty-state
        // message is shown. Drafts load only when their tab is tapped.
        user.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.child("EOR Videos").exists()) {
                    vids.setVisibility(View.VISIBLE);
                    myvideosviewView.setVisibility(View.VISIBLE);
                    mydraftsviewView.setVisibility(View.INVISIBLE);
                    myVideos();
                } else {
                    vids.setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    vidView.setVisibility(View.VISIBLE);
                    textView.setText("You haven't uploaded any videos yet");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * getPackageInfo throws when the Facebook app package is not installed. That exception selects
     * the web URL in the catch.
     */
    private Intent getFBIntent(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            String fburl = "fb://facewebmodal/f?href=https://www.facebook.com/" + fbuser;
            return new Intent(Intent.ACTION_VIEW, Uri.parse(fburl));
        } catch (Exception ignored) {
            // Browser fallback with the same handle appended to the profile URL.
            String fburl = "https://www.facebook.com/" + fbuser;
            return new Intent(Intent.ACTION_VIEW, Uri.parse(fburl));
        }
    }

    /**
     * Records a 30-day Basic subscription under Users/<uid>/Subscriptions/<today as yyyy-MM-dd>.
     * It then marks the reward claimed and stores the expiry locally so that gotit2Button can
     * check it next time.
     */
    private void claim() {
        // The one-shot read only defers the work. The snapshot is not used.
        user.addListenerForSingleValueEvent(new ValueEventListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // One timestamp feeds all three strings, so the start date, record key and expiry
                // agree.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
                String period = df.format(c);
                // The record key is the date in yyyy-MM-dd form. A second claim on the same day
                // writes to the same key and overwrites the first record.
                String id = df2.format(c);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(c);
                // The expiry is exactly 30 calendar days after the start, formatted dd-MM-yyyy
                // like the start date.
                calendar.add(Calendar.DATE, 30);
                String period2 = df.format(calendar.getTime());
                String pic = "Subscription started on - " + " " + period;

                // The MovieAdapter model carries an image URL, the expiry date string and the
                // "Subscription started on" text. Its field names are defined in that class.
                MovieAdapter video = new MovieAdapter("https://firebasestorage.googleapis.com/v0/b/eor-tv.appspot.com/o/30days.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",period2,pic);
                // The three writes are chained through completion callbacks: the model object
                // first, then "type", then "paymentid". Each runs only after the previous one
                // completes, so the setValue of the whole object cannot overwrite the two child
                // fields.
                user.child("Subscriptions").child(id).setValue(video, (databaseError, databaseReference) -> user.child("Subscriptions").child(id).child("type").setValue("Basic", (databaseError1, databaseReference1) -> user.child("Subscriptions").child(id).child("paymentid").setValue("EORTOK Subscription", (databaseError2, databaseReference2) -> {

                    // Writing "claimed" also makes the live listener keep tenmillion2 hidden on
                    // later snapshots.
                    user.child("claimed").setValue("claimed");
                    tenmillion2.setVisibility(View.INVISIBLE);
                    SharedPreferences.Editor editor = getSharedPreferences("eortvuid",
                            MODE_PRIVATE).edit();
                    // The stored expiry replaces the old value. gotit2Button parses it on the next
                    // tap, and 30 days out gives days = 29 or 30, so the toast shows instead of a
                    // second claim.
                    editor.remove("subscription");
                    editor.putString("subscription", period2);
                    editor.apply();
                    Toast.makeText(getApplicationContext(), "Subscription Completed", Toast.LENGTH_SHORT).show();})));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Sets or clears the given bits in the window's layout flags and applies them. onCreate calls
     * it with on = false to clear FLAG_TRANSLUCENT_STATUS.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            // ~bits keeps every flag except the given ones. With bits = FLAG_TRANSLUCENT_STATUS,
            // only that flag is turned off.
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The live listener and both adapters stay subscribed to the database until removed.
        // Either adapter may still be null if its tab never loaded.
        user.removeEventListener(userListener);
        if (draftsAdapter != null) draftsAdapter.cleanup();
        if (videosAdapter != null) videosAdapter.cleanup();
    }

    private void mydraft() {
        // A tab switch builds a new list; the last one stops following its drafts.
        if (draftsAdapter != null) draftsAdapter.cleanup();

        // Binds each child of "EOR Drafts" to a grid cell using the myvideos layout and the holder
        // class from VideoCompetitionActivity.
        FirebaseRecyclerAdapter<VideoAdapter, VideoCompetitionActivity.notificationsAdapterHolder4> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<VideoAdapter, VideoCompetitionActivity.notificationsAdapterHolder4>
                (VideoAdapter.class, R.layout.myvideos, VideoCompetitionActivity.notificationsAdapterHolder4.class, user.child("EOR Drafts")) {
            @Override
            protected void populateViewHolder(VideoCompetitionActivity.notificationsAdapterHolder4 notificationsAdapterHolder3, VideoAdapter model, int pos) {

                // The key of the child at this position. It is used both to re-read the draft's
                // thumbnail and as the "key" extra for MyVideos.
                String key = getRef(pos).getKey();
                // A draft keeps its own "thumbnail" field, so one read is enough.
                user.child("EOR Drafts").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        String gthumbnail = snapshot.child("thumbnail").getValue(String.class);
                        Glide.with(getApplicationContext()).load(gthumbnail).into(notificationsAdapterHolder3.imageView);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

                // Opens MyVideos for this entry. The "from" extra tells it the key belongs to a
                // draft rather than to a posted video.
                notificationsAdapterHolder3.view.setOnClickListener(view -> {
                    Intent intent = new Intent(getApplicationContext(), MyVideos.class);
                    intent.putExtra("id", uid);
                    intent.putExtra("key", key);
                    intent.putExtra("from", "draft");
                    startActivity(intent);
                });
            }
        };
        drafts.setAdapter(firebaseRecyclerAdapter);
        draftsAdapter = firebaseRecyclerAdapter;
    }

    private void myVideos() {
        // Cleans up the previous videos adapter before a new one replaces it, the same rule as for
        // drafts.
        if (videosAdapter != null) videosAdapter.cleanup();
        FirebaseRecyclerAdapter<VideoAdapter, VideoCompetitionActivity.notificationsAdapterHolder4> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<VideoAdapter, VideoCompetitionActivity.notificationsAdapterHolder4>
                (VideoAdapter.class, R.layout.myvideos, VideoCompetitionActivity.notificationsAdapterHolder4.class, user.child("EOR Videos")) {
            @Override
            protected void populateViewHolder(VideoCompetitionActivity.notificationsAdapterHolder4 notificationsAdapterHolder2, VideoAdapter model, int pos) {

                // Each child key under "EOR Videos" identifies one entry. The entry's "id" field
                // gives the location of the video's data.
                String key = getRef(pos).getKey();
                user.child("EOR Videos").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A video entry stores only an id. The thumbnail lives in the EOR Tok2
                        // node, so each cell needs two reads.
                        String id = snapshot.child("id").getValue(String.class);
                        // Second lookup, under EOR Tok2/<id>, whose "thumbnail" URL is loaded into
                        // the cell.
                        databaseReference2.child(id).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                String gthumbnail = snapshot.child("thumbnail").getValue(String.class);
                                Glide.with(getApplicationContext()).load(gthumbnail).into(notificationsAdapterHolder2.imageView);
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

                // Same target screen as drafts, with "from" set to "video" and the entry key under
                // the user's "EOR Videos".
                notificationsAdapterHolder2.view.setOnClickListener(view -> {
                    Intent intent = new Intent(getApplicationContext(), MyVideos.class);
                    intent.putExtra("id", uid);
                    intent.putExtra("key", key);
                    intent.putExtra("from", "video");
                    startActivity(intent);
                });
            }
        };
        // Storing the adapter in the field lets the next tab switch and onDestroy clean it up.
        vids.setAdapter(firebaseRecyclerAdapter);
        videosAdapter = firebaseRecyclerAdapter;
    }
}
