/*
 * Runs a show's detail page and its player: onCreate fetches the show, cast, trailer and episode
 * JSON with Volley, fills the page and wires the controls. Routes to playback set shared fields
 * (namee, quality, time, the skip markers, subtitlepath), ask VimeoExtractor for the stream map
 * and pass the chosen URL to playVideo, which loads the VideoView, seeks to time and starts
 * once-a-second tasks on playerHandler. Paid episodes first pass a stored subscription date and a
 * one-device rule in the Firebase user node. Subtitles arrive through DownloadManager and the
 * permission callback; likes, resume times and recents are written to Firebase.
 */
package com.calrivia.eortvandroid;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.breedrapps.vimeoextractor.OnVimeoExtractionListener;
import uk.breedrapps.vimeoextractor.VimeoExtractor;
import uk.breedrapps.vimeoextractor.VimeoVideo;

public class MovieDescriptionActivity extends AppCompatActivity implements MediaPlayer.OnTimedTextListener {


    private static final Handler handlerr = new Handler();
    /**
     * Screen brightness on the 0 to 255 scale of the system setting. It is read in onCreate and
     * then moved by vertical swipes on leftView, which keep it between 20 and 250.
     */
    int brightness;


    /**
     * Id of the chosen episode, as a string. It keys the Episodes, Languages and All Views seen
     * paths, and is set from a tapped item's id or, for Play Next, from postnext.
     */
    private String post;

    /**
     * Show name from the JSON name field. It is also the key of this show's entry under the user's
     * Recents, written when back is pressed in portrait.
     */
    private String nameee;

    /**
     * Position in ms, kept as a string, from which the skip button turns into Play Next. The value
     * "0" means Play Next never appears.
     */
    private String nexteptime = "0";
    /**
     * Position in ms, as a string, at which the Skip Intro button appears. The playback tick
     * parses it every second.
     */
    private String whentostart = "0";
    /**
     * Position in ms, as a string, at which Skip Intro hides again. It is also where pressing Skip
     * Intro seeks to.
     */
    private String forhowlong = "0";


    /**
     * Spin animation run on progressBar while a stream is fetched, prepared or buffering. It is
     * cleared once frames render.
     */
    private Animation rotate;
    /**
     * Points at All Views/key1/key2, where each user's resume time sits under
     * Episodes/<post>/seen/<uid>/time. It is static and reassigned in every onCreate.
     */
    public static DatabaseReference allviews;

    /**
     * Label that shows the current subtitle line from onTimedText. The caption button toggles it,
     * and every new choice of stream hides it.
     */
    private TextView substitle;

    /**
     * Full-screen icon shown with the full text button once a stream is chosen, and hidden again
     * when a trailer ends.
     */
    private ImageButton fullpng;



    /**
     * Caption toggle button. Its icon switches between ccvideo and the green caption drawable as
     * the label is shown or hidden.
     */
    private ImageButton subtitle;

    /**
     * Identifier handed to VimeoExtractor. Every fetch reads it at the moment it runs, including
     * the quality buttons, the language list, the download receiver and the permission callback,
     * so it must hold the current video before any of those fire.
     */
    private String namee;

    /**
     * Intent extras naming the show: key1 is the section compared with Originals and Behind The
     * Scenes, key2 the show id. Together they build the All Shows, All Views and Likes paths and
     * the JSON file names.
     */
    private String key2;
    private String key1;
    /**
     * Used by right-side swipes to set the music stream volume.
     */
    private AudioManager audioManager;





    /**
     * Blur layer shown behind the version chooser card (disss) and hidden together with it.
     */
    private RealtimeBlurView realtimeBlurView;

    private String finalsubs;
    /**
     * Buttons on the version chooser. ori plays link with srt, fam plays link2 with srt2 and the
     * family skip markers. Their click listeners are replaced on every episode load, so they
     * always act on the most recent choice.
     */
    private Button ori;
    private Button fam;

    /**
     * Transport controls that appear on touch and hide again 3 s later unless the settings panel
     * is showing.
     */
    private ImageButton minusfif;

    private ImageButton playvideoo;

    private ImageButton pausee;

    private ImageButton plusfif;

    /**
     * Player back button. It goes through onBackPressed, so leaving saves progress in portrait and
     * only rotates back in landscape.
     */
    private ImageButton quit;

    /**
     * Two-purpose button. Labelled Skip Intro it seeks to forhowlong; labelled Play Next it loads
     * episode postnext. The playback tick sets its label and visibility each second.
     */
    private Button skipintro;

    /**
     * Two-column grid of episodes inside the end-of-episode panel.
     */
    private RecyclerView newreceps;

    /**
     * Full-screen text button. Its visibility also tells onBackPressed that a stream has been
     * chosen and progress may need saving.
     */
    private TextView full;

    /**
     * Blur behind the settings panel, shown and hidden with it.
     */
    private RealtimeBlurView blurView;



    /**
     * End-of-episode panel. Completion of a non-trailer shows it; choosing a new stream hides it.
     */
    private RelativeLayout next;

    /**
     * Language list inside the settings panel, filled at most once by loadLangg.
     */
    private RecyclerView recyclerView22;


    /**
     * Holds trailer, original or family. It is only ever compared with "trailer": trailers skip
     * the language list, end by restoring the banner and are not saved on back press, while
     * original and family act alike.
     */
    private String contenttype = "trailer";
    /**
     * Static flag reset to "No" whenever an episode or a language is chosen.
     */
    public static String skippressed = "No";

    /**
     * Spinner image turned by rotate while loading.
     */
    private ImageView progressBar;

    /**
     * Light or another value, from the intent; it picks the page colors and is passed on to
     * SubscriptionActivity.
     */
    public static String theme;

    private TextView claime;



    /**
     * Settings panel with the quality buttons and languages. Its visibility decides whether
     * touched controls hide again after 3 s and whether the settings button pauses or resumes.
     */
    private RelativeLayout relativeLayout;


    private ImageButton settings;




    /**
     * Key into VimeoVideo.getStreams(): 360p, 720p or 1080p, starting at 720p. A key missing from
     * the map gives null, and playVideo reports failure.
     */
    private String quality;

    /**
     * Player container. It is 250 dp tall in portrait and fills the parent in landscape.
     */
    private RelativeLayout cardView;



    /**
     * Banner image shown until a video plays and shown again when a trailer ends.
     */
    private ImageView imageView2;


    private TextView time1;


    /**
     * All Shows/key1/key2. Its Episodes child holds each episode's links, skip markers, paid flag
     * and Languages, read by Play Next and the language list.
     */
    private DatabaseReference databaseReference;

    /**
     * Millisecond timestamp used as the file name of the latest subtitle download. The receiver
     * and the prepared listener both rebuild the .srt path from it.
     */
    private String downloaddate;
    public static String uid;

    /**
     * Users/uid node, holding Active Devices, Likes, Favourites and Recents.
     */
    private DatabaseReference user;

    /**
     * Details scroll view. A touch listener returning true blocks its scrolling in landscape; one
     * returning false frees it in portrait.
     */
    private ScrollView scrollView;


    /**
     * Touch zones over the player: left swipes change brightness, right swipes change volume. They
     * are shown only once a stream is requested.
     */
    private View leftView, rightView;
    /**
     * Touch-down position. Moves are measured from it, not from the previous move event.
     */
    private float oldx, oldy;

    /**
     * Duration in ms of the last prepared stream.
     */
    private int totalduration;
    private SeekBar seekBar;

    /**
     * Id, as a string, of the episode that Play Next loads: the current id plus one. It is set to
     * a single space after the check against finalposition.
     */
    private String postnext;

    /**
     * family or original. The language list picks link2 or link by it.
     */
    private String modetypee;

    /**
     * On or Off flag. Completion hides the subtitle label only when it is On.
     */
    private String subson = "Off";

    /**
     * Absolute path of the downloaded .srt, or a single space meaning none. Every subtitle check
     * compares against that single space.
     */
    private String subtitlepath = " ";


    private MediaPlayer mpsub;

    private TextView time2;

    private static final Handler handler = new Handler();

    /**
     * Posts subtitle text from onTimedText onto its looper.
     */
    private static final Handler subtitleHandler = new Handler();

    /**
     * playerHandler runs the time-label and skip-button chains; orientationHandler runs the 500 ms
     * layout check. onDestroy clears both.
     */
    private Handler playerHandler, orientationHandler;

    /**
     * Start position in ms for the next prepared stream: 0 for a new episode, a saved resume
     * point, or the current position when quality or language changes.
     */
    private int time;

    private VideoView videoView;

    Context context;


    private String srtlink;
    private String country;


    /**
     * Compared with postnext to end Play Next. It keeps the int default 0 in this class, so the
     * blanking check matches only when postnext becomes "1".
     */
    private int finalposition;





    // Keeps the elapsed-time label and the seek bar in step with playback, once a second.
    private final Runnable updateTimeTask = new Runnable() {
        public void run() {
            if (videoView != null) {
                // Minutes and leftover seconds, without zero padding. At 125000 ms, toMinutes
                // gives 2 and toSeconds gives 125 − 120 = 5, so the label reads 2:5.
                String totalTime = String.format("%d:%d",
                        TimeUnit.MILLISECONDS.toMinutes((long) videoView.getCurrentPosition()),
                        TimeUnit.MILLISECONDS.toSeconds((long) videoView.getCurrentPosition())
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) videoView.getCurrentPosition())));
                time1.setText(totalTime);
                // The seek bar counts whole seconds (playVideo sets its max to duration / 1000),
                // so 125000 ms gives progress 125.
                seekBar.setProgress(videoView.getCurrentPosition() / 1000);
                // Reschedules itself only while a video view exists. Each post adds another
                // chain, so each new stream clears the last one's first, and onDestroy stops it.
                playerHandler.postDelayed(this, 1000);
            }
        }
    };
    // Once the subtitle file has downloaded, remembers its path and starts the video.
    BroadcastReceiver downloadCompleteReceiver2 = new BroadcastReceiver() {
        // Fires on any ACTION_DOWNLOAD_COMPLETE broadcast while registered. It does not compare
        // download ids, so the next completion is taken as the subtitle.
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Unregistering first means each registration handles at most one completion; up()
                // registers it again for the next download.
                unregisterReceiver(this);

                // Same name up() gave DownloadManager, so this points at the file just saved in
                // the public Downloads folder.
                File currentSRC = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), downloaddate + ".srt");


                // A path other than the single space makes playVideo attach the file when the
                // stream prepares, and lets the caption button show the label.
                subtitlepath = currentSRC.getAbsolutePath();

                subtitle.isClickable();

                // Fetches the stream again now that the file exists, so the video reloads with
                // subtitles attached and seeks to time once more. It uses namee and quality as
                // they stand when the download ends.
                VimeoExtractor.getInstance()
                        .fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {

                            @Override
                            public void onSuccess(VimeoVideo video) {


                                // get returns null when this quality is absent from the map;
                                // playVideo turns null into the failure message.
                                String streamUrl = video.getStreams().get(quality);


                                playVideo(streamUrl);

                            }

                            // A failed extraction stops the spinner and says so.
                            @Override
                            public void onFailure(Throwable throwable) {
                                extractionFailed();


                            }

                        });

            }

        }
    };


    /**
     * Builds the whole page: reads extras, applies the theme, wires every control and gesture,
     * starts the orientation poll, then queues four JSON requests and reads the user's like state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_description);
        playerHandler = new Handler();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // FLAG_SECURE keeps the window's content out of screenshots, screen recordings and
        // non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // Keeps the display awake for as long as this window is shown, so long playback does not
        // let the screen sleep.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        quit=findViewById(R.id.quit);
        realtimeBlurView=findViewById(R.id.mainblur);
        // quit shares onBackPressed, so it saves progress in portrait and returns to portrait from
        // landscape.
        quit.setOnClickListener(view -> onBackPressed());
        playvideoo=findViewById(R.id.playvideo);
        pausee=findViewById(R.id.pausee);
        plusfif=findViewById(R.id.skipforward);
        minusfif=findViewById(R.id.skipback);
        seekBar=findViewById(R.id.seekbar);
        time1=findViewById(R.id.timetext);
        time2=findViewById(R.id.timetext2);
        substitle=findViewById(R.id.substitle);

        rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);

        Bundle extras = getIntent().getExtras();
        // The intent must carry extras; requireNonNull throws at once otherwise. key1, key2, uid
        // and theme all come from the same bundle.
        Objects.requireNonNull(extras);
        key1 = extras.getString("key1");
        Bundle extraskeyuuid = getIntent().getExtras();
        Objects.requireNonNull(extraskeyuuid);
        key2 = extraskeyuuid.getString("key2");
        Bundle extrasuuid = getIntent().getExtras();
        Objects.requireNonNull(extrasuuid);
        uid=extrasuuid.getString("uid");
        Bundle extrastheme = getIntent().getExtras();
        Objects.requireNonNull(extrastheme);
        theme= extrastheme.getString("theme");
        // Clearing the translucent-status flag lets the transparent status bar color set next take
        // effect.
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        skipintro=findViewById(R.id.skipintro);

        scrollView=findViewById(R.id.scrolll);
        RelativeLayout bg=findViewById(R.id.main);
        TextView name=findViewById(R.id.name);
        full=findViewById(R.id.fullscrreen);

        TextView type=findViewById(R.id.type);
        TextView director=findViewById(R.id.director2);
        TextView duration=findViewById(R.id.duration2);
        try {
            // System brightness seeds the swipe control. If the setting is missing, the exception
            // is printed and the field stays 0 until the first swipe.
            brightness = Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) { e.printStackTrace(); }
        // uid must be non-null here; every Firebase path for likes, devices and recents hangs off
        // this node.
        user= FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
        // Asks the database server to delete Active Devices when this client disconnects, so a
        // dropped connection frees the one-device slot.
        user.child("Active Devices").onDisconnect().removeValue();

        TextView des=findViewById(R.id.des);
        TextView laaa=findViewById(R.id.laaa);
        TextView year=findViewById(R.id.year);
        TextView la=findViewById(R.id.la);
        Button book=findViewById(R.id.book);
        // Light theme: white background, black text and dark status-bar icons. Any other value
        // keeps the layout's colors with light icons.
        if (theme.equals("Light")){
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(uiOptions);
            bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
            full.setTextColor(Color.parseColor("#000000"));
            name.setTextColor(Color.parseColor("#000000"));
            type.setTextColor(Color.parseColor("#000000"));
            director.setTextColor(Color.parseColor("#000000"));
            duration.setTextColor(Color.parseColor("#000000"));
            des.setTextColor(Color.parseColor("#000000"));
            year.setTextColor(Color.parseColor("#000000"));
            laaa.setTextColor(Color.parseColor("#000000"));
            book.setTextColor(Color.parseColor("#000000"));
        }
        else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        next = findViewById(R.id.nextt);
        cardView = findViewById(R.id.card);
        TextView playnext = findViewById(R.id.playnext);
        // Loads episode postnext from All Shows and runs it through the paid, device and version
        // checks. The skip button's Play Next runs the same logic.
        playnext.setOnClickListener(view -> {
            // A single read of the next episode's node; later changes to it are not followed.
            databaseReference.child("Episodes").child(postnext).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // A missing node means there is no next episode, and only a toast is shown.
                    if (dataSnapshot.exists()){
                        // A fresh episode clears the skip flag and advances post to the id just
                        // loaded.
                        skippressed="No";
                        post=postnext;
                        // The next episode always starts from 0 ms, not from a saved position.
                        time=0;
                        // Original-version skip markers. If fam is chosen below, they are replaced
                        // with skipat2, skipto2 and nexteptime2.
                        whentostart=dataSnapshot.child("skipat").getValue(String.class);
                        forhowlong=dataSnapshot.child("skipto").getValue(String.class);
                        nexteptime=dataSnapshot.child("nexteptime").getValue(String.class);
                        // A paid child, whatever its value, makes the episode need a live
                        // subscription and a free device slot before anything plays.
                        if (dataSnapshot.child("paid").exists()){
                            // eortvuid stores the subscription end date as text. The default
                            // applies when nothing is stored.
                            SharedPreferences preferencess = getSharedPreferences("eortvuid", MODE_PRIVATE);
                            String entered_name = preferencess.getString("subscription", "No name defined");
                            // The value nope means no subscription, which sends the user to
                            // SubscriptionActivity further down.
                            if (!entered_name.equals("nope")){
                                try {
                                    Date c = Calendar.getInstance().getTime();
                                    // Text that is not a date in this pattern throws
                                    // ParseException; the catch below prints it and nothing plays.
                                    Date fetchDate=new SimpleDateFormat("dd-MM-yyy").parse(entered_name);
                                    // Expiry minus now, in ms; negative once the date has passed.
                                    long diff = Objects.requireNonNull(fetchDate).getTime() - c.getTime();
                                    // DAYS.convert truncates toward zero. An expiry 10 hours away
                                    // gives 36,000,000 ms and 0 days, which counts as expired; 3
                                    // days 5 hours away gives 3.
                                    int noOfDays = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                                    // Zero or fewer whole days left opens SubscriptionActivity
                                    // with uid and theme, and this episode does not play.
                                    if (noOfDays<=0){
                                        Intent dsa = new Intent(getApplicationContext(), SubscriptionActivity.class);
                                        dsa.putExtra("uid", uid);
                                        dsa.putExtra("theme", theme);
                                        startActivity(dsa);
                                    }
                                    else {
                                        // Reads the user node once to apply the one-device rule.
                                        user.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                // The slot holds one model name, not a list. An
                                                // empty slot is taken by this device in the else
                                                // branch.
                                                if (snapshot.hasChild("Active Devices")) {
                                                    String ActiveDevices = snapshot.child("Active Devices").getValue(String.class);
                                                    String deviceName = Build.MODEL;
                                                    // A different model in the slot refuses playback
                                                    // with a toast naming it; only the same Build.MODEL
                                                    // string may go on.
                                                    if (!deviceName.equals(ActiveDevices)){
                                                        Toast.makeText(getApplicationContext(), "Video Streaming Is Already Being Done On "+ActiveDevices, Toast.LENGTH_LONG).show();
                                                    }
                                                    else{
                                                        // Writes the same model name back before playing.
                                                        user.child("Active Devices").setValue(deviceName);
                                                        // link2 marks a family version. The chooser card
                                                        // appears, and nothing plays until fam or ori is
                                                        // tapped.
                                                        if (dataSnapshot.child("link2").exists()){
                                                            //trailer
                                                            CardView cardVieww = findViewById(R.id.disss);
                                                            // The chooser and its blur cover the page; the claim
                                                            // text is hidden while it shows.
                                                            cardVieww.setVisibility(View.VISIBLE);
                                                            realtimeBlurView.setVisibility(View.VISIBLE);
                                                            claime.setVisibility(View.INVISIBLE);
                                                            // Advances postnext past this episode: "4" becomes
                                                            // "5". postnext must parse as an int here.
                                                            int Postt = Integer.parseInt(postnext);
                                                            postnext = String.valueOf(Postt +1);
                                                            // With finalposition at 0, only a postnext of "1" is
                                                            // turned into the single space.
                                                            if(finalposition+1==Integer.parseInt(postnext)){
                                                                postnext=" ";
                                                            }
                                                            // Replaced on each load, so fam acts on this
                                                            // snapshot: it plays link2 with the family skip
                                                            // markers and srt2.
                                                            fam.setOnClickListener(view1 -> {
                                                                substitle.setVisibility(View.INVISIBLE);
                                                                subson="Off";
                                                                // family here makes a later language choice pick
                                                                // link2.
                                                                modetypee="family";
                                                                cardVieww.setVisibility(View.INVISIBLE);
                                                                realtimeBlurView.setVisibility(View.INVISIBLE);
                                                                // The family link and its own skip markers replace
                                                                // the original ones read above.
                                                                namee=dataSnapshot.child("link2").getValue(String.class);
                                                                whentostart=dataSnapshot.child("skipat2").getValue(String.class);
                                                                forhowlong=dataSnapshot.child("skipto2").getValue(String.class);
                                                                nexteptime=dataSnapshot.child("nexteptime2").getValue(String.class);
                                                                // The card shows the player and landscape is forced;
                                                                // the orientation poll then fills the screen and
                                                                // locks the scroll view.
                                                                cardView.setVisibility(View.VISIBLE);
                                                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                                // Hides the end-of-episode panel in case this choice
                                                                // was made from it.
                                                                next.setVisibility(View.INVISIBLE);
                                                                cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                                                                // With a family subtitle, the download starts and
                                                                // the stream is fetched at once. When the download
                                                                // completes, the receiver fetches and plays again
                                                                // with the subtitle attached.
                                                                if(dataSnapshot.hasChild("srt2")){
                                                                    srtlink=dataSnapshot.child("srt2").getValue(String.class);
                                                                    // Without storage permission only the request is
                                                                    // made; onRequestPermissionsResult then downloads
                                                                    // and plays, or plays without subtitles.
                                                                    if(CheckingPermissionIsEnabledOrNot()){
                                                                        up(srtlink);
                                                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                            @Override
                                                                            public void onSuccess(final VimeoVideo video) {
                                                                                String url = video.getStreams().get(quality);
                                                                                playVideo(url);
                                                                            }

                                                                            @Override
                                                                            public void onFailure(Throwable throwable) {
                                                                                extractionFailed();
                                                                            }
                                                                        });
                                                                    }
                                                                    else{
                                                                        RequestMultiplePermission();
                                                                    }
                                                                }
                                                                else{
                                                                    // No subtitle: the single-space marker keeps
                                                                    // playVideo from adding a timed-text track.
                                                                    subtitlepath=" ";
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                            //original
                                                            ori.setOnClickListener(v -> {
                                                                // ori keeps the skip markers read from skipat,
                                                                // skipto and nexteptime at the top.
                                                                substitle.setVisibility(View.INVISIBLE);
                                                                subson="Off";
                                                                // original makes a later language choice pick link.
                                                                modetypee="original";
                                                                cardVieww.setVisibility(View.INVISIBLE);
                                                                realtimeBlurView.setVisibility(View.INVISIBLE);
                                                                // The original version's identifier; the stream is
                                                                // fetched only after the subtitle branch below.
                                                                namee=dataSnapshot.child("link").getValue(String.class);
                                                                cardView.setVisibility(View.VISIBLE);
                                                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                                next.setVisibility(View.INVISIBLE);
                                                                cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                                                                // The original version's subtitle lives under srt,
                                                                // the family one under srt2.
                                                                if(dataSnapshot.hasChild("srt")) {
                                                                    srtlink=dataSnapshot.child("srt").getValue(String.class);
                                                                    // The same download-then-fetch order as fam, with
                                                                    // the same second load when the file lands.
                                                                    if (CheckingPermissionIsEnabledOrNot()) {
                                                                        up(srtlink);
                                                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                            @Override
                                                                            public void onSuccess(final VimeoVideo video) {
                                                                                String url = video.getStreams().get(quality);
                                                                                playVideo(url);
                                                                            }

                                                                            @Override
                                                                            public void onFailure(Throwable throwable) {
                                                                                extractionFailed();
                                                                            }
                                                                        });
                                                                    } else {
                                                                        // Playback now waits on the permission answer.
                                                                        RequestMultiplePermission();
                                                                    }
                                                                }
                                                                else{
                                                                    // Clears any path left by an earlier download so
                                                                    // this stream plays without subtitles.
                                                                    subtitlepath=" ";
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                        else{
                                                            // No family version: the original plays at once,
                                                            // without the chooser.
                                                            substitle.setVisibility(View.INVISIBLE);
                                                            subson="Off";
                                                            // postnext advances here as in the chooser branch:
                                                            // "4" becomes "5".
                                                            int Postt = Integer.parseInt(postnext);
                                                            postnext = String.valueOf(Postt +1);
                                                            if(finalposition+1==Integer.parseInt(postnext)){
                                                                postnext=" ";
                                                            }
                                                            modetypee="original";
                                                            // The original link goes straight to the fetch.
                                                            namee=dataSnapshot.child("link").getValue(String.class);
                                                            cardView.setVisibility(View.VISIBLE);
                                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                            next.setVisibility(View.INVISIBLE);
                                                            cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                                                            // srt present: download, then fetch; the receiver
                                                            // reloads once the file is saved.
                                                            if (dataSnapshot.hasChild("srt")) {
                                                                srtlink = dataSnapshot.child("srt").getValue(String.class);
                                                                // Without permission only the request is made; the
                                                                // callback starts playback.
                                                                if (CheckingPermissionIsEnabledOrNot()) {
                                                                    up(srtlink);
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(final VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                } else {
                                                                    RequestMultiplePermission();
                                                                }
                                                            } else {
                                                                // No subtitle for this episode: the marker is reset
                                                                // before fetching.
                                                                subtitlepath = " ";
                                                                VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                    @Override
                                                                    public void onSuccess(VimeoVideo video) {
                                                                        String url = video.getStreams().get(quality);
                                                                        playVideo(url);
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Throwable throwable) {
                                                                        extractionFailed();
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }
                                                }
                                                else{
                                                    // No device recorded: this model takes the slot and
                                                    // playback goes on.
                                                    String deviceeName = Build.MODEL;
                                                    user.child("Active Devices").setValue(deviceeName);
                                                    // Same version split as above once the slot is
                                                    // claimed: chooser for link2, otherwise the original
                                                    // at once.
                                                    if (dataSnapshot.child("link2").exists()){
                                                        //trailer
                                                        CardView cardVieww = findViewById(R.id.disss);
                                                        cardVieww.setVisibility(View.VISIBLE);
                                                        realtimeBlurView.setVisibility(View.VISIBLE);
                                                        claime.setVisibility(View.INVISIBLE);
                                                        // postnext moves to the following id, with the same
                                                        // finalposition check.
                                                        int Postt = Integer.parseInt(postnext);
                                                        postnext = String.valueOf(Postt +1);
                                                        if(finalposition+1==Integer.parseInt(postnext)){
                                                            postnext=" ";
                                                        }
                                                        // fam for this branch: family link, family skip
                                                        // markers, srt2.
                                                        fam.setOnClickListener(view1 -> {
                                                            substitle.setVisibility(View.INVISIBLE);
                                                            subson="Off";
                                                            modetypee="family";
                                                            cardVieww.setVisibility(View.INVISIBLE);
                                                            realtimeBlurView.setVisibility(View.INVISIBLE);
                                                            // The family link replaces namee only when fam is
                                                            // tapped.
                                                            namee=dataSnapshot.child("link2").getValue(String.class);
                                                            whentostart=dataSnapshot.child("skipat2").getValue(String.class);
                                                            forhowlong=dataSnapshot.child("skipto2").getValue(String.class);
                                                            nexteptime=dataSnapshot.child("nexteptime2").getValue(String.class);
                                                            cardView.setVisibility(View.VISIBLE);
                                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                            next.setVisibility(View.INVISIBLE);
                                                            cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                                                            // The family subtitle is downloaded if present, then
                                                            // the stream is fetched.
                                                            if(dataSnapshot.hasChild("srt2")){
                                                                srtlink=dataSnapshot.child("srt2").getValue(String.class);
                                                                if(CheckingPermissionIsEnabledOrNot()){
                                                                    up(srtlink);
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(final VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                }
                                                                else{
                                                                    // The permission callback takes over playback.
                                                                    RequestMultiplePermission();
                                                                }
                                                            }
                                                            else{
                                                                // No family subtitle: the single-space marker is
                                                                // set.
                                                                subtitlepath=" ";
                                                                VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                    @Override
                                                                    public void onSuccess(VimeoVideo video) {
                                                                        String url = video.getStreams().get(quality);
                                                                        playVideo(url);
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Throwable throwable) {
                                                                        extractionFailed();
                                                                    }
                                                                });
                                                            }
                                                        });
                                                        //original
                                                        ori.setOnClickListener(v -> {
                                                            // ori for this branch: link with srt, original skip
                                                            // markers.
                                                            substitle.setVisibility(View.INVISIBLE);
                                                            subson="Off";
                                                            modetypee="original";
                                                            cardVieww.setVisibility(View.INVISIBLE);
                                                            realtimeBlurView.setVisibility(View.INVISIBLE);
                                                            namee=dataSnapshot.child("link").getValue(String.class);
                                                            cardView.setVisibility(View.VISIBLE);
                                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                            next.setVisibility(View.INVISIBLE);
                                                            cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                                                            // The original subtitle, if any, is downloaded
                                                            // before the fetch.
                                                            if (dataSnapshot.hasChild("srt")) {
                                                                srtlink=dataSnapshot.child("srt").getValue(String.class);
                                                                if (CheckingPermissionIsEnabledOrNot()) {
                                                                    up(srtlink);
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(final VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                } else {
                                                                    RequestMultiplePermission();
                                                                }
                                                            } else {
                                                                subtitlepath=" ";
                                                                VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                    @Override
                                                                    public void onSuccess(VimeoVideo video) {
                                                                        String url = video.getStreams().get(quality);
                                                                        playVideo(url);
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Throwable throwable) {
                                                                        extractionFailed();
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }
                                                    else{
                                                        // Original-only episode in an empty device slot:
                                                        // postnext advances first.
                                                        int Postt = Integer.parseInt(postnext);
                                                        postnext = String.valueOf(Postt +1);
                                                        if(finalposition+1==Integer.parseInt(postnext)){
                                                            postnext=" ";
                                                        }
                                                        substitle.setVisibility(View.INVISIBLE);
                                                        subson="Off";
                                                        modetypee="original";
                                                        // Plays the original link straight away.
                                                        namee=dataSnapshot.child("link").getValue(String.class);
                                                        cardView.setVisibility(View.VISIBLE);
                                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                        next.setVisibility(View.INVISIBLE);
                                                        cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                                                        // Subtitle present: the download runs alongside the
                                                        // first fetch.
                                                        if (dataSnapshot.hasChild("srt")) {
                                                            srtlink=dataSnapshot.child("srt").getValue(String.class);
                                                            if (CheckingPermissionIsEnabledOrNot()) {
                                                                up(srtlink);
                                                                VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                    @Override
                                                                    public void onSuccess(final VimeoVideo video) {
                                                                        String url = video.getStreams().get(quality);
                                                                        playVideo(url);
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Throwable throwable) {
                                                                        extractionFailed();
                                                                    }
                                                                });
                                                            } else {
                                                                // Playback waits on the permission answer.
                                                                RequestMultiplePermission();
                                                            }
                                                        }
                                                        else{
                                                            // No subtitle: the marker is cleared before
                                                            // fetching.
                                                            subtitlepath=" ";
                                                            VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                @Override
                                                                public void onSuccess(VimeoVideo video) {
                                                                    String url = video.getStreams().get(quality);
                                                                    playVideo(url);
                                                                }

                                                                @Override
                                                                public void onFailure(Throwable throwable) {
                                                                    extractionFailed();
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            }

                                            // A cancelled read does nothing; no playback follows.
                                            @Override
                                            public void onCancelled(@NonNull DatabaseError error) {
                                            }
                                        });
                                    }
                                } catch (ParseException e) { e.printStackTrace(); }
                            }
                            else{
                                // A stored nope sends the user to subscribe; nothing plays.
                                Intent dsa = new Intent(getApplicationContext(), SubscriptionActivity.class);
                                dsa.putExtra("uid", uid);
                                dsa.putExtra("theme", theme);
                                startActivity(dsa);
                            }
                        }
                        else if (dataSnapshot.child("link2").exists()){
                            //trailer
                            CardView cardVieww = findViewById(R.id.disss);
                            // Free episode with a family version: the same chooser, without the
                            // subscription or device check.
                            cardVieww.setVisibility(View.VISIBLE);
                            realtimeBlurView.setVisibility(View.VISIBLE);
                            claime.setVisibility(View.INVISIBLE);
                            // postnext advances: "6" becomes "7", then the finalposition check.
                            int Postt = Integer.parseInt(postnext);
                            postnext = String.valueOf(Postt +1);
                            if(finalposition+1==Integer.parseInt(postnext)){
                                postnext=" ";
                            }
                            // fam here also swaps in the family skip markers before fetching.
                            fam.setOnClickListener(v -> {
                                substitle.setVisibility(View.INVISIBLE);
                                subson="Off";
                                modetypee="family";
                                cardVieww.setVisibility(View.INVISIBLE);
                                realtimeBlurView.setVisibility(View.INVISIBLE);
                                namee=dataSnapshot.child("link2").getValue(String.class);
                                whentostart=dataSnapshot.child("skipat2").getValue(String.class);
                                forhowlong=dataSnapshot.child("skipto2").getValue(String.class);
                                nexteptime=dataSnapshot.child("nexteptime2").getValue(String.class);
                                cardView.setVisibility(View.VISIBLE);
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                next.setVisibility(View.INVISIBLE);
                                cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                                // Family subtitle present: download, then fetch.
                                if (dataSnapshot.hasChild("srt2")) {
                                    srtlink = dataSnapshot.child("srt2").getValue(String.class);
                                    if (CheckingPermissionIsEnabledOrNot()) {
                                        up(srtlink);
                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                            @Override
                                            public void onSuccess(final VimeoVideo video) {
                                                String url = video.getStreams().get(quality);
                                                playVideo(url);
                                            }

                                            @Override
                                            public void onFailure(Throwable throwable) {
                                                extractionFailed();
                                            }
                                        });
                                    } else {
                                        RequestMultiplePermission();
                                    }
                                } else {
                                    // No family subtitle: the marker is reset.
                                    subtitlepath = " ";
                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                        @Override
                                        public void onSuccess(final VimeoVideo video) {
                                            String url = video.getStreams().get(quality);
                                            playVideo(url);
                                        }

                                        @Override
                                        public void onFailure(Throwable throwable) {
                                            extractionFailed();
                                        }
                                    });
                                }
                            });
                            //original
                            ori.setOnClickListener(v -> {
                                // ori on a free episode: original link, markers from the top.
                                substitle.setVisibility(View.INVISIBLE);
                                subson="Off";
                                modetypee="original";
                                cardVieww.setVisibility(View.INVISIBLE);
                                realtimeBlurView.setVisibility(View.INVISIBLE);
                                namee=dataSnapshot.child("link").getValue(String.class);
                                cardView.setVisibility(View.VISIBLE);
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                next.setVisibility(View.INVISIBLE);
                                cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                                // Original subtitle present: download, then fetch.
                                if (dataSnapshot.hasChild("srt")) {
                                    srtlink = dataSnapshot.child("srt").getValue(String.class);
                                    if (CheckingPermissionIsEnabledOrNot()) {
                                        up(srtlink);
                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                            @Override
                                            public void onSuccess(final VimeoVideo video) {
                                                String url = video.getStreams().get(quality);
                                                playVideo(url);
                                            }

                                            @Override
                                            public void onFailure(Throwable throwable) {
                                                extractionFailed();
                                            }
                                        });
                                    } else {
                                        RequestMultiplePermission();
                                    }
                                } else {
                                    subtitlepath = " ";
                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                        @Override
                                        public void onSuccess(VimeoVideo video) {
                                            String url = video.getStreams().get(quality);
                                            playVideo(url);
                                        }

                                        @Override
                                        public void onFailure(Throwable throwable) {
                                            extractionFailed();
                                        }
                                    });
                                }
                            });
                        }
                        else{
                            // Free, original-only episode: plays with no chooser once postnext has
                            // advanced.
                            int Postt = Integer.parseInt(postnext);
                            postnext = String.valueOf(Postt +1);
                            if(finalposition+1==Integer.parseInt(postnext)){
                                postnext=" ";
                            }
                            substitle.setVisibility(View.INVISIBLE);
                            subson="Off";
                            modetypee="original";
                            // The original link is used directly.
                            namee=dataSnapshot.child("link").getValue(String.class);
                            cardView.setVisibility(View.VISIBLE);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            next.setVisibility(View.INVISIBLE);
                            cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                            // The download, if any, starts before the fetch.
                            if (dataSnapshot.hasChild("srt")) {
                                srtlink = dataSnapshot.child("srt").getValue(String.class);
                                if (CheckingPermissionIsEnabledOrNot()) {
                                    up(srtlink);
                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                        @Override
                                        public void onSuccess(final VimeoVideo video) {
                                            String url = video.getStreams().get(quality);
                                            playVideo(url);
                                        }

                                        @Override
                                        public void onFailure(Throwable throwable) {
                                            extractionFailed();
                                        }
                                    });
                                } else {
                                    RequestMultiplePermission();
                                }
                            } else {
                                // No subtitle: the marker is reset before fetching.
                                subtitlepath = " ";
                                VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                    @Override
                                    public void onSuccess(VimeoVideo video) {
                                        String url = video.getStreams().get(quality);
                                        playVideo(url);
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {
                                        extractionFailed();
                                    }
                                });
                            }
                        }
                    }
                    else{
                        // No node for postnext: only a toast, and the current state is kept.
                        Toast.makeText(getApplicationContext(), "No New Episodes Found", Toast.LENGTH_LONG).show();
                    }
                }

                // A cancelled read is ignored.
                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });
        });
        // The playnext text cycles from red to blue over 3 s and back without end.
        ObjectAnimator animator = ObjectAnimator.ofInt(playnext, "textColor", Color.RED, Color.BLUE);
        animator.setDuration(3000);
        animator.setEvaluator(new ArgbEvaluator());
        // this will make it fade in and out.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        // Full screen on demand: landscape, hidden system bars with sticky immersive mode, the
        // player filling the card, and scrolling blocked.
        full.setOnClickListener(view -> {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
            cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
            // Returning true consumes every touch, so the page under the player cannot scroll.
            scrollView.setOnTouchListener((v, event) -> true);
        });
        // keeps the player layout in step with the screen orientation, until onDestroy
        orientationHandler = new Handler();
        // Poll period in ms; the layout follows a rotation within half a second.
        final int delay = 500;
        orientationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read on every tick, so rotations made by setRequestedOrientation and by the
                // device are both followed.
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    View decorView = getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                    decorView.setSystemUiVisibility(uiOptions);
                    cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                    scrollView.setOnTouchListener((v, event) -> true);
                    // In landscape
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // In portrait
                    int heightPixels = 250;
                    // 250 dp in pixels: at density 2.0 this is 500 px.
                    float dpi = getResources().getDisplayMetrics().density;
                    final int height = (int) (heightPixels * dpi);
                    cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  height));
                    // false lets the scroll view scroll again in portrait.
                    scrollView.setOnTouchListener((v, event) -> false);
                }
                // Reposts itself with no end; onDestroy removes it.
                orientationHandler.postDelayed(this, delay);
            }
        }, delay);
        imageView2=findViewById(R.id.image2);

        //onswipe: left side changes brightness, right side changes volume
        leftView = findViewById(R.id.leftView);
        rightView = findViewById(R.id.rightView);
        leftView.setOnTouchListener((v, event) -> {
            // Only down and move are handled; up and cancel fall through to the return.
            final int action = MotionEventCompat.getActionMasked(event);
            // Touch-down records the start point and shows the controls.
            if (action==MotionEvent.ACTION_DOWN){
                float currentXPosition = event.getX();
                float currentYPosition = event.getY();
                oldx=currentXPosition;
                oldy=currentYPosition;
                settings.setVisibility(View.VISIBLE);
                subtitle.setVisibility(View.VISIBLE);
                // Only the button that applies is shown: pause while playing, play otherwise.
                if (videoView.isPlaying()){pausee.setVisibility(View.VISIBLE);}
                else{playvideoo.setVisibility(View.VISIBLE);}
                minusfif.setVisibility(View.VISIBLE);
                plusfif.setVisibility(View.VISIBLE);
                quit.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                time1.setVisibility(View.VISIBLE);
                time2.setVisibility(View.VISIBLE);

                // Each touch-down posts its own 3 s hide task. The panel is checked when the task
                // runs, so opening settings within those 3 s keeps the controls.
                new Handler().postDelayed(() -> {
                    // INVISIBLE and GONE are handled the same; a visible panel leaves the controls
                    // showing.
                    if(relativeLayout.getVisibility()==View.INVISIBLE){
                        settings.setVisibility(View.INVISIBLE);
                        subtitle.setVisibility(View.INVISIBLE);
                        quit.setVisibility(View.INVISIBLE);
                        playvideoo.setVisibility(View.INVISIBLE);
                        pausee.setVisibility(View.INVISIBLE);
                        minusfif.setVisibility(View.INVISIBLE);
                        plusfif.setVisibility(View.INVISIBLE);
                        seekBar.setVisibility(View.INVISIBLE);
                        time1.setVisibility(View.INVISIBLE);
                        time2.setVisibility(View.INVISIBLE);
                    }
                    else if(relativeLayout.getVisibility()==View.GONE){
                        settings.setVisibility(View.INVISIBLE);
                        subtitle.setVisibility(View.INVISIBLE);
                        quit.setVisibility(View.INVISIBLE);
                        playvideoo.setVisibility(View.INVISIBLE);
                        pausee.setVisibility(View.INVISIBLE);
                        minusfif.setVisibility(View.INVISIBLE);
                        plusfif.setVisibility(View.INVISIBLE);
                        seekBar.setVisibility(View.INVISIBLE);
                        time1.setVisibility(View.INVISIBLE);
                        time2.setVisibility(View.INVISIBLE);
                    }
                }, 3000);
            }
            // oldy is not updated during moves, so each move event applies the whole distance
            // again: holding 250 px below the start lowers brightness by 2 on every event.
            if (action==MotionEvent.ACTION_MOVE){
                float currentYPosition = event.getY();
                if ((currentYPosition-oldy)>0){
                    // The cast comes before the division: (int)250.7 is 250, and 250 / 100 gives 2
                    // steps; under 100 px does nothing.
                    int grrd2 = (int)(currentYPosition-oldy)/100;
                    brightness-=grrd2;
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    // Lower bound: the window is set to 0 brightness and the field pins at 20.
                    // Otherwise brightness / 255 is used, so 128 gives about 0.50.
                    if (brightness<20){
                        brightness=20;
                        layoutParams.screenBrightness= (float) 0;}
                    else{
                        layoutParams.screenBrightness = brightness / (float) 255; }
                    // Changes only this window's brightness; the system setting is left as is.
                    getWindow().setAttributes(layoutParams);
                }
                else{
                    // Upward moves have a negative distance. Negating the int first turns −320 px
                    // into 320, and / 100 gives +3.
                    int grrd2 = -(int)(currentYPosition-oldy)/100;
                    brightness+=grrd2;
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    // Upper bound: above 250 the window goes to full brightness 1.0 and the field
                    // pins at 250.
                    if (brightness>250){
                        brightness=250;
                        layoutParams.screenBrightness= (float) 1;}
                    else{
                        layoutParams.screenBrightness =  brightness / (float) 255;}
                    getWindow().setAttributes(layoutParams);
                }
            }
            // Consumes every event, so the video view underneath does not also receive them.
            return true;
        });
        rightView.setOnTouchListener((v, event) -> {
            final int action = MotionEventCompat.getActionMasked(event);
            // Same touch-down handling as the left zone: start point, controls shown, a 3 s hide
            // task.
            if (action==MotionEvent.ACTION_DOWN){
                float currentXPosition = event.getX();
                float currentYPosition = event.getY();
                oldx=currentXPosition;
                oldy=currentYPosition;
                settings.setVisibility(View.VISIBLE);
                subtitle.setVisibility(View.VISIBLE);
                if (videoView.isPlaying()){pausee.setVisibility(View.VISIBLE);}
                else{playvideoo.setVisibility(View.VISIBLE);}
                minusfif.setVisibility(View.VISIBLE);
                plusfif.setVisibility(View.VISIBLE);
                quit.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                time1.setVisibility(View.VISIBLE);
                time2.setVisibility(View.VISIBLE);

                // The hide check runs 3 s later against the settings panel, as for the left zone.
                new Handler().postDelayed(() -> {
                    if(relativeLayout.getVisibility()==View.INVISIBLE){
                        settings.setVisibility(View.INVISIBLE);
                        subtitle.setVisibility(View.INVISIBLE);
                        quit.setVisibility(View.INVISIBLE);
                        playvideoo.setVisibility(View.INVISIBLE);
                        pausee.setVisibility(View.INVISIBLE);
                        minusfif.setVisibility(View.INVISIBLE);
                        plusfif.setVisibility(View.INVISIBLE);
                        seekBar.setVisibility(View.INVISIBLE);
                        time1.setVisibility(View.INVISIBLE);
                        time2.setVisibility(View.INVISIBLE);
                    }
                    else if(relativeLayout.getVisibility()==View.GONE){
                        settings.setVisibility(View.INVISIBLE);
                        subtitle.setVisibility(View.INVISIBLE);
                        quit.setVisibility(View.INVISIBLE);
                        playvideoo.setVisibility(View.INVISIBLE);
                        pausee.setVisibility(View.INVISIBLE);
                        minusfif.setVisibility(View.INVISIBLE);
                        plusfif.setVisibility(View.INVISIBLE);
                        seekBar.setVisibility(View.INVISIBLE);
                        time1.setVisibility(View.INVISIBLE);
                        time2.setVisibility(View.INVISIBLE);
                    }
                }, 3000);
            }
            if (action==MotionEvent.ACTION_MOVE){
                float currentYPosition = event.getY();
                // Volume moves from the stream's current level by the whole distance / 100 on each
                // move, the same accumulating rule as brightness. Flag 0 shows no system volume
                // UI.
                int currentVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if ((currentYPosition-oldy)>0){
                    // Downward drag lowers: 230 px below the start takes 2 off the current level.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - (int)(currentYPosition-oldy)/100, 0);
                }
                else{
                    // Upward drag raises: 230 px above the start adds 2.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + -(int)(currentYPosition-oldy)/100, 0);
                }
            }
            return true;
        });
        //settings
        blurView=findViewById(R.id.blur);
        relativeLayout=findViewById(R.id.quality);
        // Defaults before any playback: start at 0 ms, stream key 720p.
        time=0;
        quality="720p";
        subtitle=findViewById(R.id.subtitle);
        fullpng=findViewById(R.id.fullpng);
        progressBar=findViewById(R.id.proo);

        TextView rec=findViewById(R.id.series);
        TextView rec1=findViewById(R.id.teasers);
        claime=findViewById(R.id.claime);
        TextView select=findViewById(R.id.select);
        fam=findViewById(R.id.fam);
        ori=findViewById(R.id.orig);
        videoView=findViewById(R.id.trailer);
        RecyclerView recyclerView=findViewById(R.id.eprec);
        RecyclerView recyclerView1=findViewById(R.id.eprec1);

        ImageButton imageButton=findViewById(R.id.cancel);
        // Closing the chooser hides it and its blur without playing anything.
        imageButton.setOnClickListener(view -> {
            findViewById(R.id.disss).setVisibility(View.INVISIBLE);
            realtimeBlurView.setVisibility(View.INVISIBLE);
        });
        // All Shows holds episode details; All Views holds per-user watch positions. Both are
        // keyed by key1 then key2.
        databaseReference=FirebaseDatabase.getInstance().getReference("All Shows").child(key1).child(key2);
        allviews=FirebaseDatabase.getInstance().getReference("All Views").child(key1).child(key2);

        // The button is hidden at once. The next playback tick can show it again if the position
        // still calls for it.
        skipintro.setOnClickListener(view -> {
            skipintro.setVisibility(View.INVISIBLE);
            // Play Next loads postnext through the same flow as the playnext label.
            if (skipintro.getText().toString().equals("Play Next")){
                // One read of the next episode's node.
                databaseReference.child("Episodes").child(postnext).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // No node: toast only.
                        if (dataSnapshot.exists()){
                            // Reset for the new episode; the next tick rebuilds the button from
                            // the new markers.
                            skippressed="No";
                            post=postnext;
                            // The next episode starts at 0 ms.
                            time=0;
                            // Original skip markers; fam replaces them with the ...2 fields.
                            whentostart=dataSnapshot.child("skipat").getValue(String.class);
                            forhowlong=dataSnapshot.child("skipto").getValue(String.class);
                            nexteptime=dataSnapshot.child("nexteptime").getValue(String.class);
                            // Any paid child triggers the subscription and device checks.
                            if (dataSnapshot.child("paid").exists()){
                                SharedPreferences preferencess = getSharedPreferences("eortvuid", MODE_PRIVATE);
                                // The stored end date; the default is not a date and fails to
                                // parse.
                                String entered_name = preferencess.getString("subscription", "No name defined");
                                // nope sends the user to subscribe.
                                if (!entered_name.equals("nope")){
                                    try {
                                        Date c = Calendar.getInstance().getTime();
                                        // Unparseable text throws ParseException; it is printed
                                        // and nothing plays.
                                        Date fetchDate=new SimpleDateFormat("dd-MM-yyy").parse(entered_name);
                                        long diff = Objects.requireNonNull(fetchDate).getTime() - c.getTime();
                                        // Whole days left, truncated: 23 hours gives 0 days,
                                        // treated as expired.
                                        int noOfDays = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                                        // Expired: SubscriptionActivity opens and this episode
                                        // does not play.
                                        if (noOfDays<=0){
                                            Intent dsa = new Intent(getApplicationContext(), SubscriptionActivity.class);
                                            dsa.putExtra("uid", uid);
                                            dsa.putExtra("theme", theme);
                                            startActivity(dsa);
                                        }
                                        else {
                                            // One read of the user node for the device rule.
                                            user.addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                    // An existing slot must match this model to
                                                    // continue.
                                                    if (snapshot.hasChild("Active Devices")) {
                                                        String ActiveDevices = snapshot.child("Active Devices").getValue(String.class);
                                                        String deviceName = Build.MODEL;
                                                        // A different model refuses playback with a toast.
                                                        if (!deviceName.equals(ActiveDevices)){
                                                            Toast.makeText(getApplicationContext(), "Video Streaming Is Already Being Done On "+ActiveDevices, Toast.LENGTH_LONG).show();
                                                        }
                                                        else{
                                                            // Same model: rewritten, then playback goes on.
                                                            user.child("Active Devices").setValue(deviceName);
                                                            // link2 shows the chooser; nothing plays until a
                                                            // button is tapped.
                                                            if (dataSnapshot.child("link2").exists()){
                                                                //trailer
                                                                CardView cardVieww = findViewById(R.id.disss);
                                                                // Chooser and blur shown, claim text hidden.
                                                                cardVieww.setVisibility(View.VISIBLE);
                                                                realtimeBlurView.setVisibility(View.VISIBLE);
                                                                claime.setVisibility(View.INVISIBLE);
                                                                // postnext advances past this episode: "9" becomes
                                                                // "10".
                                                                int Postt = Integer.parseInt(postnext);
                                                                postnext = String.valueOf(Postt +1);
                                                                // Blanked to a single space only when it reaches
                                                                // finalposition + 1.
                                                                if(finalposition+1==Integer.parseInt(postnext)){
                                                                    postnext=" ";
                                                                }
                                                                // fam replaced for this snapshot: family link,
                                                                // family markers, srt2.
                                                                fam.setOnClickListener(view1 -> {
                                                                    substitle.setVisibility(View.INVISIBLE);
                                                                    subson="Off";
                                                                    // family steers a later language choice to link2.
                                                                    modetypee="family";
                                                                    cardVieww.setVisibility(View.INVISIBLE);
                                                                    realtimeBlurView.setVisibility(View.INVISIBLE);
                                                                    // The family link and its skip markers replace the
                                                                    // originals.
                                                                    namee=dataSnapshot.child("link2").getValue(String.class);
                                                                    whentostart=dataSnapshot.child("skipat2").getValue(String.class);
                                                                    forhowlong=dataSnapshot.child("skipto2").getValue(String.class);
                                                                    nexteptime=dataSnapshot.child("nexteptime2").getValue(String.class);
                                                                    cardView.setVisibility(View.VISIBLE);
                                                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                                    next.setVisibility(View.INVISIBLE);
                                                                    cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                                                                    // Family subtitle present: download, then fetch,
                                                                    // then a reload on completion.
                                                                    if(dataSnapshot.hasChild("srt2")){
                                                                        srtlink=dataSnapshot.child("srt2").getValue(String.class);
                                                                        // Permission granted: the download and the first
                                                                        // fetch both start now.
                                                                        if(CheckingPermissionIsEnabledOrNot()){
                                                                            up(srtlink);
                                                                            VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                                @Override
                                                                                public void onSuccess(final VimeoVideo video) {
                                                                                    String url = video.getStreams().get(quality);
                                                                                    playVideo(url);
                                                                                }

                                                                                @Override
                                                                                public void onFailure(Throwable throwable) {
                                                                                    extractionFailed();
                                                                                }
                                                                            });
                                                                        }
                                                                        else{
                                                                            // Permission missing: playback waits on the
                                                                            // callback.
                                                                            RequestMultiplePermission();
                                                                        }
                                                                    }
                                                                    else{
                                                                        // No family subtitle: the marker is reset.
                                                                        subtitlepath=" ";
                                                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                            @Override
                                                                            public void onSuccess(VimeoVideo video) {
                                                                                String url = video.getStreams().get(quality);
                                                                                playVideo(url);
                                                                            }

                                                                            @Override
                                                                            public void onFailure(Throwable throwable) {
                                                                                extractionFailed();
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                                //original
                                                                ori.setOnClickListener(v -> {
                                                                    // ori replaced for this snapshot: original link,
                                                                    // srt, the markers from the top.
                                                                    substitle.setVisibility(View.INVISIBLE);
                                                                    subson="Off";
                                                                    // original steers a later language choice to link.
                                                                    modetypee="original";
                                                                    cardVieww.setVisibility(View.INVISIBLE);
                                                                    realtimeBlurView.setVisibility(View.INVISIBLE);
                                                                    // The original identifier for the fetch.
                                                                    namee=dataSnapshot.child("link").getValue(String.class);
                                                                    cardView.setVisibility(View.VISIBLE);
                                                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                                    next.setVisibility(View.INVISIBLE);
                                                                    cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                                                                    // Original subtitle present: download, then fetch.
                                                                    if (dataSnapshot.hasChild("srt")) {
                                                                        srtlink=dataSnapshot.child("srt").getValue(String.class);
                                                                        // With permission, the download and fetch run now;
                                                                        // the receiver reloads later.
                                                                        if (CheckingPermissionIsEnabledOrNot()) {
                                                                            up(srtlink);
                                                                            VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                                @Override
                                                                                public void onSuccess(final VimeoVideo video) {
                                                                                    String url = video.getStreams().get(quality);
                                                                                    playVideo(url);
                                                                                }

                                                                                @Override
                                                                                public void onFailure(Throwable throwable) {
                                                                                    extractionFailed();
                                                                                }
                                                                            });
                                                                        } else {
                                                                            // Playback waits on the permission answer.
                                                                            RequestMultiplePermission();
                                                                        }
                                                                    }
                                                                    else{
                                                                        // No subtitle: the marker is cleared.
                                                                        subtitlepath=" ";
                                                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                            @Override
                                                                            public void onSuccess(VimeoVideo video) {
                                                                                String url = video.getStreams().get(quality);
                                                                                playVideo(url);
                                                                            }

                                                                            @Override
                                                                            public void onFailure(Throwable throwable) {
                                                                                extractionFailed();
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                            }
                                                            else{
                                                                // No family version: subtitles hidden and the
                                                                // original plays at once.
                                                                substitle.setVisibility(View.INVISIBLE);
                                                                subson="Off";
                                                                // postnext advances with the usual finalposition
                                                                // check.
                                                                int Postt = Integer.parseInt(postnext);
                                                                postnext = String.valueOf(Postt +1);
                                                                if(finalposition+1==Integer.parseInt(postnext)){
                                                                    postnext=" ";
                                                                }
                                                                modetypee="original";
                                                                // The original link is used directly.
                                                                namee=dataSnapshot.child("link").getValue(String.class);
                                                                cardView.setVisibility(View.VISIBLE);
                                                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                                next.setVisibility(View.INVISIBLE);
                                                                cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                                                                // Subtitle present: download and fetch.
                                                                if (dataSnapshot.hasChild("srt")) {
                                                                    srtlink=dataSnapshot.child("srt").getValue(String.class);
                                                                    if (CheckingPermissionIsEnabledOrNot()) {
                                                                        up(srtlink);
                                                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                            @Override
                                                                            public void onSuccess(final VimeoVideo video) {
                                                                                String url = video.getStreams().get(quality);
                                                                                playVideo(url);
                                                                            }

                                                                            @Override
                                                                            public void onFailure(Throwable throwable) {
                                                                                extractionFailed();
                                                                            }
                                                                        });
                                                                    } else {
                                                                        // Permission missing: the callback starts playback.
                                                                        RequestMultiplePermission();
                                                                    }
                                                                }
                                                                else{
                                                                    // No subtitle: the marker is reset.
                                                                    subtitlepath=" ";
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        }
                                                    }
                                                    else{
                                                        // Empty slot: this model claims it.
                                                        String deviceeName = Build.MODEL;
                                                        // This write is what later devices compare their
                                                        // model with.
                                                        user.child("Active Devices").setValue(deviceeName);
                                                        // Version split as above after claiming the slot.
                                                        if (dataSnapshot.child("link2").exists()){
                                                            //trailer
                                                            CardView cardVieww = findViewById(R.id.disss);
                                                            // Chooser and blur shown, claim hidden.
                                                            cardVieww.setVisibility(View.VISIBLE);
                                                            realtimeBlurView.setVisibility(View.VISIBLE);
                                                            claime.setVisibility(View.INVISIBLE);
                                                            // postnext advances: "2" becomes "3".
                                                            int Postt = Integer.parseInt(postnext);
                                                            postnext = String.valueOf(Postt +1);
                                                            if(finalposition+1==Integer.parseInt(postnext)){
                                                                postnext=" ";
                                                            }
                                                            // fam plays link2 with the family markers and srt2.
                                                            fam.setOnClickListener(view1 -> {
                                                                substitle.setVisibility(View.INVISIBLE);
                                                                subson="Off";
                                                                modetypee="family";
                                                                cardVieww.setVisibility(View.INVISIBLE);
                                                                realtimeBlurView.setVisibility(View.INVISIBLE);
                                                                // The family identifier replaces namee on tap.
                                                                namee=dataSnapshot.child("link2").getValue(String.class);
                                                                whentostart=dataSnapshot.child("skipat2").getValue(String.class);
                                                                forhowlong=dataSnapshot.child("skipto2").getValue(String.class);
                                                                nexteptime=dataSnapshot.child("nexteptime2").getValue(String.class);
                                                                cardView.setVisibility(View.VISIBLE);
                                                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                                next.setVisibility(View.INVISIBLE);
                                                                cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                                                                // Family subtitle: download, then fetch.
                                                                if(dataSnapshot.hasChild("srt2")){
                                                                    srtlink=dataSnapshot.child("srt2").getValue(String.class);
                                                                    if(CheckingPermissionIsEnabledOrNot()){
                                                                        up(srtlink);
                                                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                            @Override
                                                                            public void onSuccess(final VimeoVideo video) {
                                                                                String url = video.getStreams().get(quality);
                                                                                playVideo(url);
                                                                            }

                                                                            @Override
                                                                            public void onFailure(Throwable throwable) {
                                                                                extractionFailed();
                                                                            }
                                                                        });
                                                                    }
                                                                    else{
                                                                        // Playback waits on the permission answer.
                                                                        RequestMultiplePermission();
                                                                    }
                                                                }
                                                                else{
                                                                    // No family subtitle: the marker is reset.
                                                                    subtitlepath=" ";
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                            //original
                                                            ori.setOnClickListener(v -> {
                                                                // ori plays link with srt and the original markers.
                                                                substitle.setVisibility(View.INVISIBLE);
                                                                subson="Off";
                                                                modetypee="original";
                                                                cardVieww.setVisibility(View.INVISIBLE);
                                                                realtimeBlurView.setVisibility(View.INVISIBLE);
                                                                // The original identifier for the fetch.
                                                                namee=dataSnapshot.child("link").getValue(String.class);
                                                                cardView.setVisibility(View.VISIBLE);
                                                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                                next.setVisibility(View.INVISIBLE);
                                                                cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                                                                // Original subtitle: download, then fetch.
                                                                if (dataSnapshot.hasChild("srt")) {
                                                                    srtlink=dataSnapshot.child("srt").getValue(String.class);
                                                                    if (CheckingPermissionIsEnabledOrNot()) {
                                                                        up(srtlink);
                                                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                            @Override
                                                                            public void onSuccess(final VimeoVideo video) {
                                                                                String url = video.getStreams().get(quality);
                                                                                playVideo(url);
                                                                            }

                                                                            @Override
                                                                            public void onFailure(Throwable throwable) {
                                                                                extractionFailed();
                                                                            }
                                                                        });
                                                                    } else {
                                                                        // The permission callback takes over.
                                                                        RequestMultiplePermission();
                                                                    }
                                                                } else {
                                                                    // No subtitle: the marker is cleared.
                                                                    subtitlepath=" ";
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                        else{
                                                            // Original-only episode: postnext advances first.
                                                            int Postt = Integer.parseInt(postnext);
                                                            postnext = String.valueOf(Postt +1);
                                                            if(finalposition+1==Integer.parseInt(postnext)){
                                                                postnext=" ";
                                                            }
                                                            substitle.setVisibility(View.INVISIBLE);
                                                            subson="Off";
                                                            modetypee="original";
                                                            // The original link plays directly.
                                                            namee=dataSnapshot.child("link").getValue(String.class);
                                                            cardView.setVisibility(View.VISIBLE);
                                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                            next.setVisibility(View.INVISIBLE);
                                                            cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                                                            // Subtitle present: the download runs next to the
                                                            // first fetch.
                                                            if (dataSnapshot.hasChild("srt")) {
                                                                srtlink=dataSnapshot.child("srt").getValue(String.class);
                                                                if (CheckingPermissionIsEnabledOrNot()) {
                                                                    up(srtlink);
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(final VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                } else {
                                                                    // Permission missing: playback waits.
                                                                    RequestMultiplePermission();
                                                                }
                                                            }
                                                            else{
                                                                // No subtitle: the marker is reset.
                                                                subtitlepath=" ";
                                                                VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                    @Override
                                                                    public void onSuccess(VimeoVideo video) {
                                                                        String url = video.getStreams().get(quality);
                                                                        playVideo(url);
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Throwable throwable) {
                                                                        extractionFailed();
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }
                                                }

                                                // A cancelled read starts nothing.
                                                @Override
                                                public void onCancelled(@NonNull DatabaseError error) {
                                                }
                                            });
                                        }
                                    } catch (ParseException e) { e.printStackTrace(); }
                                }
                                else{
                                    // nope: the user is sent to subscribe.
                                    Intent dsa = new Intent(getApplicationContext(), SubscriptionActivity.class);
                                    dsa.putExtra("uid", uid);
                                    dsa.putExtra("theme", theme);
                                    startActivity(dsa);
                                }
                            }
                            else if (dataSnapshot.child("link2").exists()){
                                //trailer
                                CardView cardVieww = findViewById(R.id.disss);
                                // Free episode with a family version: chooser shown, no
                                // subscription or device check.
                                cardVieww.setVisibility(View.VISIBLE);
                                realtimeBlurView.setVisibility(View.VISIBLE);
                                claime.setVisibility(View.INVISIBLE);
                                // postnext advances: "5" becomes "6".
                                int Postt = Integer.parseInt(postnext);
                                postnext = String.valueOf(Postt +1);
                                // The finalposition check, as in the other branches.
                                if(finalposition+1==Integer.parseInt(postnext)){
                                    postnext=" ";
                                }
                                // fam for a free episode: family link and markers.
                                fam.setOnClickListener(v -> {
                                    substitle.setVisibility(View.INVISIBLE);
                                    subson="Off";
                                    modetypee="family";
                                    cardVieww.setVisibility(View.INVISIBLE);
                                    realtimeBlurView.setVisibility(View.INVISIBLE);
                                    // Family identifier and markers are set on tap.
                                    namee=dataSnapshot.child("link2").getValue(String.class);
                                    whentostart=dataSnapshot.child("skipat2").getValue(String.class);
                                    forhowlong=dataSnapshot.child("skipto2").getValue(String.class);
                                    nexteptime=dataSnapshot.child("nexteptime2").getValue(String.class);
                                    cardView.setVisibility(View.VISIBLE);
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    next.setVisibility(View.INVISIBLE);
                                    cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                                    // Family subtitle: download, then fetch.
                                    if (dataSnapshot.hasChild("srt2")) {
                                        srtlink=dataSnapshot.child("srt2").getValue(String.class);
                                        // With permission both start now; the receiver reloads
                                        // later.
                                        if (CheckingPermissionIsEnabledOrNot()) {
                                            up(srtlink);
                                            VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                @Override
                                                public void onSuccess(final VimeoVideo video) {
                                                    String url = video.getStreams().get(quality);
                                                    playVideo(url);
                                                }

                                                @Override
                                                public void onFailure(Throwable throwable) {
                                                    extractionFailed();
                                                }
                                            });
                                        } else {
                                            RequestMultiplePermission();
                                        }
                                    } else {
                                        // No family subtitle: the marker is reset.
                                        subtitlepath=" ";
                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                            @Override
                                            public void onSuccess(final VimeoVideo video) {
                                                String url = video.getStreams().get(quality);
                                                playVideo(url);
                                            }

                                            @Override
                                            public void onFailure(Throwable throwable) {
                                                extractionFailed();
                                            }
                                        });
                                    }
                                });
                                //original
                                ori.setOnClickListener(v -> {
                                    // ori for a free episode: the original link.
                                    substitle.setVisibility(View.INVISIBLE);
                                    subson="Off";
                                    modetypee="original";
                                    cardVieww.setVisibility(View.INVISIBLE);
                                    realtimeBlurView.setVisibility(View.INVISIBLE);
                                    // The original identifier for the fetch.
                                    namee=dataSnapshot.child("link").getValue(String.class);
                                    cardView.setVisibility(View.VISIBLE);
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    next.setVisibility(View.INVISIBLE);
                                    cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                                    // Original subtitle: download, then fetch.
                                    if (dataSnapshot.hasChild("srt")) {
                                        srtlink=dataSnapshot.child("srt").getValue(String.class);
                                        if (CheckingPermissionIsEnabledOrNot()) {
                                            up(srtlink);
                                            VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                @Override
                                                public void onSuccess(final VimeoVideo video) {
                                                    String url = video.getStreams().get(quality);
                                                    playVideo(url);
                                                }

                                                @Override
                                                public void onFailure(Throwable throwable) {
                                                    extractionFailed();
                                                }
                                            });
                                        } else {
                                            RequestMultiplePermission();
                                        }
                                    } else {
                                        // No subtitle: the marker is reset.
                                        subtitlepath=" ";
                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                            @Override
                                            public void onSuccess(VimeoVideo video) {
                                                String url = video.getStreams().get(quality);
                                                playVideo(url);
                                            }

                                            @Override
                                            public void onFailure(Throwable throwable) {
                                                extractionFailed();
                                            }
                                        });
                                    }
                                });
                            }
                            else{
                                // Free, original-only episode: postnext advances first.
                                int Postt = Integer.parseInt(postnext);
                                postnext = String.valueOf(Postt +1);
                                if(finalposition+1==Integer.parseInt(postnext)){
                                    postnext=" ";
                                }
                                substitle.setVisibility(View.INVISIBLE);
                                subson="Off";
                                modetypee="original";
                                // Plays the original link directly.
                                namee=dataSnapshot.child("link").getValue(String.class);
                                cardView.setVisibility(View.VISIBLE);
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                next.setVisibility(View.INVISIBLE);
                                cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                                // Subtitle present: download and fetch.
                                if (dataSnapshot.hasChild("srt")) {
                                    srtlink=dataSnapshot.child("srt").getValue(String.class);
                                    if (CheckingPermissionIsEnabledOrNot()) {
                                        up(srtlink);
                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                            @Override
                                            public void onSuccess(final VimeoVideo video) {
                                                String url = video.getStreams().get(quality);
                                                playVideo(url);
                                            }

                                            @Override
                                            public void onFailure(Throwable throwable) {
                                                extractionFailed();
                                            }
                                        });
                                    } else {
                                        RequestMultiplePermission();
                                    }
                                }
                                else{
                                    // No subtitle: the marker is reset before fetching.
                                    subtitlepath=" ";
                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                        @Override
                                        public void onSuccess(VimeoVideo video) {
                                            String url = video.getStreams().get(quality);
                                            playVideo(url);
                                        }

                                        @Override
                                        public void onFailure(Throwable throwable) {
                                            extractionFailed();
                                        }
                                    });
                                }
                            }
                        }
                        else{
                            // No next episode: toast only.
                            Toast.makeText(getApplicationContext(), "No New Episodes Found", Toast.LENGTH_LONG).show();
                        }
                    }

                    // A cancelled read is ignored.
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
            }
            else{
                // Skip Intro jumps to forhowlong ms, the end of the intro: "60000" seeks to 1:00.
                // forhowlong must parse as an int.
                videoView.seekTo(Integer.parseInt(forhowlong));
            }
        });
        Button booked=findViewById(R.id.booked);
        // Liking writes two linked records: a Favourites entry keyed by the current time holding
        // key1 and key2, and Likes/key1/key2/Like holding that same time string, so unliking can
        // find the favourite.
        book.setOnClickListener(view -> {
            book.setVisibility(View.INVISIBLE);
            booked.setVisibility(View.VISIBLE);

            Date c = Calendar.getInstance().getTime();
            // One-second resolution; two likes in the same second share a Favourites key.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formatted = df.format(c);

            DatabaseReference databaseReferenceee = FirebaseDatabase.getInstance().getReference("Users").child(uid).child("Favourites").child(formatted);
            DatabaseReference databaseReference2 = FirebaseDatabase.getInstance().getReference("Users").child(uid).child("Likes").child(key1).child(key2);
            databaseReferenceee.child("key1").setValue(key1);
            databaseReferenceee.child("key2").setValue(key2);
            databaseReference2.child("Like").setValue(formatted);
        });
        // Unliking reads the stored time key, removes that Favourites entry, then removes the
        // Likes entry.
        booked.setOnClickListener(view -> {
            book.setVisibility(View.VISIBLE);
            booked.setVisibility(View.INVISIBLE);

            DatabaseReference databaseReferenceee =  FirebaseDatabase.getInstance().getReference("Users").child(uid).child("Likes").child(key1).child(key2);
            databaseReferenceee.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    String favouriteKey=(String) snapshot.child("Like").getValue();
                    // The Likes node is removed in the completion callback, which runs whether or
                    // not the first removal succeeded.
                    FirebaseDatabase.getInstance().getReference("Users").child(uid).child("Favourites").child(favouriteKey).removeValue((error, ref) -> {
                        databaseReferenceee.removeValue();
                    });
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });
        });

        // Initial like state: booked shows when Likes/key1 has a key2 child, book otherwise.
        user.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.child("Likes").child(key1).hasChild(key2)) {
                    booked.setVisibility(View.VISIBLE);
                    book.setVisibility(View.INVISIBLE);
                }
                else{
                    booked.setVisibility(View.INVISIBLE);
                    book.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });

        // Fonts are loaded from assets once here and shared by the page labels.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Frutiger_bold.ttf");
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/SF-Pro-Display-Heavy.otf");
        Typeface typeface2 = Typeface.createFromAsset(getAssets(), "fonts/Frutiger.ttf");
        claime.setTypeface(typeface2);
        select.setTypeface(typeface);
        name.setTypeface(typeface1);
        fam.setTypeface(typeface);
        ori.setTypeface(typeface);
        year.setTypeface(typeface);
        la.setTypeface(typeface);
        laaa.setTypeface(typeface);
        type.setTypeface(typeface);
        substitle.setTypeface(typeface2);
        TextView year1=findViewById(R.id.year1);
        TextView type1=findViewById(R.id.type1);
        year1.setTypeface(typeface);
        type1.setTypeface(typeface);
        TextView director1=findViewById(R.id.director);
        director1.setTypeface(typeface);
        director.setTypeface(typeface);
        TextView duration1=findViewById(R.id.duration);
        duration1.setTypeface(typeface);
        duration.setTypeface(typeface);
        TextView castt=findViewById(R.id.cast);
        castt.setTypeface(typeface);
        TextView synopsis=findViewById(R.id.syn);
        synopsis.setTypeface(typeface);
        rec.setTypeface(typeface);
        rec1.setTypeface(typeface);
        playnext.setTypeface(typeface);
        des.setTypeface(typeface2);
        //recycler
        RecyclerView castRecycler=findViewById(R.id.rec);
        // One horizontal manager per list, since a layout manager can be attached to only one
        // RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        castRecycler.setLayoutManager(linearLayoutManager);
        recyclerView.setLayoutManager(linearLayoutManager1);
        recyclerView1.setLayoutManager(linearLayoutManager2);
        TextView one=findViewById(R.id.one);
        TextView two=findViewById(R.id.two);
        TextView three=findViewById(R.id.three);
        recyclerView22=findViewById(R.id.langg);
        one.setTypeface(typeface);
        two.setTypeface(typeface);
        three.setTypeface(typeface);

        settings=findViewById(R.id.settings);
        // Opens or closes the settings panel. The language list is loaded only when contenttype is
        // not trailer.
        settings.setOnClickListener(view -> {
            if (!contenttype.equals("trailer")){
                loadLangg();
            }

            subtitle.setVisibility(View.INVISIBLE);
            // The active quality is marked green and the others white, by exact string match.
            if (quality.equals("360p")){
                one.setTextColor(Color.parseColor("#008C1F"));
            }
            else{
                one.setTextColor(Color.parseColor("#ffffff"));
            }
            if (quality.equals("720p")){
                two.setTextColor(Color.parseColor("#008C1F"));
            }
            else{
                two.setTextColor(Color.parseColor("#ffffff"));
            }
            if(quality.equals("1080p")){
                three.setTextColor(Color.parseColor("#008C1F"));
            }
            else{
                three.setTextColor(Color.parseColor("#ffffff"));
            }
            // An open panel closes and playback resumes; a closed panel opens, hides the transport
            // controls and pauses.
            if (relativeLayout.getVisibility()==View.VISIBLE) {
                relativeLayout.setVisibility(View.INVISIBLE);
                blurView.setVisibility(View.INVISIBLE);
                settings.setVisibility(View.INVISIBLE);
                quit.setVisibility(View.INVISIBLE);
                subtitle.setVisibility(View.INVISIBLE);
                videoView.start();
            }
            else{
                seekBar.setVisibility(View.INVISIBLE);
                time1.setVisibility(View.INVISIBLE);
                time2.setVisibility(View.INVISIBLE);
                playvideoo.setVisibility(View.INVISIBLE);
                pausee.setVisibility(View.INVISIBLE);
                minusfif.setVisibility(View.INVISIBLE);
                plusfif.setVisibility(View.INVISIBLE);
                relativeLayout.setVisibility(View.VISIBLE);
                blurView.setVisibility(View.VISIBLE);
                videoView.pause();
            }
        });
        LinearLayoutManager linearLayoutManager22 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView22.setLayoutManager(linearLayoutManager22);

        // Switching quality keeps the place: time takes the current position, and the reload in
        // playVideo seeks there after prepare.
        one.setOnClickListener(view -> {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startAnimation(rotate);
            time=videoView.getCurrentPosition();
            blurView.setVisibility(View.INVISIBLE);
            // The receiver and later fetches use this quality too.
            quality="360p";
            relativeLayout.setVisibility(View.INVISIBLE);
            VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                @Override
                public void onSuccess(final VimeoVideo video) {
                    String url = video.getStreams().get(quality);
                    playVideo(url);
                }
                @Override
                public void onFailure(Throwable throwable) {
                    extractionFailed();
                }
            });
        });
        time1.setTypeface(typeface);
        time2.setTypeface(typeface);
        // Jumps 15000 ms either way from the current position.
        plusfif.setOnClickListener(view -> videoView.seekTo(videoView.getCurrentPosition() + 15000));
        minusfif.setOnClickListener(view -> videoView.seekTo(videoView.getCurrentPosition() - 15000));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops label updates while dragging, so the timer does not move the thumb under
                // the finger.
                playerHandler.removeCallbacks(updateTimeTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Clears any pending update before restarting, so only one chain runs.
                playerHandler.removeCallbacks(updateTimeTask);

                // forward or backward to certain seconds
                videoView.seekTo(seekBar.getProgress() * 1000);

                // update timer progress again
                updateProgressBar();
            }
        });
        pausee.setOnClickListener(view -> {
            // Pause shows the play button in place of pause.
            videoView.pause();
            playvideoo.setVisibility(View.VISIBLE);
            pausee.setVisibility(View.INVISIBLE);
        });
        playvideoo.setOnClickListener(view -> {
            // Play resumes and swaps the buttons back.
            videoView.start();
            playvideoo.setVisibility(View.INVISIBLE);
            pausee.setVisibility(View.VISIBLE);
        });
        two.setOnClickListener(view -> {
            // Current position saved before the 720p reload.
            time=videoView.getCurrentPosition();
            quality="720p";
            blurView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startAnimation(rotate);
            relativeLayout.setVisibility(View.INVISIBLE);
            VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                @Override
                public void onSuccess(final VimeoVideo video) {
                    String url = video.getStreams().get(quality);
                    playVideo(url);
                }
                @Override
                public void onFailure(Throwable throwable) {
                    extractionFailed();
                }
            });
        });
        three.setOnClickListener(view -> {
            blurView.setVisibility(View.INVISIBLE);
            // Current position saved before the 1080p reload.
            time=videoView.getCurrentPosition();
            quality="1080p";
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startAnimation(rotate);
            relativeLayout.setVisibility(View.INVISIBLE);
            VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                @Override
                public void onSuccess(final VimeoVideo video) {
                    String url = video.getStreams().get(quality);
                    playVideo(url);
                }
                @Override
                public void onFailure(Throwable throwable) {
                    extractionFailed();
                }
            });
        });
        TextView eps=findViewById(R.id.eps);
        eps.setTypeface(typeface2);
        newreceps=findViewById(R.id.nextepsrec);
        // Two columns in the end-of-episode grid.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getApplicationContext(), 2);
        newreceps.setLayoutManager(gridLayoutManager1);
        //json
        String url = getString(R.string.content_server) + "OriginalsJson/"+key2+".json";

        // Request a string response from the provided URL.
        RequestQueue queue = Volley.newRequestQueue(this);
        // One GET per JSON file, each on its own new request queue. Errors are only printed, so a
        // failed file leaves its part of the page empty.
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // Each getString throws JSONException if its key is absent, which ends the parse:
                // later fields stay unset and no trailer starts.
                nameee =jsonObject.getString("name");
                String  detailurl=jsonObject.getString("image");
                String detailurl1=jsonObject.getString("banner");
                String detailurl2=jsonObject.getString("director");
                String detailurl3=jsonObject.getString("type");
                String detailurl4=jsonObject.getString("languages");
                String detailurl5=jsonObject.getString("year");
                String detailurl6=jsonObject.getString("duration");
                String detailurl7=jsonObject.getString("des");
                String detailurl8=jsonObject.getString("by");

                type.setText(detailurl3);
                des.setText(detailurl7);
                duration.setText(detailurl6);
                year.setText(detailurl5);
                director.setText(detailurl2);
                laaa.setText(detailurl4);

                // Glide loads the banner into the header image shown until a video plays.
                Glide.with(getApplicationContext()).load(detailurl1).into(imageView2);

                TextView nameText = findViewById(R.id.namee);
                nameText.setText(nameee);
                TextView byy = findViewById(R.id.byy);
                byy.setText(detailurl8);
                nameText.setTypeface(typeface1);
                byy.setTypeface(typeface);
                name.setText(nameee);
                // A trailer field starts the trailer at once, at 720p regardless of the quality
                // field.
                if(jsonObject.has("trailer")){
                    namee=jsonObject.getString("trailer");
                    videoView.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.INVISIBLE);
                    full.setVisibility(View.VISIBLE);
                    fullpng.setVisibility(View.VISIBLE);
                    // trailer keeps the language list closed and makes completion restore the
                    // banner.
                    contenttype="trailer";
                    substitle.setVisibility(View.INVISIBLE);
                    subson="Off";
                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                        @Override
                        public void onSuccess(final VimeoVideo video) {
                            String url = video.getStreams().get("720p");
                            playVideo(url);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            extractionFailed();
                        }
                    });
                    // The trailer's subtitle download starts after the fetch. The receiver fetches
                    // again at the current quality once the file is saved.
                    if(jsonObject.has("srt")){
                        srtlink=jsonObject.getString("srt");
                        if (CheckingPermissionIsEnabledOrNot()) {
                            up(srtlink);
                        } else {
                            RequestMultiplePermission();
                        }
                    }
                    else{
                        // No subtitle: the single-space marker.
                        subtitlepath=" ";
                    }
                }
            } catch (JSONException e) { e.printStackTrace(); }

        }, error -> System.out.println(error.getLocalizedMessage()))
        {
            // An empty body; with the headers below, every request advertises JSON.
            @Override
            public byte[] getBody() {
                return new byte[0];
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put( "Content-Type", "application/json" );
                headers.put( "Accept", "application/json" );
                return headers;
            }
        };
        // A 15 s timeout and one retry before the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(15000,1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);

        //cast
        String url1 = getString(R.string.content_server) + "OriginalsJson/"+key2+"Cast.json";

        // Request a string response from the provided URL.
        RequestQueue queue1 = Volley.newRequestQueue(this);
        StringRequest request1 = new StringRequest(Request.Method.GET, url1, response -> {
            try {
                // Each cast entry needs image and name; a missing one abandons the whole list, and
                // the cast row stays empty.
                JSONArray jsonArray = new JSONArray(response);
                List<YTAdapter> YTAdapters =new ArrayList<>();
                for (int i=0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    YTAdapter YTAdapter = new YTAdapter();

                    // getting values from json array according to title
                    YTAdapter.image =jsonObject.getString("image");
                    YTAdapter.name=jsonObject.getString("name");
                    // adding the final values in list
                    YTAdapters.add(YTAdapter);
                }
                // this inside the lambda is the activity.
                CastAdapter itemadapter = new CastAdapter(this, YTAdapters);
                castRecycler.setAdapter(itemadapter);
            } catch (JSONException e) { e.printStackTrace(); }

        }, error -> System.out.println(error.getLocalizedMessage()))
        {
            @Override
            public byte[] getBody() {
                return new byte[0];
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put( "Content-Type", "application/json" );
                headers.put( "Accept", "application/json" );
                return headers;
            }
        };
        request1.setRetryPolicy(new DefaultRetryPolicy(15000,1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue1.add(request1);
        //trailer
        String url2 = getString(R.string.content_server) + "OriginalsJson/"+key2+"Trailers.json";

        // Request a string response from the provided URL.
        RequestQueue queue2 = Volley.newRequestQueue(this);
        // Trailer list: tapping an entry plays its link as a trailer at 720p with subtitles off.
        StringRequest request2 = new StringRequest(Request.Method.GET, url2, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                List<EpisodesItems> EpisodesItems =new ArrayList<>();
                for (int i=0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    EpisodesItems EpisodesItems1= new EpisodesItems();

                    // getting values from json array according to title
                    EpisodesItems1.image =jsonObject.getString("image");
                    EpisodesItems1.name=jsonObject.getString("name");
                    EpisodesItems1.link=jsonObject.getString("link");

                    // adding the final values in list
                    EpisodesItems.add(EpisodesItems1);
                }
                EpisodesAdapter itemadapter = new EpisodesAdapter(this, EpisodesItems,  new EpisodesAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(EpisodesItems item) {
                        full.setVisibility(View.VISIBLE);
                        fullpng.setVisibility(View.VISIBLE);
                        // The tapped trailer's identifier becomes the current video.
                        namee=item.link;
                        videoView.setVisibility(View.VISIBLE);
                        imageView2.setVisibility(View.INVISIBLE);
                        // Marks it as a trailer, so completion restores the banner and back press
                        // does not save it.
                        contenttype="trailer";
                        substitle.setVisibility(View.INVISIBLE);
                        subson="Off";
                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                            @Override
                            public void onSuccess(final VimeoVideo video) {
                                String url = video.getStreams().get("720p");
                                playVideo(url);
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                extractionFailed();
                            }
                        });
                    }
                });
                // setting adapter objects to recyler view
                recyclerView1.setAdapter(itemadapter);
            } catch (JSONException e) { e.printStackTrace(); }

        }, error -> System.out.println(error.getLocalizedMessage()))
        {
            @Override
            public byte[] getBody() {
                return new byte[0];
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put( "Content-Type", "application/json" );
                headers.put( "Accept", "application/json" );
                return headers;
            }
        };
        request2.setRetryPolicy(new DefaultRetryPolicy(15000,1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue2.add(request2);
        recyclerView1.setVisibility(View.VISIBLE);
        rec.setVisibility(View.VISIBLE);
        rec1.setVisibility(View.VISIBLE);

        recyclerView.setVisibility(View.VISIBLE);
        String url3;
        // The episode file depends on key1: Originals, Behind The Scenes, or any other value for
        // the music file.
        if(key1.equals("Originals")){
            url3 = getString(R.string.content_server) + "OriginalsJson/"+key2+"Episodes.json";
        }
        else{
            if(key1.equals("Behind The Scenes")){
                url3 = getString(R.string.content_server) + "OriginalsJson/"+key2+"BehindEpisodes.json";
            }
            else{
                url3 = getString(R.string.content_server) + "OriginalsJson/"+key2+"MusicEpisodes.json";
            }
        }

        // Request a string response from the provided URL.
        RequestQueue queue3 = Volley.newRequestQueue(this);
        StringRequest request3 = new StringRequest(Request.Method.GET, url3, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                List<EpisodesItems> EpisodesItems =new ArrayList<>();
                // image, name, link and id are required. Every other field gets a default here, so
                // later checks compare strings without null tests.
                for (int i=0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    EpisodesItems EpisodesItems1= new EpisodesItems();

                    // getting values from json array according to title
                    EpisodesItems1.image =jsonObject.getString("image");
                    EpisodesItems1.name=jsonObject.getString("name");
                    EpisodesItems1.link=jsonObject.getString("link");
                    EpisodesItems1.id=jsonObject.getString("id");
                    //paid
                    if (jsonObject.has("paid")){
                        EpisodesItems1.paid=jsonObject.getString("paid");
                    }
                    else{
                        EpisodesItems1.paid="no";
                    }
                    //family version
                    if (jsonObject.has("link2")){
                        // "no" means there is no family version.
                        EpisodesItems1.link2=jsonObject.getString("link2");
                    }
                    else{
                        EpisodesItems1.link2="no";
                    }
                    //skips
                    if (jsonObject.has("skipat2")){
                        EpisodesItems1.skipat2=jsonObject.getString("skipat2");
                    }
                    else{
                        EpisodesItems1.skipat2="0";
                    }
                    if (jsonObject.has("skipto2")){
                        EpisodesItems1.skipto2=jsonObject.getString("skipto2");
                    }
                    else{
                        EpisodesItems1.skipto2="0";
                    }
                    if (jsonObject.has("skipat")){
                        EpisodesItems1.skipat=jsonObject.getString("skipat");
                    }
                    else{
                        EpisodesItems1.skipat="0";
                    }
                    if (jsonObject.has("skipto")){
                        EpisodesItems1.skipto=jsonObject.getString("skipto");
                    }
                    else{
                        EpisodesItems1.skipto="0";
                    }
                    //next ep time
                    if (jsonObject.has("nexteptime")){
                        EpisodesItems1.nexteptime=jsonObject.getString("nexteptime");
                    }
                    else{
                        EpisodesItems1.nexteptime="0";
                    }
                    if (jsonObject.has("nexteptime2")){
                        EpisodesItems1.nexteptime2=jsonObject.getString("nexteptime2");
                    }
                    else{
                        EpisodesItems1.nexteptime2="0";
                    }
                    //subs
                    if (jsonObject.has("srt")){
                        EpisodesItems1.srt1=jsonObject.getString("srt");
                    }
                    else{
                        EpisodesItems1.srt1="no";
                    }
                    if (jsonObject.has("srt2")){
                        EpisodesItems1.srt2=jsonObject.getString("srt2");
                    }
                    else{
                        EpisodesItems1.srt2="no";
                    }

                    // adding the final values in list
                    EpisodesItems.add(EpisodesItems1);
                }

                // Grid adapter for the end-of-episode panel. Its handlers also hide that panel,
                // force landscape and show the player card.
                EpisodesAdapter itemadapter = new EpisodesAdapter(this, EpisodesItems,  new EpisodesAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(EpisodesItems item) {
                        // Picking an episode fixes post and resets the skip flag.
                        post=item.id;
                        skippressed="No";
                        // postnext is id + 1: id "7" gives "8". item.id must parse as an int.
                        int Postt = Integer.parseInt(item.id);
                        postnext = String.valueOf(Postt +1);
                        // Original markers first; fam overwrites them.
                        whentostart=item.skipat;
                        forhowlong=item.skipto;
                        nexteptime=item.nexteptime;

                        // Only the string "yes" marks a paid episode.
                        if (item.paid.equals("yes")){
                            SharedPreferences preferencess = getSharedPreferences("eortvuid", MODE_PRIVATE);
                            // The stored end date; "nope" means none.
                            String entered_name = preferencess.getString("subscription", "No name defined");
                            if (!entered_name.equals("nope")){
                                try {
                                    Date c = Calendar.getInstance().getTime();
                                    // Non-date text throws ParseException; it is printed and
                                    // nothing plays.
                                    Date fetchDate=new SimpleDateFormat("dd-MM-yyy").parse(entered_name);
                                    long diff = Objects.requireNonNull(fetchDate).getTime() - c.getTime();
                                    // Whole days left, truncated toward zero.
                                    int noOfDays = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                                    // Zero or fewer days: subscribe screen, no playback.
                                    if (noOfDays<=0){
                                        Intent dsa = new Intent(getApplicationContext(), SubscriptionActivity.class);
                                        dsa.putExtra("uid", uid);
                                        dsa.putExtra("theme", theme);
                                        startActivity(dsa);
                                    }
                                    else {
                                        // One read of the user node for the device rule.
                                        user.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                // A slot already held must match this model.
                                                if (snapshot.hasChild("Active Devices")) {
                                                    String ActiveDevices = snapshot.child("Active Devices").getValue(String.class);
                                                    String deviceName = Build.MODEL;
                                                    // A different model: toast and no playback.
                                                    if (!deviceName.equals(ActiveDevices)){
                                                        Toast.makeText(getApplicationContext(), "Video Streaming Is Already Being Done On "+ActiveDevices, Toast.LENGTH_LONG).show();
                                                    }
                                                    else{
                                                        // Same model: rewritten, then the version split.
                                                        user.child("Active Devices").setValue(deviceName);
                                                        // Full-screen controls become available once a
                                                        // stream is chosen.
                                                        full.setVisibility(View.VISIBLE);
                                                        fullpng.setVisibility(View.VISIBLE);
                                                        // A family link other than "no" shows the chooser;
                                                        // otherwise the original plays at once.
                                                        if (!item.link2.equals("no")){
                                                            CardView cardVieww = findViewById(R.id.disss);
                                                            cardVieww.setVisibility(View.VISIBLE);
                                                            realtimeBlurView.setVisibility(View.VISIBLE);
                                                            claime.setVisibility(View.INVISIBLE);
                                                            // fam: family link, family markers, srt2.
                                                            fam.setOnClickListener(view -> {
                                                                substitle.setVisibility(View.INVISIBLE);
                                                                subson="Off";
                                                                // Hides the end panel this grid lives in.
                                                                next.setVisibility(View.INVISIBLE);
                                                                // Scrolls the page to the top so the player is in
                                                                // view.
                                                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                                                                modetypee="family";
                                                                cardVieww.setVisibility(View.INVISIBLE);
                                                                realtimeBlurView.setVisibility(View.INVISIBLE);
                                                                // The family identifier and markers replace the
                                                                // originals.
                                                                namee=item.link2;
                                                                whentostart=item.skipat2;
                                                                forhowlong=item.skipto2;
                                                                nexteptime=item.nexteptime2;
                                                                // Not trailer, so completion shows the end panel and
                                                                // back press saves progress.
                                                                contenttype="family";
                                                                cardView.setVisibility(View.VISIBLE);
                                                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                                // Reads this user's saved position for the episode,
                                                                // stored as ms in a string. The reply is
                                                                // asynchronous; the prepared listener seeks to
                                                                // whatever time holds when it runs.
                                                                allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                    @Override
                                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                        if (snapshot.child(uid).exists()) {
                                                                            // "754321" resumes at 12:34. The value must parse as
                                                                            // an int.
                                                                            time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                                                        }
                                                                        else {
                                                                            // No record: start at 0.
                                                                            time=0;
                                                                        }
                                                                    }

                                                                    // A cancelled read leaves time as it was.
                                                                    @Override
                                                                    public void onCancelled(@NonNull DatabaseError error) {
                                                                    }
                                                                });
                                                                // Family subtitle: download, then fetch, with a
                                                                // reload when the file lands.
                                                                if(!item.srt2.equals("no")){
                                                                    srtlink=item.srt2;
                                                                    if(CheckingPermissionIsEnabledOrNot()){
                                                                        up(srtlink);
                                                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                            @Override
                                                                            public void onSuccess(final VimeoVideo video) {
                                                                                String url = video.getStreams().get(quality);
                                                                                playVideo(url);
                                                                            }

                                                                            @Override
                                                                            public void onFailure(Throwable throwable) {
                                                                                extractionFailed();
                                                                            }
                                                                        });
                                                                    }
                                                                    else{
                                                                        // Permission missing: the callback starts playback.
                                                                        RequestMultiplePermission();
                                                                    }
                                                                }
                                                                else{
                                                                    // No family subtitle: the marker is reset.
                                                                    subtitlepath=" ";
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                            // ori: original link with srt, markers from the top.
                                                            ori.setOnClickListener(v -> {
                                                                substitle.setVisibility(View.INVISIBLE);
                                                                subson="Off";
                                                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                                                                // Hides the chooser by id.
                                                                findViewById(R.id.disss).setVisibility(View.INVISIBLE);
                                                                realtimeBlurView.setVisibility(View.INVISIBLE);
                                                                // The original identifier for the fetch.
                                                                namee=item.link;
                                                                next.setVisibility(View.INVISIBLE);
                                                                modetypee="original";
                                                                realtimeBlurView.setVisibility(View.INVISIBLE);
                                                                contenttype="original";
                                                                cardView.setVisibility(View.VISIBLE);
                                                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                                // Resume position for this episode, read as above.
                                                                allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                    @Override
                                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                        if (snapshot.child(uid).exists()) {
                                                                            time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                                                        }
                                                                        else {
                                                                            time=0;
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onCancelled(@NonNull DatabaseError error) {
                                                                    }
                                                                });
                                                                // Original subtitle: download, then fetch.
                                                                if(!item.srt1.equals("no")) {
                                                                    srtlink=item.srt1;
                                                                    if (CheckingPermissionIsEnabledOrNot()) {
                                                                        up(srtlink);
                                                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                            @Override
                                                                            public void onSuccess(final VimeoVideo video) {
                                                                                String url = video.getStreams().get(quality);
                                                                                playVideo(url);
                                                                            }

                                                                            @Override
                                                                            public void onFailure(Throwable throwable) {
                                                                                extractionFailed();
                                                                            }
                                                                        });
                                                                    } else {
                                                                        RequestMultiplePermission();
                                                                    }
                                                                } else {
                                                                    // No subtitle: the marker is reset.
                                                                    subtitlepath=" ";
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                        else{
                                                            // No family version: the chooser is made visible and
                                                            // hidden again straight away, so it never shows.
                                                            CardView cardVieww = findViewById(R.id.disss);
                                                            cardVieww.setVisibility(View.VISIBLE);
                                                            substitle.setVisibility(View.INVISIBLE);
                                                            subson="Off";
                                                            next.setVisibility(View.INVISIBLE);
                                                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                                                            modetypee="original";
                                                            cardVieww.setVisibility(View.INVISIBLE);
                                                            realtimeBlurView.setVisibility(View.INVISIBLE);
                                                            // The original link, original markers.
                                                            namee=item.link;
                                                            whentostart=item.skipat;
                                                            forhowlong=item.skipto;
                                                            nexteptime=item.nexteptime;
                                                            contenttype="original";
                                                            cardView.setVisibility(View.VISIBLE);
                                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                            // Resume read for this episode.
                                                            allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                    if (snapshot.child(uid).exists()) {
                                                                        time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                                                    }
                                                                    else {
                                                                        time=0;
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCancelled(@NonNull DatabaseError error) {
                                                                }
                                                            });
                                                            // Subtitle present: download and fetch.
                                                            if(!item.srt1.equals("no")){
                                                                srtlink=item.srt1;
                                                                if(CheckingPermissionIsEnabledOrNot()){
                                                                    up(srtlink);
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(final VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                }
                                                                else{
                                                                    RequestMultiplePermission();
                                                                }
                                                            }
                                                            else{
                                                                // No subtitle: the marker is reset.
                                                                subtitlepath=" ";
                                                                VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                    @Override
                                                                    public void onSuccess(VimeoVideo video) {
                                                                        String url = video.getStreams().get(quality);
                                                                        playVideo(url);
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Throwable throwable) {
                                                                        extractionFailed();
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }
                                                }
                                                else{
                                                    // Empty slot: this model claims it and playback goes
                                                    // on.
                                                    String deviceeName = Build.MODEL;
                                                    user.child("Active Devices").setValue(deviceeName);
                                                    full.setVisibility(View.VISIBLE);
                                                    fullpng.setVisibility(View.VISIBLE);
                                                    // Version split after claiming the slot.
                                                    if (!item.link2.equals("no")){
                                                        CardView cardVieww = findViewById(R.id.disss);
                                                        cardVieww.setVisibility(View.VISIBLE);
                                                        realtimeBlurView.setVisibility(View.VISIBLE);
                                                        // fam: family link, markers and srt2; the end panel
                                                        // is hidden.
                                                        fam.setOnClickListener(view -> {
                                                            substitle.setVisibility(View.INVISIBLE);
                                                            subson="Off";
                                                            next.setVisibility(View.INVISIBLE);
                                                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                                                            modetypee="family";
                                                            cardVieww.setVisibility(View.INVISIBLE);
                                                            realtimeBlurView.setVisibility(View.INVISIBLE);
                                                            namee=item.link2;
                                                            whentostart=item.skipat2;
                                                            forhowlong=item.skipto2;
                                                            nexteptime=item.nexteptime2;
                                                            contenttype="family";
                                                            cardView.setVisibility(View.VISIBLE);
                                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                            // Resume read for the family version, under the same
                                                            // episode id.
                                                            allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                    if (snapshot.child(uid).exists()) {
                                                                        time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                                                    }
                                                                    else {
                                                                        time=0;
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCancelled(@NonNull DatabaseError error) {
                                                                }
                                                            });
                                                            // Family subtitle: download, then fetch.
                                                            if(!item.srt2.equals("no")){
                                                                srtlink=item.srt2;
                                                                if(CheckingPermissionIsEnabledOrNot()){
                                                                    up(srtlink);
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(final VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                }
                                                                else{
                                                                    RequestMultiplePermission();
                                                                }
                                                            }
                                                            else{
                                                                subtitlepath=" ";
                                                                VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                    @Override
                                                                    public void onSuccess(VimeoVideo video) {
                                                                        String url = video.getStreams().get(quality);
                                                                        playVideo(url);
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Throwable throwable) {
                                                                        extractionFailed();
                                                                    }
                                                                });
                                                            }
                                                        });
                                                        // ori: original link and markers are set again from
                                                        // the item.
                                                        ori.setOnClickListener(v -> {
                                                            substitle.setVisibility(View.INVISIBLE);
                                                            subson="Off";
                                                            next.setVisibility(View.INVISIBLE);
                                                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                                                            modetypee="original";
                                                            cardVieww.setVisibility(View.INVISIBLE);
                                                            realtimeBlurView.setVisibility(View.INVISIBLE);
                                                            namee=item.link;
                                                            whentostart=item.skipat;
                                                            forhowlong=item.skipto;
                                                            nexteptime=item.nexteptime;
                                                            contenttype="original";
                                                            cardView.setVisibility(View.VISIBLE);
                                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                            // Resume read for this episode.
                                                            allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                    if (snapshot.child(uid).exists()) {
                                                                        time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                                                    }
                                                                    else {
                                                                        time=0;
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCancelled(@NonNull DatabaseError error) {
                                                                }
                                                            });
                                                            // Original subtitle: download, then fetch.
                                                            if(!item.srt1.equals("no")){
                                                                srtlink=item.srt1;
                                                                if(CheckingPermissionIsEnabledOrNot()){
                                                                    up(srtlink);
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(final VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                }
                                                                else{
                                                                    RequestMultiplePermission();
                                                                }
                                                            }
                                                            else{
                                                                subtitlepath=" ";
                                                                VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                    @Override
                                                                    public void onSuccess(VimeoVideo video) {
                                                                        String url = video.getStreams().get(quality);
                                                                        playVideo(url);
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Throwable throwable) {
                                                                        extractionFailed();
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }
                                                    else{
                                                        // No family version: original at once; the chooser
                                                        // never shows.
                                                        CardView cardVieww = findViewById(R.id.disss);
                                                        cardVieww.setVisibility(View.VISIBLE);
                                                        substitle.setVisibility(View.INVISIBLE);
                                                        subson="Off";
                                                        next.setVisibility(View.INVISIBLE);
                                                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                                                        modetypee="original";
                                                        // The chooser is hidden right after being shown.
                                                        cardVieww.setVisibility(View.INVISIBLE);
                                                        realtimeBlurView.setVisibility(View.INVISIBLE);
                                                        namee=item.link;
                                                        whentostart=item.skipat;
                                                        forhowlong=item.skipto;
                                                        nexteptime=item.nexteptime;
                                                        contenttype="original";
                                                        cardView.setVisibility(View.VISIBLE);
                                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                        // Resume read for this episode.
                                                        allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                if (snapshot.child(uid).exists()) {
                                                                    time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                                                }
                                                                else {
                                                                    time=0;
                                                                }
                                                            }

                                                            @Override
                                                            public void onCancelled(@NonNull DatabaseError error) {
                                                            }
                                                        });
                                                        // Subtitle present: download and fetch.
                                                        if(!item.srt1.equals("no")){
                                                            srtlink=item.srt1;
                                                            if(CheckingPermissionIsEnabledOrNot()){
                                                                up(srtlink);
                                                                VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                    @Override
                                                                    public void onSuccess(final VimeoVideo video) {
                                                                        String url = video.getStreams().get(quality);
                                                                        playVideo(url);
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Throwable throwable) {
                                                                        extractionFailed();
                                                                    }
                                                                });
                                                            }
                                                            else{
                                                                RequestMultiplePermission();
                                                            }
                                                        }
                                                        else{
                                                            subtitlepath=" ";
                                                            VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                @Override
                                                                public void onSuccess(VimeoVideo video) {
                                                                    String url = video.getStreams().get(quality);
                                                                    playVideo(url);
                                                                }

                                                                @Override
                                                                public void onFailure(Throwable throwable) {
                                                                    extractionFailed();
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            }

                                            // A cancelled read starts nothing.
                                            @Override
                                            public void onCancelled(@NonNull DatabaseError error) {
                                            }
                                        });
                                    }
                                } catch (ParseException e) { e.printStackTrace(); }
                            }
                            else{
                                // nope: the subscribe screen opens.
                                Intent dsa = new Intent(getApplicationContext(), SubscriptionActivity.class);
                                dsa.putExtra("uid", uid);
                                dsa.putExtra("theme", theme);
                                startActivity(dsa);
                            }
                        }
                        else{
                            // Free episode: no subscription or device check.
                            Date c = Calendar.getInstance().getTime();
                            SimpleDateFormat df123 = new SimpleDateFormat("yyyy");
                            SimpleDateFormat df1234 = new SimpleDateFormat("MM");
                            SimpleDateFormat df12345 = new SimpleDateFormat("yyyy-MM-dd");
                            String formattedya = df123.format(c);
                            String paid = df12345.format(c);
                            String pad1 = df1234.format(c);

                            // Family version present: the chooser opens.
                            if (!item.link2.equals("no")){
                                full.setVisibility(View.VISIBLE);
                                fullpng.setVisibility(View.VISIBLE);
                                CardView cardVieww = findViewById(R.id.disss);
                                cardVieww.setVisibility(View.VISIBLE);
                                realtimeBlurView.setVisibility(View.VISIBLE);

                                // fam on a free episode: family link, markers and srt2.
                                fam.setOnClickListener(view -> {
                                    substitle.setVisibility(View.INVISIBLE);
                                    subson="Off";
                                    next.setVisibility(View.INVISIBLE);
                                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                                    modetypee="family";
                                    cardVieww.setVisibility(View.INVISIBLE);
                                    realtimeBlurView.setVisibility(View.INVISIBLE);
                                    namee=item.link2;
                                    whentostart=item.skipat2;
                                    forhowlong=item.skipto2;
                                    nexteptime=item.nexteptime2;
                                    // contenttype is only compared with trailer, so original here
                                    // plays the same as family.
                                    contenttype="original";
                                    cardView.setVisibility(View.VISIBLE);
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    // Resume read for this episode.
                                    allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                            if (snapshot.child(uid).exists()) {
                                                time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                            }
                                            else {
                                                time=0;
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {
                                        }
                                    });
                                    // Family subtitle: download, then fetch.
                                    if(!item.srt2.equals("no")){
                                        srtlink=item.srt2;
                                        if(CheckingPermissionIsEnabledOrNot()){
                                            up(srtlink);
                                            VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                @Override
                                                public void onSuccess(final VimeoVideo video) {
                                                    String url = video.getStreams().get(quality);
                                                    playVideo(url);
                                                }
                                                @Override
                                                public void onFailure(Throwable throwable) {
                                                    extractionFailed();
                                                }
                                            });
                                        }
                                        else{
                                            RequestMultiplePermission();
                                        }
                                    }
                                    else{
                                        subtitlepath=" ";
                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                            @Override
                                            public void onSuccess(VimeoVideo video) {
                                                String url = video.getStreams().get(quality);
                                                playVideo(url);
                                            }

                                            @Override
                                            public void onFailure(Throwable throwable) {
                                                extractionFailed();
                                            }
                                        });
                                    }
                                });
                                // ori on a free episode: original link and markers.
                                ori.setOnClickListener(v -> {
                                    substitle.setVisibility(View.INVISIBLE);
                                    subson="Off";
                                    next.setVisibility(View.INVISIBLE);
                                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                                    modetypee="original";
                                    cardVieww.setVisibility(View.INVISIBLE);
                                    realtimeBlurView.setVisibility(View.INVISIBLE);
                                    namee=item.link;
                                    whentostart=item.skipat;
                                    forhowlong=item.skipto;
                                    nexteptime=item.nexteptime;
                                    contenttype="original";
                                    cardView.setVisibility(View.VISIBLE);
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    // Resume read for this episode.
                                    allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                            if (snapshot.child(uid).exists()) {
                                                time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                            }
                                            else {
                                                time=0;
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {
                                        }
                                    });
                                    // Original subtitle: download, then fetch.
                                    if(!item.srt1.equals("no")) {
                                        srtlink=item.srt1;
                                        if (CheckingPermissionIsEnabledOrNot()) {
                                            up(srtlink);
                                            VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                @Override
                                                public void onSuccess(final VimeoVideo video) {
                                                    String url = video.getStreams().get(quality);
                                                    playVideo(url);
                                                }
                                                @Override
                                                public void onFailure(Throwable throwable) {
                                                    extractionFailed();
                                                }
                                            });
                                        }
                                        else{
                                            RequestMultiplePermission();
                                        }
                                    }
                                    else{
                                        subtitlepath=" ";
                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                            @Override
                                            public void onSuccess(VimeoVideo video) {
                                                String url = video.getStreams().get(quality);
                                                playVideo(url);
                                            }

                                            @Override
                                            public void onFailure(Throwable throwable) {
                                                extractionFailed();
                                            }
                                        });
                                    }
                                });
                            }
                            else{
                                // Free, original-only: plays at once; the chooser is shown and
                                // hidden again.
                                CardView cardVieww = findViewById(R.id.disss);
                                cardVieww.setVisibility(View.VISIBLE);
                                substitle.setVisibility(View.INVISIBLE);
                                subson="Off";
                                next.setVisibility(View.INVISIBLE);
                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                                modetypee="original";
                                cardVieww.setVisibility(View.INVISIBLE);
                                realtimeBlurView.setVisibility(View.INVISIBLE);
                                namee=item.link;
                                whentostart=item.skipat;
                                forhowlong=item.skipto;
                                nexteptime=item.nexteptime;
                                contenttype="original";
                                cardView.setVisibility(View.VISIBLE);
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                // Resume read for this episode.
                                allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        if (snapshot.child(uid).exists()) {
                                            time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                        }
                                        else {
                                            time=0;
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {
                                    }
                                });
                                // Subtitle present: download and fetch.
                                if(!item.srt1.equals("no")){
                                    srtlink=item.srt1;
                                    if(CheckingPermissionIsEnabledOrNot()){
                                        up(srtlink);
                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                            @Override
                                            public void onSuccess(final VimeoVideo video) {
                                                String url = video.getStreams().get(quality);
                                                playVideo(url);
                                            }
                                            @Override
                                            public void onFailure(Throwable throwable) {
                                                extractionFailed();
                                            }
                                        });
                                    }
                                    else{
                                        RequestMultiplePermission();
                                    }
                                }
                                else{
                                    subtitlepath=" ";
                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                        @Override
                                        public void onSuccess(VimeoVideo video) {
                                            String url = video.getStreams().get(quality);
                                            playVideo(url);
                                        }

                                        @Override
                                        public void onFailure(Throwable throwable) {
                                            extractionFailed();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
                newreceps.setAdapter(itemadapter);

                // Horizontal episode row on the page. It runs the same checks, but its handlers do
                // not hide the end panel, force landscape or show the player card.
                EpisodesAdapter episodesAdapter = new EpisodesAdapter(this, EpisodesItems,  new EpisodesAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(EpisodesItems item) {
                        // post and the skip flag set from the tapped item.
                        post=item.id;
                        skippressed="No";
                        int Postt = Integer.parseInt(item.id);
                        // postnext is id + 1: "3" gives "4".
                        postnext = String.valueOf(Postt +1);
                        whentostart=item.skipat;
                        forhowlong=item.skipto;
                        nexteptime=item.nexteptime;

                        // Only "yes" is paid.
                        if (item.paid.equals("yes")){
                            SharedPreferences preferencess = getSharedPreferences("eortvuid", MODE_PRIVATE);
                            String entered_name = preferencess.getString("subscription", "No name defined");
                            // "nope" sends the user to subscribe.
                            if (!entered_name.equals("nope")){
                                try {
                                    Date c = Calendar.getInstance().getTime();
                                    Date fetchDate=new SimpleDateFormat("dd-MM-yyy").parse(entered_name);
                                    long diff = Objects.requireNonNull(fetchDate).getTime() - c.getTime();
                                    int noOfDays = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                                    // Zero or fewer whole days left: subscribe screen.
                                    if (noOfDays<=0){
                                        Intent dsa = new Intent(getApplicationContext(), SubscriptionActivity.class);
                                        dsa.putExtra("uid", uid);
                                        dsa.putExtra("theme", theme);
                                        startActivity(dsa);
                                    }
                                    else {
                                        // One read of the user node for the device rule.
                                        user.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                // An existing slot must name this model.
                                                if (snapshot.hasChild("Active Devices")) {
                                                    String ActiveDevices = snapshot.child("Active Devices").getValue(String.class);
                                                    String deviceName = Build.MODEL;
                                                    // A different model: toast and no playback.
                                                    if (!deviceName.equals(ActiveDevices)){
                                                        Toast.makeText(getApplicationContext(), "Video Streaming Is Already Being Done On "+ActiveDevices, Toast.LENGTH_LONG).show();
                                                    }
                                                    else{
                                                        // Same model: rewritten, then the version split.
                                                        user.child("Active Devices").setValue(deviceName);
                                                        full.setVisibility(View.VISIBLE);
                                                        fullpng.setVisibility(View.VISIBLE);
                                                        // Family version: chooser shown, nothing plays yet.
                                                        if (!item.link2.equals("no")){
                                                            CardView cardVieww = findViewById(R.id.disss);
                                                            cardVieww.setVisibility(View.VISIBLE);
                                                            realtimeBlurView.setVisibility(View.VISIBLE);
                                                            // fam: family link, markers and srt2.
                                                            fam.setOnClickListener(view -> {
                                                                substitle.setVisibility(View.INVISIBLE);
                                                                subson="Off";
                                                                // Scrolls up to the player.
                                                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                                                                modetypee="family";
                                                                cardVieww.setVisibility(View.INVISIBLE);
                                                                realtimeBlurView.setVisibility(View.INVISIBLE);
                                                                namee=item.link2;
                                                                whentostart=item.skipat2;
                                                                forhowlong=item.skipto2;
                                                                nexteptime=item.nexteptime2;
                                                                // Not trailer, so back press saves progress.
                                                                contenttype="family";
                                                                // Resume read for this episode.
                                                                allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                    @Override
                                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                        if (snapshot.child(uid).exists()) {
                                                                            time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                                                        }
                                                                        else {
                                                                            time=0;
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onCancelled(@NonNull DatabaseError error) {
                                                                    }
                                                                });
                                                                // Family subtitle: download, then fetch.
                                                                if(!item.srt2.equals("no")){
                                                                    srtlink=item.srt2;
                                                                    if(CheckingPermissionIsEnabledOrNot()){
                                                                        up(srtlink);
                                                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                            @Override
                                                                            public void onSuccess(final VimeoVideo video) {
                                                                                String url = video.getStreams().get(quality);
                                                                                playVideo(url);
                                                                            }

                                                                            @Override
                                                                            public void onFailure(Throwable throwable) {
                                                                                extractionFailed();
                                                                            }
                                                                        });
                                                                    }
                                                                    else{
                                                                        RequestMultiplePermission();
                                                                    }
                                                                }
                                                                else{
                                                                    subtitlepath=" ";
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                            // ori keeps whentostart, forhowlong and nexteptime
                                                            // as set from the item at the top.
                                                            ori.setOnClickListener(v -> {
                                                                substitle.setVisibility(View.INVISIBLE);
                                                                subson="Off";
                                                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                                                                modetypee="original";
                                                                // Hides the chooser by id.
                                                                findViewById(R.id.disss).setVisibility(View.INVISIBLE);
                                                                realtimeBlurView.setVisibility(View.INVISIBLE);
                                                                namee=item.link;
                                                                // Not trailer, so completion shows the end panel.
                                                                contenttype="original";
                                                                // Resume read for this episode.
                                                                allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                    @Override
                                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                        if (snapshot.child(uid).exists()) {
                                                                            time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                                                        }
                                                                        else {
                                                                            time=0;
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onCancelled(@NonNull DatabaseError error) {
                                                                    }
                                                                });
                                                                // Original subtitle: download, then fetch.
                                                                if(!item.srt1.equals("no")) {
                                                                    srtlink=item.srt1;
                                                                    if (CheckingPermissionIsEnabledOrNot()) {
                                                                        up(srtlink);
                                                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                            @Override
                                                                            public void onSuccess(final VimeoVideo video) {
                                                                                String url = video.getStreams().get(quality);
                                                                                playVideo(url);
                                                                            }

                                                                            @Override
                                                                            public void onFailure(Throwable throwable) {
                                                                                extractionFailed();
                                                                            }
                                                                        });
                                                                    } else {
                                                                        RequestMultiplePermission();
                                                                    }
                                                                } else {
                                                                    subtitlepath=" ";
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                        else{
                                                            // No family version: the original plays at once.
                                                            full.setVisibility(View.VISIBLE);
                                                            fullpng.setVisibility(View.VISIBLE);
                                                            substitle.setVisibility(View.INVISIBLE);
                                                            subson="Off";
                                                            modetypee="original";
                                                            // The chooser stays hidden.
                                                            findViewById(R.id.disss).setVisibility(View.INVISIBLE);
                                                            realtimeBlurView.setVisibility(View.INVISIBLE);
                                                            namee=item.link;
                                                            contenttype="original";
                                                            // Resume read for this episode.
                                                            allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                    if (snapshot.child(uid).exists()) {
                                                                        time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                                                    }
                                                                    else {
                                                                        time=0;
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCancelled(@NonNull DatabaseError error) {
                                                                }
                                                            });
                                                            // Subtitle present: download and fetch.
                                                            if(!item.srt1.equals("no")){
                                                                srtlink=item.srt1;
                                                                if(CheckingPermissionIsEnabledOrNot()){
                                                                    up(srtlink);
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(final VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                }
                                                                else{
                                                                    RequestMultiplePermission();
                                                                }
                                                            }
                                                            else{
                                                                subtitlepath=" ";
                                                                VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                    @Override
                                                                    public void onSuccess(VimeoVideo video) {
                                                                        String url = video.getStreams().get(quality);
                                                                        playVideo(url);
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Throwable throwable) {
                                                                        extractionFailed();
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }
                                                }
                                                else{
                                                    // Empty slot: this model claims it.
                                                    String deviceeName = Build.MODEL;
                                                    user.child("Active Devices").setValue(deviceeName);
                                                    full.setVisibility(View.VISIBLE);
                                                    fullpng.setVisibility(View.VISIBLE);
                                                    // Version split after claiming the slot.
                                                    if (!item.link2.equals("no")){
                                                        CardView cardVieww = findViewById(R.id.disss);
                                                        cardVieww.setVisibility(View.VISIBLE);
                                                        realtimeBlurView.setVisibility(View.VISIBLE);
                                                        // fam: family link and markers.
                                                        fam.setOnClickListener(view -> {
                                                            substitle.setVisibility(View.INVISIBLE);
                                                            subson="Off";
                                                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                                                            modetypee="family";
                                                            cardVieww.setVisibility(View.INVISIBLE);
                                                            realtimeBlurView.setVisibility(View.INVISIBLE);
                                                            namee=item.link2;
                                                            whentostart=item.skipat2;
                                                            forhowlong=item.skipto2;
                                                            nexteptime=item.nexteptime2;
                                                            contenttype="family";
                                                            // Resume read for the family version.
                                                            allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                    if (snapshot.child(uid).exists()) {
                                                                        time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                                                    }
                                                                    else {
                                                                        time=0;
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCancelled(@NonNull DatabaseError error) {
                                                                }
                                                            });
                                                            // Family subtitle: download, then fetch.
                                                            if(!item.srt2.equals("no")){
                                                                srtlink=item.srt2;
                                                                if(CheckingPermissionIsEnabledOrNot()){
                                                                    up(srtlink);
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(final VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                }
                                                                else{
                                                                    RequestMultiplePermission();
                                                                }
                                                            }
                                                            else{
                                                                subtitlepath=" ";
                                                                VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                    @Override
                                                                    public void onSuccess(VimeoVideo video) {
                                                                        String url = video.getStreams().get(quality);
                                                                        playVideo(url);
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Throwable throwable) {
                                                                        extractionFailed();
                                                                    }
                                                                });
                                                            }
                                                        });
                                                        // ori: original link; markers from the top.
                                                        ori.setOnClickListener(v -> {
                                                            substitle.setVisibility(View.INVISIBLE);
                                                            subson="Off";
                                                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                                                            modetypee="original";
                                                            findViewById(R.id.disss).setVisibility(View.INVISIBLE);
                                                            realtimeBlurView.setVisibility(View.INVISIBLE);
                                                            namee=item.link;
                                                            contenttype="original";
                                                            // Resume read for this episode.
                                                            allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                    if (snapshot.child(uid).exists()) {
                                                                        time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                                                    }
                                                                    else {
                                                                        time=0;
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCancelled(@NonNull DatabaseError error) {
                                                                }
                                                            });
                                                            // Original subtitle: download, then fetch.
                                                            if(!item.srt1.equals("no")){
                                                                srtlink=item.srt1;
                                                                if(CheckingPermissionIsEnabledOrNot()){
                                                                    up(srtlink);
                                                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                        @Override
                                                                        public void onSuccess(final VimeoVideo video) {
                                                                            String url = video.getStreams().get(quality);
                                                                            playVideo(url);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable throwable) {
                                                                            extractionFailed();
                                                                        }
                                                                    });
                                                                }
                                                                else{
                                                                    RequestMultiplePermission();
                                                                }
                                                            }
                                                            else{
                                                                subtitlepath=" ";
                                                                VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                    @Override
                                                                    public void onSuccess(VimeoVideo video) {
                                                                        String url = video.getStreams().get(quality);
                                                                        playVideo(url);
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Throwable throwable) {
                                                                        extractionFailed();
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }
                                                    else{
                                                        // Original-only: plays at once.
                                                        full.setVisibility(View.VISIBLE);
                                                        fullpng.setVisibility(View.VISIBLE);
                                                        substitle.setVisibility(View.INVISIBLE);
                                                        subson="Off";
                                                        modetypee="original";
                                                        findViewById(R.id.disss).setVisibility(View.INVISIBLE);
                                                        realtimeBlurView.setVisibility(View.INVISIBLE);
                                                        namee=item.link;
                                                        contenttype="original";
                                                        // Resume read for this episode.
                                                        allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                if (snapshot.child(uid).exists()) {
                                                                    time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                                                }
                                                                else {
                                                                    time=0;
                                                                }
                                                            }

                                                            @Override
                                                            public void onCancelled(@NonNull DatabaseError error) {
                                                            }
                                                        });
                                                        // Subtitle present: download and fetch.
                                                        if(!item.srt1.equals("no")){
                                                            srtlink=item.srt1;
                                                            if(CheckingPermissionIsEnabledOrNot()){
                                                                up(srtlink);
                                                                VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                    @Override
                                                                    public void onSuccess(final VimeoVideo video) {
                                                                        String url = video.getStreams().get(quality);
                                                                        playVideo(url);
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Throwable throwable) {
                                                                        extractionFailed();
                                                                    }
                                                                });
                                                            }
                                                            else{
                                                                RequestMultiplePermission();
                                                            }
                                                        }
                                                        else{
                                                            subtitlepath=" ";
                                                            VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                                @Override
                                                                public void onSuccess(VimeoVideo video) {
                                                                    String url = video.getStreams().get(quality);
                                                                    playVideo(url);
                                                                }

                                                                @Override
                                                                public void onFailure(Throwable throwable) {
                                                                    extractionFailed();
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            }

                                            // A cancelled read starts nothing.
                                            @Override
                                            public void onCancelled(@NonNull DatabaseError error) {
                                            }
                                        });
                                    }
                                } catch (ParseException e) { e.printStackTrace(); }
                            }
                            else{
                                // nope: the subscribe screen.
                                Intent dsa = new Intent(getApplicationContext(), SubscriptionActivity.class);
                                dsa.putExtra("uid", uid);
                                dsa.putExtra("theme", theme);
                                startActivity(dsa);
                            }
                        }
                        else{
                            // Free episode: no subscription or device check.
                            Date c = Calendar.getInstance().getTime();
                            SimpleDateFormat df123 = new SimpleDateFormat("yyyy");
                            SimpleDateFormat df1234 = new SimpleDateFormat("MM");
                            SimpleDateFormat df12345 = new SimpleDateFormat("yyyy-MM-dd");
                            String formattedya = df123.format(c);
                            String paid = df12345.format(c);
                            String pad1 = df1234.format(c);

                            // Family version present: the chooser opens.
                            if (!item.link2.equals("no")){
                                full.setVisibility(View.VISIBLE);
                                fullpng.setVisibility(View.VISIBLE);
                                CardView cardVieww = findViewById(R.id.disss);
                                cardVieww.setVisibility(View.VISIBLE);
                                realtimeBlurView.setVisibility(View.VISIBLE);

                                // fam on a free episode: family link, markers and srt2.
                                fam.setOnClickListener(view -> {
                                    substitle.setVisibility(View.INVISIBLE);
                                    subson="Off";
                                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                                    modetypee="family";
                                    cardVieww.setVisibility(View.INVISIBLE);
                                    realtimeBlurView.setVisibility(View.INVISIBLE);
                                    namee=item.link2;
                                    whentostart=item.skipat2;
                                    forhowlong=item.skipto2;
                                    nexteptime=item.nexteptime2;
                                    contenttype="family";
                                    // Resume read for this episode.
                                    allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                            if (snapshot.child(uid).exists()) {
                                                time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                            }
                                            else {
                                                time=0;
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {
                                        }
                                    });
                                    // Family subtitle: download, then fetch.
                                    if(!item.srt2.equals("no")){
                                        srtlink=item.srt2;
                                        if(CheckingPermissionIsEnabledOrNot()){
                                            up(srtlink);
                                            VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                @Override
                                                public void onSuccess(final VimeoVideo video) {
                                                    String url = video.getStreams().get(quality);
                                                    playVideo(url);
                                                }
                                                @Override
                                                public void onFailure(Throwable throwable) {
                                                    extractionFailed();
                                                }
                                            });
                                        }
                                        else{
                                            RequestMultiplePermission();
                                        }
                                    }
                                    else{
                                        subtitlepath=" ";
                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                            @Override
                                            public void onSuccess(VimeoVideo video) {
                                                String url = video.getStreams().get(quality);
                                                playVideo(url);
                                            }

                                            @Override
                                            public void onFailure(Throwable throwable) {
                                                extractionFailed();
                                            }
                                        });
                                    }
                                });
                                // ori on a free episode: original link.
                                ori.setOnClickListener(v -> {
                                    substitle.setVisibility(View.INVISIBLE);
                                    subson="Off";
                                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                                    modetypee="original";
                                    findViewById(R.id.disss).setVisibility(View.INVISIBLE);
                                    realtimeBlurView.setVisibility(View.INVISIBLE);
                                    namee=item.link;
                                    contenttype="original";
                                    // Resume read for this episode.
                                    allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                            if (snapshot.child(uid).exists()) {
                                                time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                            }
                                            else {
                                                time=0;
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {
                                        }
                                    });
                                    // Original subtitle: download, then fetch.
                                    if(!item.srt1.equals("no")) {
                                        srtlink=item.srt1;
                                        if (CheckingPermissionIsEnabledOrNot()) {
                                            up(srtlink);
                                            VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                                @Override
                                                public void onSuccess(final VimeoVideo video) {
                                                    String url = video.getStreams().get(quality);
                                                    playVideo(url);
                                                }
                                                @Override
                                                public void onFailure(Throwable throwable) {
                                                    extractionFailed();
                                                }
                                            });
                                        }
                                        else{
                                            RequestMultiplePermission();
                                        }
                                    }
                                    else{
                                        subtitlepath=" ";
                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                            @Override
                                            public void onSuccess(VimeoVideo video) {
                                                String url = video.getStreams().get(quality);
                                                playVideo(url);
                                            }

                                            @Override
                                            public void onFailure(Throwable throwable) {
                                                extractionFailed();
                                            }
                                        });
                                    }
                                });
                            }
                            else{
                                // Free, original-only: plays at once.
                                full.setVisibility(View.VISIBLE);
                                fullpng.setVisibility(View.VISIBLE);
                                substitle.setVisibility(View.INVISIBLE);
                                subson="Off";
                                modetypee="original";
                                findViewById(R.id.disss).setVisibility(View.INVISIBLE);
                                realtimeBlurView.setVisibility(View.INVISIBLE);
                                namee=item.link;
                                contenttype="original";
                                // Resume read for this episode.
                                allviews.child("Episodes").child(post).child("seen").addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        if (snapshot.child(uid).exists()) {
                                            time = Integer.parseInt(Objects.requireNonNull(snapshot.child(uid).child("time").getValue(String.class)));
                                        }
                                        else {
                                            time=0;
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {
                                    }
                                });
                                // Subtitle present: download and fetch.
                                if(!item.srt1.equals("no")){
                                    srtlink=item.srt1;
                                    if(CheckingPermissionIsEnabledOrNot()){
                                        up(srtlink);
                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                            @Override
                                            public void onSuccess(final VimeoVideo video) {
                                                String url = video.getStreams().get(quality);
                                                playVideo(url);
                                            }
                                            @Override
                                            public void onFailure(Throwable throwable) {
                                                extractionFailed();
                                            }
                                        });
                                    }
                                    else{
                                        RequestMultiplePermission();
                                    }
                                }
                                else{
                                    subtitlepath=" ";
                                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                        @Override
                                        public void onSuccess(VimeoVideo video) {
                                            String url = video.getStreams().get(quality);
                                            playVideo(url);
                                        }

                                        @Override
                                        public void onFailure(Throwable throwable) {
                                            extractionFailed();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
                recyclerView.setAdapter(episodesAdapter);

            } catch (JSONException e) { e.printStackTrace(); }

        }, error -> System.out.println(error.getLocalizedMessage()))
        {
            @Override
            public byte[] getBody() {
                return new byte[0];
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put( "Content-Type", "application/json" );
                headers.put( "Accept", "application/json" );
                return headers;
            }
        };
        request3.setRetryPolicy(new DefaultRetryPolicy(15000,1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue3.add(request3);

        // Showing captions needs a subtitle path; the single-space marker means none and gives a
        // toast instead.
        subtitle.setOnClickListener(view -> {
            if (substitle.getVisibility()==View.VISIBLE){
                substitle.setVisibility(View.INVISIBLE);
                subtitle.setImageResource(R.drawable.ccvideo);
            }
            else{
                if (!subtitlepath.equals(" ")){
                    substitle.setVisibility(View.VISIBLE);
                    subtitle.setImageResource(R.drawable.ic_baseline_closed_caption_green);
                }
                else{
                    Toast.makeText(getApplicationContext(), "No Subtitle Available", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Starts a subtitle download into public Downloads and arms downloadCompleteReceiver2, which
     * plays the video once the file lands. Most callers also fetch the stream themselves, so
     * playback begins before the download and reloads after it.
     */
    private void up(String subtitleUrl) {
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = cal.getTime();
        DateFormat date = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");
        // Millisecond timestamp as the file name. A second call before the first download ends
        // moves both the receiver and the prepared listener to the newer name.
        downloaddate = date.format(currentLocalTime);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a policy built from a fresh builder, replacing any VM policy in place.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(subtitleUrl));
        //Restrict the types of networks over which this download may proceed.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.allowScanningByMediaScanner();
        // A notification shows while the download runs.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // Saved as <timestamp>.srt in the public Downloads folder, where the receiver looks for
        // it.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloaddate + ".srt");
        DownloadManager manager = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        // Registered after enqueue; the receiver unregisters itself on its first completion
        // broadcast.
        registerReceiver(downloadCompleteReceiver2, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Fills the language list once. The adapter is built only while the list is invisible, and
     * this class never hides it again, so later settings taps keep the first episode's languages.
     */
    private void loadLangg() {
        runOnUiThread(() -> {
            if (recyclerView22.getVisibility() == View.INVISIBLE) {
                recyclerView22.setVisibility(View.VISIBLE);
                // FirebaseUI adapter over Episodes/<post>/Languages: one row per child, mapped to
                // MovieAdapter and drawn by Holder.setName.
                FirebaseRecyclerAdapter firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<MovieAdapter, Holder>(MovieAdapter.class, R.layout.languages, Holder.class, databaseReference.child("Episodes").child(post).child("Languages")) {
                    @Override
                    protected void populateViewHolder(Holder viewHolder, MovieAdapter model, int position) {
                        // The tapped language's key, used to pick its link from a fresh snapshot.
                        final String post_key = getRef(position).getKey();
                        viewHolder.setName(model.getName());
                        viewHolder.view.setOnClickListener(v -> {
                            // Reads the whole Languages node on tap, then takes the tapped entry's
                            // link.
                            databaseReference.child("Episodes").child(post).child("Languages").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    skippressed = "No";

                                    // modetypee family picks link2; any other value picks link.
                                    if (modetypee.equals("family")) {

                                        final String titleValue123 = dataSnapshot.child(post_key).child("link2").getValue(String.class);
                                        // The family skip markers are read from the Languages node
                                        // itself, not from the tapped entry.
                                        whentostart = dataSnapshot.child("skipat2").getValue(String.class);
                                        forhowlong = dataSnapshot.child("skipto2").getValue(String.class);
                                        nexteptime = dataSnapshot.child("nexteptime2").getValue(String.class);
                                        namee = titleValue123;
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressBar.startAnimation(rotate);
                                        // Keeps the current position, so the new language resumes
                                        // where the old one was.
                                        time = videoView.getCurrentPosition();
                                        blurView.setVisibility(View.INVISIBLE);
                                        relativeLayout.setVisibility(View.INVISIBLE);

                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                            @Override
                                            public void onSuccess(VimeoVideo video) {
                                                String p360url = video.getStreams().get(quality);
                                                playVideo(p360url);
                                            }


                                            @Override
                                            public void onFailure(Throwable throwable) {
                                                extractionFailed();
                                            }
                                        });

                                    } else {
                                        // The original branch keeps the skip markers already set.
                                        final String titleValue1 = dataSnapshot.child(post_key).child("link").getValue(String.class);
                                        namee = titleValue1;
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressBar.startAnimation(rotate);
                                        // Position kept for the reload, as for the family branch.
                                        time = videoView.getCurrentPosition();
                                        blurView.setVisibility(View.INVISIBLE);
                                        relativeLayout.setVisibility(View.INVISIBLE);

                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                            @Override
                                            public void onSuccess(VimeoVideo video) {
                                                String p360url = video.getStreams().get(quality);
                                                playVideo(p360url);
                                            }


                                            @Override
                                            public void onFailure(Throwable throwable) {
                                                extractionFailed();
                                            }
                                        });

                                    }

                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                        });
                    }
                };
                recyclerView22.setAdapter(firebaseRecyclerAdapter);

            }

        });
    }

    /**
     * Stops the orientation poll and the playback chains, so they no longer touch this activity's
     * views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        orientationHandler.removeCallbacksAndMessages(null);
        playerHandler.removeCallbacksAndMessages(null);
    }

    /** A stream that could not be had: the spinner stops and the viewer is told. */
    private void extractionFailed() {
        // Runs on the UI thread, so it can be called from extractor callbacks on any thread.
        runOnUiThread(() -> {
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.clearAnimation();
            Toast.makeText(getApplicationContext(), "This Video Could Not Be Played", Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Loads url into the VideoView and rewires its listeners for this stream; each call replaces
     * the listeners of the last. A null url, from a quality the stream map lacks, goes to the
     * failure path instead.
     */
    private void playVideo(String p360url) {
        // A quality that the stream map lacks gives no address to play.
        if (p360url == null) {
            extractionFailed();
            return;
        }
        // All view work is posted to the UI thread, since callers are extractor callbacks.
        runOnUiThread(() -> {
            // The swipe zones become active once a stream is requested.
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startAnimation(rotate);
            videoView.setVisibility(View.VISIBLE);
            settings.setVisibility(View.VISIBLE);
            subtitle.setVisibility(View.VISIBLE);
            quit.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.INVISIBLE);
            // Tapping the video shows the controls for 3 s; returning false leaves the touch to
            // the video view as well.
            videoView.setOnTouchListener((v, event) -> {
                settings.setVisibility(View.VISIBLE);
                subtitle.setVisibility(View.VISIBLE);
                if (videoView.isPlaying()) {
                    pausee.setVisibility(View.VISIBLE);
                } else {
                    playvideoo.setVisibility(View.VISIBLE);
                }
                minusfif.setVisibility(View.VISIBLE);
                plusfif.setVisibility(View.VISIBLE);
                quit.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                time1.setVisibility(View.VISIBLE);
                time2.setVisibility(View.VISIBLE);
                // The hide task checks the settings panel when it runs, as in the swipe zones.
                new Handler().postDelayed(() -> {
                    if (relativeLayout.getVisibility() == View.INVISIBLE) {
                        settings.setVisibility(View.INVISIBLE);
                        subtitle.setVisibility(View.INVISIBLE);
                        quit.setVisibility(View.INVISIBLE);
                        playvideoo.setVisibility(View.INVISIBLE);
                        pausee.setVisibility(View.INVISIBLE);
                        minusfif.setVisibility(View.INVISIBLE);
                        plusfif.setVisibility(View.INVISIBLE);
                        seekBar.setVisibility(View.INVISIBLE);
                        time1.setVisibility(View.INVISIBLE);
                        time2.setVisibility(View.INVISIBLE);
                    } else if (relativeLayout.getVisibility() == View.GONE) {
                        settings.setVisibility(View.INVISIBLE);
                        subtitle.setVisibility(View.INVISIBLE);
                        quit.setVisibility(View.INVISIBLE);
                        playvideoo.setVisibility(View.INVISIBLE);
                        pausee.setVisibility(View.INVISIBLE);
                        minusfif.setVisibility(View.INVISIBLE);
                        plusfif.setVisibility(View.INVISIBLE);
                        seekBar.setVisibility(View.INVISIBLE);
                        time1.setVisibility(View.INVISIBLE);
                        time2.setVisibility(View.INVISIBLE);
                    }
                }, 3000);
                return false;
            });


            // Buffering start shows the spinner and pauses; buffering end or the first frame hides
            // it and resumes. Returning true marks these as handled.
            videoView.setOnInfoListener((mp, what, extra) -> {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.startAnimation(rotate);
                        mp.pause();
                        return true;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        progressBar.setVisibility(View.INVISIBLE);
                        progressBar.clearAnimation();
                        mp.start();
                        return true;
                }
                return false;
            });

            // At the end, subtitles are dropped. Episodes show the next panel with the player
            // hidden; trailers restore the banner and hide the player and swipe zones.
            videoView.setOnCompletionListener(mp -> {
                mp.stop();
                // The next stream plays without the old subtitle unless a new download sets the
                // path.
                subtitlepath = " ";
                if (!(contenttype.equals("trailer"))) {
                    cardView.setVisibility(View.INVISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    next.setVisibility(View.VISIBLE);
                } else {
                    leftView.setVisibility(View.INVISIBLE);
                    rightView.setVisibility(View.INVISIBLE);
                    videoView.setVisibility(View.INVISIBLE);
                    imageView2.setVisibility(View.VISIBLE);
                    full.setVisibility(View.INVISIBLE);
                    fullpng.setVisibility(View.INVISIBLE);
                }
                if (subson.equals("On")) {
                    substitle.setVisibility(View.INVISIBLE);
                }
            });

            Uri mUri = Uri.parse(p360url);
            videoView.setVideoURI(mUri);
            // Runs once the stream is ready: attaches the subtitle if any, starts and seeks to
            // time, fills the duration label and starts the one-second tasks.
            videoView.setOnPreparedListener(mp -> {
                int durations = mp.getDuration();
                totalduration = mp.getDuration();
                // Only a real path attaches subtitles; the single-space marker hides the label.
                if (!(subtitlepath.equals(" "))) {
                    File afile = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), downloaddate + ".srt");
                    try {
                        // Rebuilt from downloaddate, the latest download. If the file is missing,
                        // addTimedTextSource throws IOException, which is printed, and playback
                        // goes on.
                        subtitlepath = afile.getAbsolutePath();
                        mp.addTimedTextSource(subtitlepath, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Selects the first timed-text track found; -1 means none, and nothing is
                    // selected.
                    int subtitleTrackIndex = findTrackIndexFor(mp.getTrackInfo());
                    if (subtitleTrackIndex >= 0) {
                        mp.selectTrack(subtitleTrackIndex);
                    }
                    // Cues now arrive through onTimedText.
                    mp.setOnTimedTextListener(MovieDescriptionActivity.this);
                } else {
                    substitle.setVisibility(View.INVISIBLE);
                }

                progressBar.setVisibility(View.INVISIBLE);
                progressBar.clearAnimation();
                videoView.requestFocus();
                // Start, then seek to time: a new episode has 0, a quality or language switch the
                // position saved before the reload.
                videoView.start();
                videoView.seekTo(time);
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.clearAnimation();
                // Hides the settings, caption and quit buttons 3 s after start.
                new Handler().postDelayed(() -> {
                    subtitle.setVisibility(View.INVISIBLE);
                    settings.setVisibility(View.INVISIBLE);
                    quit.setVisibility(View.INVISIBLE);
                }, 3000);
                // Duration as minutes:seconds without padding: 2,705,000 ms gives 45:5.
                String timeString = String.format("%d:%d",
                        TimeUnit.MILLISECONDS.toMinutes(durations),
                        TimeUnit.MILLISECONDS.toSeconds(durations) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durations)));
                time2.setText(timeString);
                // The seek bar counts seconds, so the same stream gets a max of 2705.
                seekBar.setMax(durations / 1000);
                // The last stream's updates stop; this one's start, one chain each.
                playerHandler.removeCallbacksAndMessages(null);
                updateProgressBar();
                // Sets the skip button each second from the three markers.
                Runnable runnableCode = new Runnable() {
                    @Override
                    public void run() {
                        // With skipat 5000, skipto 60000 and nexteptime 1500000, the button is
                        // hidden at 0:03, says Skip Intro at 0:30, is hidden at 1:10 and says Play
                        // Next from 25:00. Each marker must parse as an int.
                        if (videoView.getCurrentPosition() < Integer.parseInt(whentostart)) {
                            skipintro.setVisibility(View.INVISIBLE);
                            skipintro.setText("Skip Intro");
                        }
                        if (videoView.getCurrentPosition() >= Integer.parseInt(whentostart)) {
                            skipintro.setVisibility(View.VISIBLE);
                            skipintro.setText("Skip Intro");
                        }
                        // The later test wins within a tick, so a position past forhowlong hides
                        // the button although it is also past whentostart.
                        if (videoView.getCurrentPosition() >= Integer.parseInt(forhowlong)) {
                            skipintro.setVisibility(View.INVISIBLE);
                            skipintro.setText("Skip Intro");
                        }
                        // nexteptime "0" disables Play Next; any other value shows it from that
                        // position on, overriding the hide above.
                        if (!(nexteptime.equals("0"))) {
                            if (videoView.getCurrentPosition() >= Integer.parseInt(nexteptime)) {
                                skipintro.setVisibility(View.VISIBLE);
                                skipintro.setText("Play Next");
                            }
                        }

                        // Repeats every second until the next stream or onDestroy clears
                        // playerHandler.
                        playerHandler.postDelayed(this, 1000);
                    }
                };
                playerHandler.postDelayed(runnableCode, 1000);
            });
        });
    }

    /**
     * Asks for storage write access with request code 11, the code onRequestPermissionsResult
     * answers.
     */
    private void RequestMultiplePermission() {
        ActivityCompat.requestPermissions (this,new String[]
                {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 11);

    }

    // This function is called to check the App permission
    private boolean CheckingPermissionIsEnabledOrNot() {
        // Granted only when the system reports PERMISSION_GRANTED for storage writes.
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED;

    }

    // Calling when the app access the permission results
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 11 comes from RequestMultiplePermission, which callers use in place of starting
        // playback, so both outcomes here start it.
        switch (requestCode) {
            case 11:
                // An empty result array, as when the request is interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Granted: downloads the pending srtlink; the receiver then fetches and plays.
                    up(srtlink);
                }

                else
                {//... WRITE_EXTERNAL_STORAGE permission denied...//
                    // Denied: plays namee at the current quality without subtitles.
                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                        @Override
                        public void onSuccess(VimeoVideo video) {
                            String p360url = video.getStreams().get(quality);
                            playVideo(p360url);
                        }


                        @Override
                        public void onFailure(Throwable throwable) {
                            extractionFailed();
                        }
                    });
                    Toast.makeText(getApplicationContext(), "Subtitles Not Available As Permission Denied", Toast.LENGTH_LONG).show();

                }
                break;


        }
    }

    /**
     * Returns the index of the first timed-text track, or -1 when there is none; an empty array
     * gives -1.
     */
    private int findTrackIndexFor(MediaPlayer.TrackInfo[] trackInfo) {
        for (int i = 0; i < trackInfo.length; ++i) {
            if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                return i;
            }
        }
        return -1;
    }

    private void updateProgressBar() {
        // Starts the time-label chain 100 ms from now; it then repeats each second.
        playerHandler.postDelayed(updateTimeTask, 100);
    }

    /**
     * Receives subtitle cues for the selected timed-text track.
     */
    @Override
    public void onTimedText(MediaPlayer mediaPlayer, TimedText timedText) {
        // Null timed text is ignored, so the last subtitle line stays on screen. The text is
        // applied through subtitleHandler rather than directly inside the callback.
        if (timedText != null) {
            subtitleHandler.post(() -> {
                final String text = timedText.getText();
                substitle.setText(text);
            });
        }
    }


    /**
     * View holder for the language rows: it keeps the row view, whose name text setName fills in
     * the bold font.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        View view;

        TextView only, name, only2;

        public Holder(View itemView) {
            super(itemView);

            view = itemView;


            this.only = view.findViewById(R.id.only);
            this.name = view.findViewById(R.id.name);
            this.only2 = view.findViewById(R.id.only2);
        }





        /**
         * Loads the font from assets on every call, which means once per bound row.
         */
        void setName(String Name) {
            Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger_bold.ttf");
            TextView textView = view.findViewById(R.id.name);
            textView.setText(Name);
            textView.setTypeface(typeface);
        }

        /**
         * Loads the image URL into the row's image view through Glide, bound to that view's
         * context.
         */
        void setimage(Context ctx, String image) {
            ImageView imageView = view.findViewById(R.id.image);
            Glide.with(imageView.getContext()).load(image).into(imageView);
        }

    }



    /**
     * Sets or clears bits in the window's flags and applies them; with on false the bits are
     * removed, as done for FLAG_TRANSLUCENT_STATUS.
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
     * Back works in stages. In landscape it first returns to portrait, unless the end panel is
     * showing. In portrait it saves progress for a chosen episode and leaves.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // full is visible once a stream has been chosen; trailers are not saved.
            if (full.getVisibility() == View.VISIBLE && !contenttype.equals("trailer")) {
                // Recents are keyed by the show name, so watching a show again overwrites its
                // entry.
                DatabaseReference databaseReference1 = FirebaseDatabase.getInstance().getReference("Users").child(uid).child("Recents").child(nameee);
                DatabaseReference databaseReference2 = FirebaseDatabase.getInstance().getReference("All Views").child(key1).child(key2).child("Episodes").child(post).child("seen").child(uid);
                databaseReference1.child("key1").setValue(key1);
                databaseReference1.child("key2").setValue(key2);
                int currentTime = videoView.getCurrentPosition();
                // Position saved in ms as a string, the format the episode handlers parse on
                // resume: 754321 resumes at 12:34.
                databaseReference2.child("time").setValue(String.valueOf(currentTime));
                // Frees the one-device slot.
                user.child("Active Devices").removeValue();
            }
            super.onBackPressed();
        } else if (next.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            // Otherwise rotates to portrait and shrinks the player to 250 dp (500 px at density
            // 2.0); the activity stays open.
            final float scale = getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) (scale * 250.0f);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            cardView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpAsPixels));
            scrollView.setOnTouchListener((v, event) -> false);
        }
    }
}
