/*
 * Drives a camera screen that records a clip through a GPU filter chain, optionally with a backing
 * track, a GIF overlay and a speed mode, then re-encodes it with FFmpeg and opens VideoTrimming
 * with the result. The steps share state through fields rather than arguments: duration in
 * milliseconds held as a string, the speedtext label, musiccard visibility, eff with gifFile,
 * localfile2, and the videoPath and videoPath2 pair. A take runs from btnStop through shoot to
 * upload2, ending on its timer or on the round button; a gallery pick enters at onActivityResult
 * instead. A lens switch releases the recorder and rebuilds it once the camera thread has
 * finished.
 */
package com.calrivia.eortvandroid;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.cloudinary.Cloudinary;
import com.daasuu.gpuv.camerarecorder.CameraRecordListener;
import com.daasuu.gpuv.camerarecorder.GPUCameraRecorder;
import com.daasuu.gpuv.camerarecorder.GPUCameraRecorderBuilder;
import com.daasuu.gpuv.camerarecorder.LensFacing;
import com.daasuu.gpuv.egl.filter.GlBilateralFilter;
import com.daasuu.gpuv.egl.filter.GlBoxBlurFilter;
import com.daasuu.gpuv.egl.filter.GlBrightnessFilter;
import com.daasuu.gpuv.egl.filter.GlBulgeDistortionFilter;
import com.daasuu.gpuv.egl.filter.GlContrastFilter;
import com.daasuu.gpuv.egl.filter.GlCrosshatchFilter;
import com.daasuu.gpuv.egl.filter.GlFilterGroup;
import com.daasuu.gpuv.egl.filter.GlGammaFilter;
import com.daasuu.gpuv.egl.filter.GlGaussianBlurFilter;
import com.daasuu.gpuv.egl.filter.GlGrayScaleFilter;
import com.daasuu.gpuv.egl.filter.GlHalftoneFilter;
import com.daasuu.gpuv.egl.filter.GlHazeFilter;
import com.daasuu.gpuv.egl.filter.GlHighlightShadowFilter;
import com.daasuu.gpuv.egl.filter.GlHueFilter;
import com.daasuu.gpuv.egl.filter.GlInvertFilter;
import com.daasuu.gpuv.egl.filter.GlLuminanceFilter;
import com.daasuu.gpuv.egl.filter.GlLuminanceThresholdFilter;
import com.daasuu.gpuv.egl.filter.GlMonochromeFilter;
import com.daasuu.gpuv.egl.filter.GlOpacityFilter;
import com.daasuu.gpuv.egl.filter.GlPosterizeFilter;
import com.daasuu.gpuv.egl.filter.GlSaturationFilter;
import com.daasuu.gpuv.egl.filter.GlSepiaFilter;
import com.daasuu.gpuv.egl.filter.GlSharpenFilter;
import com.daasuu.gpuv.egl.filter.GlSolarizeFilter;
import com.daasuu.gpuv.egl.filter.GlSwirlFilter;
import com.daasuu.gpuv.egl.filter.GlToneFilter;
import com.daasuu.gpuv.egl.filter.GlVibranceFilter;
import com.daasuu.gpuv.egl.filter.GlVignetteFilter;
import com.daasuu.gpuv.egl.filter.GlWeakPixelInclusionFilter;
import com.daasuu.gpuv.egl.filter.GlZoomBlurFilter;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import idv.luchafang.videotrimmer.VideoTrimmerView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Also receives the trimmer's callbacks: onSelectRange relabels the length while a handle moves,
 * onSelectRangeStart pauses the preview, and onSelectRangeEnd stores the window that the trim
 * button's second click passes to execute.
 */
public class VideoRecordingActivity extends AppCompatActivity implements VideoTrimmerView.OnSelectedRangeChangedListener {
    /**
     * Input file for both FFmpeg jobs. It starts as EOR TOK.mp4 in the app's external files
     * directory, shoot points it there again before each take, and onActivityResult points it at a
     * picked gallery file. Being static, it is one value shared by every instance of this
     * activity.
     */
    public static String videoPath;
    private ImageButton play;
    private ImageButton playy;
    private ImageButton filterimage;
    private VideoView mainvideo;
    private ImageButton fifteen;
    private ImageButton sixty;
    private ImageButton ten;
    private ImageButton tag;
    private ImageButton uploadfromphone;
    private ImageButton reverse, flash;
    private RecyclerView music;
    private RangeSeekBar<Integer> rangeseekBar;
    private ImageButton back;
    private TextView durationtext;
    private ImageButton speed;
    private TextView speedtext;
    private TextView pointfivex;
    private TextView pointthreex;
    private TextView x;
    /**
     * Length of the next take in milliseconds, kept as a string and parsed wherever it is used.
     * The duration buttons set 10000 to 60000, a picked track sets its full length, and the range
     * bar sets the selected span; btnStop scales it for the speed modes and shoot scales it back
     * after timing the take.
     */
    private String duration = "10000";
    private ImageButton thirty;
    private ProgressDialog progressDialog;
    private ImageView gifeffects;

    /**
     * The camera feed and the recorded video are both 720x1280; upload2 scales GIF overlays to the
     * same 720:1280 so an overlay at 0:0 fills the frame.
     */
    protected int cameraWidth = 720;
    protected int cameraHeight = 1280;
    protected int videoWidth = 720;
    protected int videoHeight = 1280;
    private TextView counter;
    private RealtimeBlurView blurView;
    private CardView musiccard;
    private RelativeLayout musicrel;
    private RelativeLayout main;
    private VideoTrimmerView videoTrimmerView;
    private RecyclerView filterrec;
    private FrameLayout frameLayout;

    private GPUCameraRecorder gpuCameraRecorder;
    /**
     * Lens that camera() passes to the builder; reverse flips it between FRONT and BACK before the
     * recorder is rebuilt.
     */
    private LensFacing cameraside = LensFacing.FRONT;
    /**
     * Set by reverse so that onCameraThreadFinish rebuilds the camera with the new lens; it is
     * cleared there, so a release from onDestroy does not reopen the camera.
     */
    private boolean toggleClick = false;

    private ImageButton btnStop;
    private TextView musicname;
    private TextView musicby;
    private ImageView musicimage;
    private ImageView done;
    private TextView sec;
    /**
     * One MediaPlayer serves the row previews in the music list, the chosen-span preview, the
     * loaded track and the backing track of a take, so each use stops or resets whatever the
     * previous one left playing.
     */
    private MediaPlayer mp ;
    private DatabaseReference musicc,filterref,effectsref;
    private StorageReference storageReference;
    /**
     * localFile holds the whole downloaded track that song() cuts from; gifFile holds the
     * downloaded effect GIF that upload2 overlays when eff is not empty.
     */
    private File localFile,gifFile;
    private ImageView round;
    private Cloudinary cloudinary;
    private TextView counter2;
    private DatabaseReference user;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Output of both FFmpeg jobs, EOR TOK2.mp4 next to videoPath; the -y flag lets every run
     * overwrite the last one.
     */
    private String videoPath2,videoPath3;
    private FFmpeg fFmpeg2;
    /**
     * Key of a track handed in with the intent; it stays empty when music is picked on this screen
     * or none is used.
     */
    private String musickey = "";
    /**
     * Audio file for a take: the incoming songpath, or the timestamped cut that song() writes
     * after the done button.
     */
    private String localfile2 = " ";
    private RecyclerView effectsrec;
    /**
     * rangeStart and rangeLength are milliseconds into the recorded file; execute turns them into
     * the -ss and -t values.
     */
    private long rangeStart;
    private long rangeLength;
    private RelativeLayout rel1,rel3;
    /**
     * Start of the chosen track span in milliseconds, the range bar's minimum times 1000; song()
     * cuts from here and the span preview seeks here.
     */
    int musicmin;
    private String byy;
    private ImageButton effects,cancelfilter;
    private String namee;
    /**
     * eff is the URL of the chosen effect once its GIF has downloaded; upload2 adds the overlay
     * input only when it is not empty.
     */
    private String imageee,uid,eff="";
    private String edit;
    private GLSurfaceView sampleGLView;
    private ImageButton merge;
    /**
     * Row of the music list built in allmusic: play and replay stream a track, and progressBar
     * shows while it loads. Each setter looks up its view and loads its typeface from assets on
     * every call.
     */
    public static class notificationsAdapterHolder extends RecyclerView.ViewHolder {
        public TextView name;
        View view;
        ProgressBar progressBar;
        ImageButton play;
        ImageButton replay;

        public notificationsAdapterHolder(View v) {
            super(v);
            view = v;
            play = view.findViewById(R.id.play);
            replay = view.findViewById(R.id.replay);
            progressBar = view.findViewById(R.id.pro);
        }
        void setTime(String text){
            Typeface t = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger_bold.ttf");
            TextView time = view.findViewById(R.id.time);
            time.setText(text);
            time.setTypeface(t);
        }
        void setName(String text){
            Typeface t = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger_bold.ttf");
            TextView nameView = view.findViewById(R.id.name);
            nameView.setText(text);
            nameView.setTypeface(t);
        }
        void setby(String text){
            Typeface t = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger.ttf");
            TextView by = view.findViewById(R.id.by);
            by.setText(text);
            by.setTypeface(t);
        }
        void setimage(Context context, String url) {
          ImageView image = view.findViewById(R.id.image);
          Glide.with(image.getContext()).load(url).into(image);
        }
    }
    /**
     * Binds the same row layout ids and setters as notificationsAdapterHolder.
     */
    public static class notificationsAdapterHolder2 extends RecyclerView.ViewHolder {
        public TextView name;
        View view;
        ImageButton play;
        ImageButton replay;
        ProgressBar progressBar;

        public notificationsAdapterHolder2(View v) {
            super(v);
            view = v;
            play = view.findViewById(R.id.play);
            replay = view.findViewById(R.id.replay);
            progressBar = view.findViewById(R.id.pro);
        }
        void setTime(String text){
            Typeface t = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger_bold.ttf");
            TextView time = view.findViewById(R.id.time);
            time.setText(text);
            time.setTypeface(t);
        }
        void setName(String text){
            Typeface t = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger_bold.ttf");
            TextView nameView = view.findViewById(R.id.name);
            nameView.setText(text);
            nameView.setTypeface(t);
        }
        void setby(String text){
            Typeface t = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger.ttf");
            TextView by = view.findViewById(R.id.by);
            by.setText(text);
            by.setTypeface(t);
        }
        void setimage(Context context, String url) {
            ImageView image = view.findViewById(R.id.image);
            Glide.with(image.getContext()).load(url).into(image);
        }
    }
    /**
     * Builds the screen: window flags, view lookups, Firebase references, the click listeners and
     * the three Firebase-backed lists. The camera and the location lookup start here only when all
     * four permissions are already granted; otherwise onRequestPermissionsResult starts them after
     * the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_recording);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings and off
        // non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Content is laid out under the status bar; clearing FLAG_TRANSLUCENT_STATUS lets the
        // transparent setStatusBarColor call below take effect.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setWindowFlag(VideoRecordingActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        playy = findViewById(R.id.play);
        Button play2 = findViewById(R.id.playmusic);
        rangeseekBar = findViewById(R.id.rangeSeekbar);
        mainvideo = findViewById(R.id.mainvideo);
        videoTrimmerView  = findViewById(R.id.videoTrimmerView);
        main = findViewById(R.id.main);

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // CheckingPermissionIsEnabledOrNot is true only when camera, microphone, storage and fine
        // location are all granted; otherwise the request's answer arrives in
        // onRequestPermissionsResult with code 11.
        if (CheckingPermissionIsEnabledOrNot()) {
            getLocation();
            camera();

        }

        else {

            RequestMultiplePermission();

        }
        progressDialog = new ProgressDialog(VideoRecordingActivity.this);
        gifeffects = findViewById(R.id.gifeffects);
        merge = findViewById(R.id.merge);
        // uid and songpath must be in the extras; uid also addresses this user's node, which
        // getLocation writes to.
        uid = getIntent().getExtras().getString("uid");
        String song =this.getIntent().getExtras().getString("songpath");
        user = FirebaseDatabase.getInstance().getReference("Users").child(uid);
        // An incoming track path is used as the take's audio directly; an empty songpath means
        // music is picked on this screen.
        localfile2 = song;
        File filesDir = Objects.requireNonNull(getExternalFilesDir(null));
        videoPath = filesDir.getAbsolutePath() + "/EOR TOK.mp4";
        File filesDir2 = Objects.requireNonNull(getExternalFilesDir(null));
        videoPath2 = filesDir2.getAbsolutePath() + "/EOR TOK2.mp4";
        // Zero means the preview and the cut start at the beginning of the track until the range
        // bar moves.
        musicmin = 0;
        ten = findViewById(R.id.ten);
        // Default music name sent to VideoTrimming when no track is picked; allmusic replaces it
        // with the picked track's name.
        namee = "Personal Music";
         mp = new MediaPlayer();
        fifteen = findViewById(R.id.fifteen);
        thirty = findViewById(R.id.thirty);
        sixty = findViewById(R.id.sixty);
        reverse = findViewById(R.id.switchh);
        filterrec = findViewById(R.id.filterrec);
        effectsrec = findViewById(R.id.effectsrec);
        cancelfilter = findViewById(R.id.cancelfilter);
        speed = findViewById(R.id.speed);
        speedtext = findViewById(R.id.speedtext);
        pointthreex = findViewById(R.id.pointthreex);
        pointfivex = findViewById(R.id.pointfivex);
        x = findViewById(R.id.x);
        frameLayout = findViewById(R.id.frame);
        flash = findViewById(R.id.flash);
        filterimage = findViewById(R.id.filterbtn);
        musicname = findViewById(R.id.musicname);
        musicby = findViewById(R.id.musiccomposer);
        musicimage = findViewById(R.id.musicimage);
        musiccard = findViewById(R.id.card);
        music = findViewById(R.id.musicrec);
        musicrel = findViewById(R.id.musicrel);
        blurView = findViewById(R.id.blur);
        btnStop = findViewById(R.id.stop);
        // rel1 and main are both found by R.id.main, so they are the same layout.
        rel1 = findViewById(R.id.main);
        round =findViewById(R.id.stop2);
        Glide.with(getApplicationContext()).load(R.drawable.roundgif).into(round);
        counter = findViewById(R.id.counter);
        counter2 = findViewById(R.id.counter2);
        reverse = findViewById(R.id.switchh);
        back = findViewById(R.id.back);
        sec = findViewById(R.id.sec);
        effects = findViewById(R.id.effects);
        done = findViewById(R.id.trim);
        durationtext = findViewById(R.id.duration);
        Typeface t = Typeface.createFromAsset(getAssets(),  "fonts/Frutiger.ttf");
        Typeface to = Typeface.createFromAsset(getAssets(),  "fonts/Frutiger_bold.ttf");
        musicc = FirebaseDatabase.getInstance().getReference("Tok Music");
        filterref = FirebaseDatabase.getInstance().getReference("Tok Filters");
        effectsref = FirebaseDatabase.getInstance().getReference("Tok Effects");
        // This done is the field found by R.id.trim; its drawable carries the step. The first
        // click swaps in the done icon and opens the trimmer on videoPath; the next click runs
        // execute on the stored range.
        done.setOnClickListener(view -> {
            // Drawables made from one resource share a ConstantState, so equal states mean the
            // button still shows the trim icon.
            if(done.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.trim).getConstantState()){
                done.setImageResource(R.drawable.ic_baseline_done_24);
                videoTrimmerView.setVisibility(View.VISIBLE);
                mainvideo.setVisibility(View.VISIBLE);
                // The window is held between 5 and 60 seconds, the strip shows eight frames, and
                // this activity receives the range callbacks.
                videoTrimmerView
                        .setVideo(new File(videoPath))
                        .setMaxDuration(60000)
                        .setMinDuration(5000)
                        .setFrameCountInWindow(8)
                        .setExtraDragSpace(10)
                        .setOnSelectedRangeChangedListener(this)
                        .show();
                // Undragged, the trimmer holds the take from its start, at most 60 s.
                rangeStart = 0;
                rangeLength = 60000;
            }
            else {
                progressDialog.setMessage("Creating your video, please wait");
                progressDialog.show();
                videoTrimmerView.setVisibility(View.INVISIBLE);
                durationtext.setVisibility(View.INVISIBLE);
                done.setVisibility(View.INVISIBLE);
                playy.setVisibility(View.INVISIBLE);
                // rangeStart and rangeLength are set by onSelectRangeEnd; until the user drags,
                // they hold the trimmer's first window, set as it opened.
                execute(rangeStart, rangeLength);
            }
        });
        // Reads the user's picture and username once; they go to VideoTrimming as musicimage and
        // musicby unless allmusic overwrites them with a picked track's image and composer.
        FirebaseDatabase.getInstance().getReference("Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                 imageee = snapshot.child("pics").getValue(String.class);
                 byy = snapshot.child("username").getValue(String.class);
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        x.setTypeface(to);
        pointfivex.setTypeface(to);
        pointthreex.setTypeface(to);
        speedtext.setTypeface(to);
        // Shows or hides the three speed choices together, using pointfivex's visibility as the
        // state of all three; opening also shows speedtext.
        speed.setOnClickListener(view -> {
            if(pointfivex.getVisibility() == View.VISIBLE) {
                x.setVisibility(View.INVISIBLE);
                pointfivex.setVisibility(View.INVISIBLE);
                pointthreex.setVisibility(View.INVISIBLE);
            }
            else {
                x.setVisibility(View.VISIBLE);
                pointfivex.setVisibility(View.VISIBLE);
                pointthreex.setVisibility(View.VISIBLE);
                speedtext.setVisibility(View.VISIBLE);
            }
        });
        // The choices only change speedtext's text, and that text is the speed mode that btnStop,
        // shoot and upload2 compare against, so these exact strings must match theirs.
        x.setOnClickListener(view -> {
            speedtext.setText("Fast-Mo");
            x.setVisibility(View.INVISIBLE);
            pointfivex.setVisibility(View.INVISIBLE);
            pointthreex.setVisibility(View.INVISIBLE);
        });
        // Normal makes btnStop and upload2 keep the recorded timing unchanged.
        pointfivex.setOnClickListener(view -> {
            speedtext.setText("Normal");
            x.setVisibility(View.INVISIBLE);
            pointfivex.setVisibility(View.INVISIBLE);
            pointthreex.setVisibility(View.INVISIBLE);
        });
        // Slow-Mo makes btnStop record half the chosen length and upload2 double the video's
        // timestamps.
        pointthreex.setOnClickListener(view -> {
            speedtext.setText("Slow-Mo");
            x.setVisibility(View.INVISIBLE);
            pointfivex.setVisibility(View.INVISIBLE);
            pointthreex.setVisibility(View.INVISIBLE);
        });
        // A LayoutManager serves a single RecyclerView, so the filter and effect lists get one
        // each.
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(),RecyclerView.HORIZONTAL,false);
        LinearLayoutManager manager2 = new LinearLayoutManager(getApplicationContext(),RecyclerView.HORIZONTAL,false);
        counter.setTypeface(t);
        filterrec.setLayoutManager(manager);
        effectsrec.setLayoutManager(manager2);
        uploadfromphone = findViewById(R.id.upl);
        tag = findViewById(R.id.tag);
        // Flash is switched only when the recorder exists and reports flash support; each switch
        // is followed by changeAutoFocus.
        flash.setOnClickListener(view -> {

            if (gpuCameraRecorder != null && gpuCameraRecorder.isFlashSupport()) {
                gpuCameraRecorder.switchFlashMode();
                gpuCameraRecorder.changeAutoFocus();
            } else {
                Toast.makeText(getApplicationContext(),"Flash not supported",Toast.LENGTH_SHORT).show();
            }
        });
        // Filters and effects share one panel area and the cancelfilter button: opening either
        // list hides the other, and cancelfilter closes both.
        filterimage.setOnClickListener(view -> {
            effectsrec.setVisibility(View.INVISIBLE);
            if(filterrec.getVisibility() == View.VISIBLE){
                filterrec.setVisibility(View.INVISIBLE);
                cancelfilter.setVisibility(View.INVISIBLE);
            }
            else {
                filterrec.setVisibility(View.VISIBLE);
                cancelfilter.setVisibility(View.VISIBLE);
            }
        });
        cancelfilter.setOnClickListener(view -> {
            cancelfilter.setVisibility(View.INVISIBLE);
            filterrec.setVisibility(View.INVISIBLE);
            effectsrec.setVisibility(View.INVISIBLE);
        });

        effects.setOnClickListener(view -> {
            filterrec.setVisibility(View.INVISIBLE);
            if(effectsrec.getVisibility() == View.VISIBLE){
                effectsrec.setVisibility(View.INVISIBLE);
                cancelfilter.setVisibility(View.INVISIBLE);
            }
            else {
                effectsrec.setVisibility(View.VISIBLE);
                cancelfilter.setVisibility(View.VISIBLE);
            }
        });

        // With a track handed in, the picker, gallery upload, merge and duration controls are
        // hidden, and the music card shows the extras' name, composer and image.
        if(!song.equals("")){
            tag.setVisibility(View.INVISIBLE);
            sec.setVisibility(View.INVISIBLE);
            ten.setVisibility(View.INVISIBLE);
            counter.setVisibility(View.INVISIBLE);
            uploadfromphone.setVisibility(View.INVISIBLE);
            String songname2 =this.getIntent().getExtras().getString("songname");
            String image =this.getIntent().getExtras().getString("songimage");
            String by =this.getIntent().getExtras().getString("by");
            musicby.setText(by);
            musicname.setText(songname2);
            Glide.with(getApplicationContext()).load(image).into(musicimage);
            merge.setVisibility(View.INVISIBLE);
            musiccard.setVisibility(View.VISIBLE);
            // duration and musickey come from the extras, so the take is timed to the incoming
            // track rather than the default 10000.
            duration =  getIntent().getExtras().getString("duration");
            musickey =  getIntent().getExtras().getString("musickey");
        }
        // Opens the music list over the blur; a playing preview is stopped and musicmin cleared
        // first. allmusic builds a new adapter on every opening.
        tag.setOnClickListener(view -> {
            if(mp.isPlaying()){
                mp.stop();
                mp.reset();
                musicmin = 0;
                findViewById(R.id.musicselection).setVisibility(View.INVISIBLE);
            }
            findViewById(R.id.musicselection).setVisibility(View.INVISIBLE);
            blurView.setVisibility(View.VISIBLE);
            musicrel.setVisibility(View.VISIBLE);
            LinearLayoutManager manager3 = new LinearLayoutManager(getApplicationContext(),RecyclerView.VERTICAL,false);
            music.setLayoutManager(manager3);
            allmusic();
        });
        counter2.setTypeface(to);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotation);

        // Request code 3 is the one onActivityResult matches for a picked video.
        uploadfromphone.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            intent.setType("video/*");
            this.startActivityForResult(intent,3);

        });
        merge.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(),MergeVideos.class);
            intent.putExtra("uid",uid);
            startActivity(intent);

        });
        // play2 stays hidden until the range bar is moved, since that sets the span it previews.
        play2.setVisibility(View.INVISIBLE);
        // Previews the chosen span of localFile: reload, seek to musicmin, play, and stop after
        // duration ms. With musicmin 12000 and duration 18000 it plays from 0:12 and stops at
        // 0:30. Both values are read when the click runs, so later range changes apply.
        play2.setOnClickListener(view -> {
            if(mp.isPlaying()){
                mp.stop();
                mp.reset();
                try {
                    mp.setDataSource(localFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Error Found!",Toast.LENGTH_LONG).show();
                }

                try {
                    mp.prepare();
                    mp.setLooping(true);
                    mp.seekTo(musicmin);
                    mp.start();
                    // The Handler is made on the main thread, so the delayed stop runs there too.
                    new Handler().postDelayed(() -> mp.stop(), (Integer.parseInt(duration)));

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Error Found!",Toast.LENGTH_LONG).show();
                }
            }
            else {
                try {
                    // A player stopped earlier must be reset before it takes the track again.
                    mp.reset();
                    mp.setDataSource(localFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Error Found!",Toast.LENGTH_LONG).show();
                }

                try {
                    mp.prepare();
                    mp.seekTo(musicmin);
                    mp.start();
                    new Handler().postDelayed(() -> mp.stop(), (Integer.parseInt(duration)));

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Error Found!",Toast.LENGTH_LONG).show();
                }
            }
        });
        // This local done is the R.id.done button of the span selector and is a separate view from
        // the done field; the trim lambda above was created before this declaration and uses the
        // field.
        ImageButton done = findViewById(R.id.done);
        done.setOnClickListener(view -> {
            Date c = Calendar.getInstance().getTime();
            // A timestamp down to milliseconds names the cut, so repeated cuts in a session get
            // separate .mp3 files.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");
            String formattedDate = df.format(c);
            File filesDir3 = Objects.requireNonNull(getExternalFilesDir(null));
            localfile2 = filesDir3.getAbsolutePath()+"/"+formattedDate+".mp3";
            ten.setVisibility(View.INVISIBLE);
            sec.setVisibility(View.INVISIBLE);
            // Shows the span as whole seconds; a duration of 18000 reads "18 seconds".
            counter.setText(Integer.parseInt(duration) / 1000 + " seconds");
            // The preview is stopped and reset before song() cuts the track, so the player is idle
            // when btnStop later loads localfile2.
            mp.stop();
            mp.reset();
            findViewById(R.id.musicselection).setVisibility(View.INVISIBLE);
            song();
        });

        // Range bar values are whole seconds and are converted to milliseconds; with min 12 and
        // max 30, musicmin becomes 12000 and duration "18000". The preview stops so play2 restarts
        // it at the new span.
        rangeseekBar.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            play2.setVisibility(View.VISIBLE);
            mp.seekTo(minValue * 1000);
            duration = String.valueOf(((maxValue-minValue)*1000));
            musicmin = minValue * 1000;
            mp.stop();
        });
        musiccard.setOnClickListener(view -> {
            // The card, name and composer reopen the span selector only when no track came with
            // the intent.
            if(song.equals("")) {
                findViewById(R.id.musicselection).setVisibility(View.VISIBLE);
            }
        });

        musicname.setOnClickListener(view -> {
            if(song.equals("")) {
                findViewById(R.id.musicselection).setVisibility(View.VISIBLE);
            }
        });

        musicby.setOnClickListener(view -> {
            if(song.equals("")) {
                findViewById(R.id.musicselection).setVisibility(View.VISIBLE);
            }
        });
        // With notification while dragging, duration and musicmin follow the thumbs live instead
        // of updating only on release.
        rangeseekBar.setNotifyWhileDragging(true);
        // Starts a take. With a track on the card, localfile2 is loaded and played beside the
        // recording at a rate set by the speed label; without one, duration is only scaled before
        // shoot. An IOException while loading the track is printed and no take starts.
        btnStop.setOnClickListener(view -> {
            counter.setVisibility(View.VISIBLE);
            if(musiccard.getVisibility() == View.VISIBLE) {
                try {
                    mp.setDataSource(localfile2);
                    mp.prepare();
                    if (speedtext.getText() == "Slow-Mo") {
                        // Slow-Mo records for half the chosen length, because upload2 stretches
                        // the video by two. For example, a 30000 ms pick records 15000 ms and
                        // yields 30 s. The track plays at speed 2 during the take so it lines up
                        // after the stretch. Halved values above 15000 are refused with a toast
                        // and no recording starts. The chosen length comes back after a refusal
                        // here, or once shoot() has timed the take.
                        duration = String.valueOf(Integer.parseInt(duration) / 2);
                        if (Integer.parseInt(duration) > 15000) {
                            Toast.makeText(getApplicationContext(), "Kindly Make an overall video of maximum 30 seconds", Toast.LENGTH_SHORT).show();
                            duration = String.valueOf(Integer.parseInt(duration) * 2);
                        } else {
                            mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(2));
                            mp.start();
                            shoot();
                        }
                    } else if (speedtext.getText() == "Fast-Mo") {
                        duration = String.valueOf(Integer.parseInt(duration) * 2);
                        if (Integer.parseInt(duration) < 5000) {
                            Toast.makeText(getApplicationContext(), "Kindly Make an overall video of minimum 10 seconds", Toast.LENGTH_SHORT).show();
                            duration = String.valueOf(Integer.parseInt(duration) / 2);
                        } else {
                            mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(0.5f));
                            mp.start();
                            shoot();
                        }
                    } else {
                        // Normal keeps duration as it is; the parse and format round trip leaves
                        // the value unchanged.
                        duration = String.valueOf(Integer.parseInt(duration));
                        mp.start();
                        shoot();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else {
                // Without a track the same scaling is applied, but no length limits are checked
                // before shoot.
                if (speedtext.getText() == "Slow-Mo") {
                    duration = String.valueOf(Integer.parseInt(duration) / 2);
                } else if(speedtext.getText() == "Fast-Mo") {
                    duration = String.valueOf(Integer.parseInt(duration) * 2);
                }
                shoot();
            }
        });
        // Reverse releases the recorder, flips the lens and sets toggleClick; the new recorder is
        // built in onCameraThreadFinish once the old camera thread has ended.
        reverse.setOnClickListener(view -> {
            reverse.startAnimation(rotate);
            releaseCamera();
            if (cameraside == LensFacing.BACK) {
                cameraside = LensFacing.FRONT;
            } else {
                cameraside = LensFacing.BACK;
            }
            toggleClick = true;
        });

        // Ends a take early by hand and follows the same path as the countdown's end: stop
        // recording and the track, hide the round button and counter, then upload2 after a 1.5 s
        // delay.
        round.setOnClickListener(view -> {
            gpuCameraRecorder.stop();
            mp.stop();
            round.setVisibility(View.INVISIBLE);
            counter.setVisibility(View.INVISIBLE);
            // onTick does nothing, so this timer serves only as a 1.5 s delay before the dialog
            // and upload2.
            new CountDownTimer(1500, 1000) {
                @Override
                public void onTick(long l) {

                }
                @Override
                public void onFinish() {
                    progressDialog.setMessage("Creating your video, please wait");
                    progressDialog.show();
                    upload2();
                }
            }.start();
        });
        back.setOnClickListener(view -> onBackPressed());
        // Lists the nodes under Tok Filters, each showing its name and image. A tap reads that
        // node's name again and maps it to a GPU filter on the live recorder.
        FirebaseRecyclerAdapter<MovieAdapter,MainActivity. notificationsAdapterHolder> notificationsAdapter2 = new FirebaseRecyclerAdapter<MovieAdapter, MainActivity.notificationsAdapterHolder>(MovieAdapter.class, R.layout.filterslayout, MainActivity.notificationsAdapterHolder.class, filterref) {
            @Override
            protected void populateViewHolder(MainActivity.notificationsAdapterHolder notificationsAdapterHolder, MovieAdapter trendingAdapter, int p) {
                String post_key = getRef(p).getKey();
                notificationsAdapterHolder.setName(trendingAdapter.getName());
                notificationsAdapterHolder.setimage(getApplicationContext(),trendingAdapter.getImage());
                notificationsAdapterHolder.view.setOnClickListener(view -> {
                    filterref.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // Names must match these strings exactly. Every branch calls
                            // gpuCameraRecorder.setFilter, so the recorder must exist when a
                            // filter is tapped; an unknown name gets a zero brightness offset in
                            // place of the current filter.
                            switch (snapshot.child("name").getValue(String.class)) {
                                case "Invert Effect":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlInvertFilter()));
                                    break;
                                case "Hue Effect":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlHueFilter()));
                                    break;
                                // Filters with a tuned parameter, such as brightness 0.2,
                                // sharpness 4 or contrast 2.5, are passed on their own; the rest
                                // are wrapped in a one-member GlFilterGroup with their default
                                // settings.
                                case "Brightness":
                                    GlBrightnessFilter brightnessFilter = new GlBrightnessFilter();
                                    brightnessFilter.setBrightness(0.2f);
                                    gpuCameraRecorder.setFilter(brightnessFilter);
                                    break;
                                case "Halftone Effect":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlHalftoneFilter()));
                                    break;
                                case "Luminance":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlLuminanceFilter()));
                                    break;
                                case "Bilateral Effect":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlBilateralFilter()));
                                    break;
                                case "Gaussian Blur":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlGaussianBlurFilter()));
                                    break;
                                case "Sharpen":
                                    GlSharpenFilter sharpenFilter = new GlSharpenFilter();
                                    sharpenFilter.setSharpness(4f);
                                    gpuCameraRecorder.setFilter(sharpenFilter);
                                    break;
                                case "Posterize":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlPosterizeFilter()));
                                    break;
                                case "Tone":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlToneFilter()));
                                    break;
                                case "Gamma":
                                    GlGammaFilter gammaFilter = new GlGammaFilter();
                                    gammaFilter.setGamma(2f);
                                    gpuCameraRecorder.setFilter(gammaFilter);
                                    break;
                                case "Sepia":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlSepiaFilter()));
                                    break;
                                case "Swirl":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlSwirlFilter()));
                                    break;
                                case "Monochrome":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlMonochromeFilter()));
                                    break;
                                case "Contrast Effect":
                                    GlContrastFilter glContrastFilter = new GlContrastFilter();
                                    glContrastFilter.setContrast(2.5f);
                                    gpuCameraRecorder.setFilter(glContrastFilter);
                                    break;
                                case "Opacity":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlOpacityFilter()));
                                    break;
                                case "Threshold":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlLuminanceThresholdFilter()));
                                    break;
                                case "Highlight Shadow":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlHighlightShadowFilter()));
                                    break;
                                case "Haze Effect":
                                    GlHazeFilter glHazeFilter = new GlHazeFilter();
                                    glHazeFilter.setSlope(-0.5f);
                                    gpuCameraRecorder.setFilter(glHazeFilter);
                                    break;
                                case "Weak Pixel":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlWeakPixelInclusionFilter()));
                                    break;
                                case "ZoomBlur":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlZoomBlurFilter()));
                                    break;
                                case "Bulge Distortion":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlBulgeDistortionFilter()));
                                    break;
                                case "GrayScale":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlGrayScaleFilter()));
                                    break;
                                case "Cross - hatch":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlCrosshatchFilter()));
                                    break;
                                case "Vibrance":
                                    GlVibranceFilter vibranceFilter = new GlVibranceFilter();
                                    vibranceFilter.setVibrance(3f);
                                    gpuCameraRecorder.setFilter(vibranceFilter);
                                    break;
                                case "Vignette":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlVignetteFilter()));
                                    break;
                                case "Solarize":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlSolarizeFilter()));
                                    break;
                                case "Saturation":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlSaturationFilter()));
                                    break;
                                case "Boxblur Effect":
                                    gpuCameraRecorder.setFilter(new GlFilterGroup(new GlBoxBlurFilter()));
                                    break;
                                default:
                                    GlBrightnessFilter brightnessFilter2 = new GlBrightnessFilter();
                                    brightnessFilter2.setBrightness(0.0f);
                                    gpuCameraRecorder.setFilter(brightnessFilter2);
                                    break;

                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                });
            }
        };

        filterrec.setAdapter(notificationsAdapter2);
        // Lists the nodes under Tok Effects. A tap hides the record button until the effect is
        // ready: an empty image clears eff, otherwise the GIF is downloaded and eff is set to its
        // URL.
        FirebaseRecyclerAdapter<MovieAdapter,MainActivity. notificationsAdapterHolder> notificationsAdapter3 = new FirebaseRecyclerAdapter<MovieAdapter, MainActivity.notificationsAdapterHolder>(MovieAdapter.class, R.layout.filterslayout, MainActivity.notificationsAdapterHolder.class, effectsref) {
            @Override
            protected void populateViewHolder(MainActivity.notificationsAdapterHolder notificationsAdapterHolder, MovieAdapter trendingAdapter, int p) {
                String post_key = getRef(p).getKey();
                notificationsAdapterHolder.setName(trendingAdapter.getName());
                notificationsAdapterHolder.setimage(getApplicationContext(),trendingAdapter.getImage());
                notificationsAdapterHolder.view.setOnClickListener(view -> {
                    btnStop.setVisibility(View.INVISIBLE);
                    effectsref.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            String im = snapshot.child("image").getValue(String.class);
                            // An empty image string means no effect, so eff is cleared and
                            // recording is allowed at once.
                            if(im.equals("")){
                                eff = "";
                                btnStop.setVisibility(View.VISIBLE);
                            }
                            else {
                                FirebaseStorage storage = FirebaseStorage.getInstance();
                                storageReference = storage.getReferenceFromUrl(im);
                                gifFile = null;
                                try {
                                    // A new temp file receives each download, so gifFile points at
                                    // the newest effect.
                                    gifFile = File.createTempFile("Effect", "gif");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                // The record button and eff come back only in the success
                                // listener; if the download fails, the button stays hidden.
                                storageReference.getFile(gifFile).addOnSuccessListener(taskSnapshot -> {
                                   btnStop.setVisibility(View.VISIBLE);
                                    eff = im;
                                });
                            }
                            // The effect image is also shown over the camera view as a preview.
                            Glide.with(getApplicationContext()).load(im).into(gifeffects);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });


                });
            }
        };

        effectsrec.setAdapter(notificationsAdapter3);
        // The ten button shows the current length; a tap toggles three option buttons whose
        // pictures are the three other lengths. With ten showing 30 s, the options show 10, 15 and
        // 60.
        ten.setOnClickListener(view -> {
            if(fifteen.getVisibility() == View.VISIBLE) {
                fifteen.setVisibility(View.INVISIBLE);
                thirty.setVisibility(View.INVISIBLE);
                sixty.setVisibility(View.INVISIBLE);
            }
            else {
                // Each branch compares ConstantStates to learn which length ten shows; the final
                // else covers the 30 s picture.
                if(ten.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.tenseconds).getConstantState()){
                    fifteen.setImageResource(R.drawable.fifteenseconds);
                    thirty.setImageResource(R.drawable.thirtyseconds);
                    sixty.setImageResource(R.drawable.sixty);
                    fifteen.setVisibility(View.VISIBLE);
                    thirty.setVisibility(View.VISIBLE);
                    sixty.setVisibility(View.VISIBLE);
                }
                else if(ten.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.fifteenseconds).getConstantState()){
                    fifteen.setImageResource(R.drawable.tenseconds);
                    thirty.setImageResource(R.drawable.thirtyseconds);
                    sixty.setImageResource(R.drawable.sixty);
                    fifteen.setVisibility(View.VISIBLE);
                    thirty.setVisibility(View.VISIBLE);
                    sixty.setVisibility(View.VISIBLE);
                }
                else if(ten.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.sixty).getConstantState()){
                    fifteen.setImageResource(R.drawable.tenseconds);
                    thirty.setImageResource(R.drawable.fifteenseconds);
                    sixty.setImageResource(R.drawable.thirtyseconds);
                    fifteen.setVisibility(View.VISIBLE);
                    thirty.setVisibility(View.VISIBLE);
                    sixty.setVisibility(View.VISIBLE);
                }
                else {
                    fifteen.setImageResource(R.drawable.tenseconds);
                    thirty.setImageResource(R.drawable.fifteenseconds);
                    sixty.setImageResource(R.drawable.sixty);
                    fifteen.setVisibility(View.VISIBLE);
                    thirty.setVisibility(View.VISIBLE);
                    sixty.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each option button reads its own picture to learn which length it offers, then sets
        // duration, the counter text and ten's picture, and hides all three options.
        fifteen.setOnClickListener(view -> {
            if(fifteen.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.tenseconds).getConstantState()) {
                ten.setImageResource(R.drawable.tenseconds);
                counter.setText("10 seconds");
                duration = "10000";
                fifteen.setVisibility(View.INVISIBLE);
                thirty.setVisibility(View.INVISIBLE);
                sixty.setVisibility(View.INVISIBLE);

            }
            else if(fifteen.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.fifteenseconds).getConstantState()) {
                ten.setImageResource(R.drawable.fifteenseconds);
                counter.setText("15 seconds");
                duration = "15000";
                fifteen.setVisibility(View.INVISIBLE);
                thirty.setVisibility(View.INVISIBLE);
                sixty.setVisibility(View.INVISIBLE);
            }
            else if(fifteen.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.thirtyseconds).getConstantState()) {
                ten.setImageResource(R.drawable.thirtyseconds);
                counter.setText("30 seconds");
                duration = "30000";
                fifteen.setVisibility(View.INVISIBLE);
                thirty.setVisibility(View.INVISIBLE);
                sixty.setVisibility(View.INVISIBLE);
            }
            else {
                ten.setImageResource(R.drawable.sixty);
                counter.setText("60 seconds");
                duration = "60000";
                fifteen.setVisibility(View.INVISIBLE);
                thirty.setVisibility(View.INVISIBLE);
                sixty.setVisibility(View.INVISIBLE);
            }
        });

        // Same mapping as the fifteen button, for the middle option slot.
        thirty.setOnClickListener(view -> {
            if (thirty.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.tenseconds).getConstantState()) {
                ten.setImageResource(R.drawable.tenseconds);
                counter.setText("10 seconds");
                duration = "10000";
                fifteen.setVisibility(View.INVISIBLE);
                thirty.setVisibility(View.INVISIBLE);
                sixty.setVisibility(View.INVISIBLE);
            } else if (thirty.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.fifteenseconds).getConstantState()) {
                ten.setImageResource(R.drawable.fifteenseconds);
                counter.setText("15 seconds");
                duration = "15000";
                fifteen.setVisibility(View.INVISIBLE);
                thirty.setVisibility(View.INVISIBLE);
                sixty.setVisibility(View.INVISIBLE);
            } else if (thirty.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.thirtyseconds).getConstantState()) {
                ten.setImageResource(R.drawable.thirtyseconds);
                counter.setText("30 seconds");
                duration = "30000";
                fifteen.setVisibility(View.INVISIBLE);
                thirty.setVisibility(View.INVISIBLE);
                sixty.setVisibility(View.INVISIBLE);
            } else {
                ten.setImageResource(R.drawable.sixty);
                fifteen.setVisibility(View.INVISIBLE);
                thirty.setVisibility(View.INVISIBLE);
                sixty.setVisibility(View.INVISIBLE);
                counter.setText("60 seconds");
                duration = "60000";
            }
        });

        // Same mapping as the fifteen button, for the last option slot.
        sixty.setOnClickListener(view -> {
            if (sixty.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.tenseconds).getConstantState()) {
                ten.setImageResource(R.drawable.tenseconds);
                counter.setText("10 seconds");
                duration = "10000";
                fifteen.setVisibility(View.INVISIBLE);
                thirty.setVisibility(View.INVISIBLE);
                sixty.setVisibility(View.INVISIBLE);
            } else if (sixty.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.fifteenseconds).getConstantState()) {
                ten.setImageResource(R.drawable.fifteenseconds);
                counter.setText("15 seconds");
                duration = "15000";
                fifteen.setVisibility(View.INVISIBLE);
                thirty.setVisibility(View.INVISIBLE);
                sixty.setVisibility(View.INVISIBLE);
            } else if (sixty.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.thirtyseconds).getConstantState()) {
                ten.setImageResource(R.drawable.thirtyseconds);
                counter.setText("30 seconds");
                duration = "30000";
                fifteen.setVisibility(View.INVISIBLE);
                thirty.setVisibility(View.INVISIBLE);
                sixty.setVisibility(View.INVISIBLE);
            } else {
                ten.setImageResource(R.drawable.sixty);
                fifteen.setVisibility(View.INVISIBLE);
                thirty.setVisibility(View.INVISIBLE);
                sixty.setVisibility(View.INVISIBLE);
                counter.setText("60 seconds");
                duration = "60000";
            }
        });
    }



    /**
     * Cuts the trimmed window from videoPath into videoPath2 and opens VideoTrimming on success.
     * start is the offset and stop is the length, both in milliseconds, since the trim button
     * passes rangeStart and rangeLength.
     */
    private void execute(long start, long stop) {
        // Splits milliseconds into hours, minutes within the hour and seconds within the minute,
        // dropping fractions: 75500 becomes 00:01:15 and a length of 60000 becomes 00:01:00.
        String startTime = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(start),
                TimeUnit.MILLISECONDS.toMinutes(start) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(start)),
                TimeUnit.MILLISECONDS.toSeconds(start) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(start)));
        String endTime = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(stop),
                TimeUnit.MILLISECONDS.toMinutes(stop) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(stop)),
                TimeUnit.MILLISECONDS.toSeconds(stop) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(stop)));
        String trimfile = videoPath2;
        // -ss seeks to the start and -t takes the length; -async 1 keeps the audio in step, -b
        // sets 3 Mbit/s, and faststart moves the index to the front of the file for progressive
        // playback.
        String[] cmd = {"-y", "-i", videoPath, "-ss", startTime, "-t", endTime, "-async", "1", "-b", "3000000", "-movflags", "faststart", trimfile};
        // The callback handles only the success code; any other code leaves the progress dialog on
        // screen and does not open VideoTrimming.
        FFmpeg.executeAsync(cmd, (executionId, returnCode) -> {
            if (returnCode == RETURN_CODE_SUCCESS) {


                progressDialog.cancel();
                // The music extras are whatever namee, byy, imageee, localfile2 and musickey hold
                // at this point: a picked track's details, or the defaults and the user's own name
                // and picture.
                Intent intent = new Intent(getApplicationContext(), VideoTrimming.class);
                intent.putExtra("videopath", String.valueOf(videoPath2));
                intent.putExtra("uid", uid);
                intent.putExtra("musicname", namee);
                intent.putExtra("musicby",byy);
                intent.putExtra("musicimage",imageee);
                intent.putExtra("songpath", localfile2);
                intent.putExtra("musickey", musickey);
                startActivity(intent);

            }
        });
    }
    /**
     * Hides every control except the round stop button and counter, starts recording, and counts
     * down duration ms. It reads duration after btnStop has scaled it and restores the chosen
     * length at the end.
     */
    private void shoot(){
        merge.setVisibility(View.INVISIBLE);
        effects.setVisibility(View.INVISIBLE);
        speedtext.setVisibility(View.INVISIBLE);
        speed.setVisibility(View.INVISIBLE);
        x.setVisibility(View.INVISIBLE);
        pointthreex.setVisibility(View.INVISIBLE);
        pointfivex.setVisibility(View.INVISIBLE);
        back.setVisibility(View.INVISIBLE);
        filterimage.setVisibility(View.INVISIBLE);
        uploadfromphone.setVisibility(View.INVISIBLE);
        flash.setVisibility(View.INVISIBLE);
        ten.setVisibility(View.INVISIBLE);
        tag.setVisibility(View.INVISIBLE);
        reverse.setVisibility(View.INVISIBLE);
        sec.setVisibility(View.INVISIBLE);
        counter2.setVisibility(View.INVISIBLE);
        round.setVisibility(View.VISIBLE);
        btnStop.setVisibility(View.INVISIBLE);
        // Recording starts before the countdown, so the take runs for roughly duration ms. This
        // requires gpuCameraRecorder to be built. A take always goes to the app's own file, even
        // after a gallery pick pointed videoPath at the user's.
        videoPath = Objects.requireNonNull(getExternalFilesDir(null)).getAbsolutePath() + "/EOR TOK.mp4";
        gpuCameraRecorder.start(videoPath);
        filterrec.setVisibility(View.INVISIBLE);
        cancelfilter.setVisibility(View.INVISIBLE);
        // Ticks every 1000 ms to show the seconds left; at the end, a take that is still recording
        // is stopped and sent to upload2.
        new CountDownTimer(Integer.parseInt(duration), 1000) {

            public void onTick(long millisUntilFinished) {
                // Formatting the remaining milliseconds as a date's seconds field shows whole
                // seconds; 14300 ms left shows 14.
                SimpleDateFormat df = new SimpleDateFormat("s");
                counter.setText(df.format(new Date(millisUntilFinished)));
            }
            public void onFinish() {
                // A take already stopped with the round button is not recording, so this check
                // keeps it from being stopped and uploaded a second time.
                if (gpuCameraRecorder.isStarted()) {
                    gpuCameraRecorder.stop();
                    mp.stop();
                    round.setVisibility(View.INVISIBLE);
                    counter.setVisibility(View.INVISIBLE);
                    new CountDownTimer(1500, 1000) {
                        @Override
                        public void onTick(long l) {

                        }
                        @Override
                        public void onFinish() {
                            progressDialog.setMessage("Creating your video, please wait");
                            progressDialog.show();
                            upload2();

                        }
                    }.start();
                }
            }
        }.start();
        // The take is timed; the chosen length comes back for the next take.
        if (speedtext.getText() == "Slow-Mo") {
            duration = String.valueOf(Integer.parseInt(duration) * 2);
        } else if (speedtext.getText() == "Fast-Mo") {
            duration = String.valueOf(Integer.parseInt(duration) / 2);
        }
    }

    /**
     * Releasing here frees the camera and GL view; toggleClick is false at this point, so
     * onCameraThreadFinish does not rebuild them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }
    /**
     * Builds one of twelve FFmpeg commands from three choices: the speed label, whether the music
     * card is visible, and whether eff names an effect. All of them write videoPath2 at 3 Mbit/s
     * with faststart and, on success, open VideoTrimming with the same extras as execute.
     */
    private void upload2() {
        String trimfile = videoPath2;
        String[] cmd;
        //Fastmo
        if (speedtext.getText() == "Fast-Mo"){
            //fast with song
            if(musiccard.getVisibility() == View.VISIBLE) {
                if(!eff.equals("")){
                    // The retimed video [sp] is what the GIF overlays, so the output has that one
                    // picture stream. -ignore_loop 0 makes the GIF loop instead of stopping after one pass. The
                    // GIF is input 1 and is scaled to 720:1280 to match videoWidth and
                    // videoHeight, so overlay at 0:0 covers the whole frame. shortest=1 ends the
                    // output with the recording, not with the endlessly looping GIF.
                    cmd = new String[]{"-y", "-i", videoPath, "-ignore_loop", "0", "-i", gifFile.getAbsolutePath(), "-filter_complex", "[0:v]setpts=0.5*PTS[sp];[1:v]scale=720:1280[ovrl];[sp][ovrl]overlay=0:0:shortest=1", "-i", localfile2, "-b", "3000000", "-movflags", "faststart", trimfile};
                }
                else {
                    // Unlabeled filter inputs bind to the first unused stream of their type, so
                    // setpts takes the recording's picture; halving the timestamps turns a 20 s
                    // take into 10 s. The track file is added as a second input.
                    cmd = new String[]{"-filter_complex", "setpts=0.5*PTS", "-y", "-i", videoPath, "-i", localfile2, "-b", "3000000", "-movflags", "faststart", trimfile};
                }
            }
            else {
                if (!eff.equals("")){
                    // Without a track, atempo=2 doubles the speed of the recording's own sound to
                    // match the halved picture timestamps; a 20 s take comes out as 10 s.
                    cmd = new String[]{"-y", "-i", videoPath, "-ignore_loop", "0", "-i", gifFile.getAbsolutePath(), "-filter_complex", "[0:v]setpts=0.5*PTS[sp];atempo=2;[1:v]scale=720:1280[ovrl];[sp][ovrl]overlay=0:0:shortest=1", "-b", "3000000", "-movflags", "faststart", trimfile};
                }
                else  {
                    cmd = new String[]{"-filter_complex", "setpts=0.5*PTS;atempo=2", "-y", "-i", videoPath, "-b", "3000000", "-movflags", "faststart", trimfile};
                }
            }
        }
        //Slowmo
        else if(speedtext.getText() == "Slow-Mo"){
            if(musiccard.getVisibility() == View.VISIBLE) {
                if(!eff.equals("")){
                    // setpts=2*PTS doubles the timestamps, so a 15 s Slow-Mo take comes out as 30
                    // s.
                    cmd = new String[]{"-y", "-i", videoPath, "-ignore_loop", "0", "-i", gifFile.getAbsolutePath(), "-filter_complex", "[0:v]setpts=2*PTS[sp];[1:v]scale=720:1280[ovrl];[sp][ovrl]overlay=0:0:shortest=1", "-i", localfile2, "-b", "3000000", "-movflags", "faststart", trimfile};
                }
                else {
                    cmd = new String[]{"-filter_complex", "setpts=2*PTS", "-y", "-i", videoPath, "-i", localfile2, "-b", "3000000", "-movflags", "faststart", trimfile};
                }
            }
            else {
                if (!eff.equals("")){
                    cmd = new String[]{"-y", "-i", videoPath, "-ignore_loop", "0", "-i", gifFile.getAbsolutePath(), "-filter_complex", "[0:v]setpts=2*PTS[sp];[1:v]scale=720:1280[ovrl];[sp][ovrl]overlay=0:0:shortest=1", "-b", "3000000", "-movflags", "faststart", trimfile};
                }
                else  {
                    // atempo=0.5 halves the speed of the recording's own sound to match the
                    // doubled picture timestamps.
                    cmd = new String[]{"-filter_complex", "setpts=2*PTS;atempo=0.5", "-y", "-i", videoPath, "-b", "3000000", "-movflags", "faststart", trimfile};
                }
            }
        }
        //normal speed
        else {
            if(musiccard.getVisibility() == View.VISIBLE) {
                if(!eff.equals("")){
                    // Normal speed with an effect only overlays the GIF; the recording's timing is
                    // unchanged.
                    cmd = new String[]{"-y", "-i", videoPath, "-ignore_loop", "0", "-i", gifFile.getAbsolutePath(), "-filter_complex", "[1:v]scale=720:1280[ovrl];[0:v][ovrl]overlay=0:0:shortest=1", "-i", localfile2, "-b", "3000000", "-movflags", "faststart", trimfile};
                }
                else {
                    // setpts=PTS leaves the timestamps as they are, so this command only
                    // re-encodes the recording with the track file as a second input.
                    cmd = new String[]{"-filter_complex", "setpts=PTS", "-y", "-i", videoPath, "-i", localfile2, "-b", "3000000", "-movflags", "faststart", trimfile};
                }
            }
            else {
                if(!eff.equals("")){
                    cmd = new String[]{"-y", "-i", videoPath, "-ignore_loop", "0", "-i", gifFile.getAbsolutePath(), "-filter_complex", "[1:v]scale=720:1280[ovrl];[0:v][ovrl]overlay=0:0:shortest=1", "-b", "3000000", "-movflags", "faststart", trimfile};
                }
                else {
                    cmd = new String[]{"-filter_complex", "setpts=PTS", "-y", "-i", videoPath, "-b", "3000000", "-movflags", "faststart", trimfile};
                }
            }
        }
        FFmpeg.executeAsync(cmd, (executionId, returnCode) -> {
            if (returnCode == RETURN_CODE_SUCCESS) {
                progressDialog.cancel();
                Intent intent = new Intent(getApplicationContext(), VideoTrimming.class);
                intent.putExtra("videopath", trimfile);
                intent.putExtra("uid", uid);
                intent.putExtra("musicname", namee);
                intent.putExtra("musicby",byy);
                intent.putExtra("musicimage",imageee);
                intent.putExtra("songpath", localfile2);
                intent.putExtra("musickey", musickey);
                startActivity(intent);


            }

        });
    }
    /**
     * Pauses the GL view, stops and releases the recorder, then removes the view from the frame.
     * Both are set to null, so a second call, such as onDestroy after reverse, does nothing.
     */
    private void releaseCamera() {
        if (sampleGLView != null) {
            sampleGLView.onPause();
        }

        if (gpuCameraRecorder != null) {
            gpuCameraRecorder.stop();
            gpuCameraRecorder.release();
            gpuCameraRecorder = null;
        }

        if (sampleGLView != null) {
            ((FrameLayout) findViewById(R.id.frame)).removeView(sampleGLView);
            sampleGLView = null;
        }
    }
    /**
     * Needs sampleGLView ready before the builder runs; setUpCameraView provides it. The
     * listener's only active callback is onCameraThreadFinish, which drives the rebuild after
     * reverse.
     */
    private void camera(){
        setUpCameraView();
        gpuCameraRecorder = new GPUCameraRecorderBuilder(this, sampleGLView)
                .cameraRecordListener(new CameraRecordListener() {
                    @Override
                    public void onGetFlashSupport(boolean flashSupport) {

                    }

                    @Override
                    public void onRecordComplete() {

                    }

                    @Override
                    public void onRecordStart() {

                    }

                    @Override
                    public void onError(Exception exception) {

                    }

                    @Override
                    public void onCameraThreadFinish() {

                        // runOnUiThread posts camera() to the main thread because this callback
                        // comes from the camera thread; clearing toggleClick means one rebuild per
                        // lens switch.
                        if (toggleClick) {
                            runOnUiThread(VideoRecordingActivity.this::camera);
                        }
                        toggleClick = false;
                    }

                    @Override
                    public void onVideoFileReady() {

                    }
                })
                .videoSize(videoWidth, videoHeight)
                .cameraSize(cameraWidth, cameraHeight)
                .lensFacing(cameraside)
                .build();
    }
    /**
     * Every caller runs on the main thread, where runOnUiThread runs the block at once, so
     * sampleGLView is set before camera() passes it on. Clearing the frame first drops any view
     * left by an earlier camera.
     */
    private void setUpCameraView() {

        runOnUiThread(() -> {
            frameLayout= findViewById(R.id.frame);
            frameLayout.removeAllViews();
            sampleGLView = null;
            sampleGLView = new GLSurfaceView(getApplicationContext());
            frameLayout.addView(sampleGLView);
        });
    }

    /**
     * Sets or clears the given window flag bits and applies them: with flags 0b0110 and bits
     * 0b0010, on gives 0b0110 and off gives 0b0100.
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
     * On the camera layout, back first closes an open music list; otherwise it stops and releases
     * a playing player and leaves. On the gallery preview layout (rel3), it returns to the camera
     * and stops the preview video.
     */
    @Override
    public void onBackPressed() {
        if(rel1.getVisibility() == View.VISIBLE) {
            if (blurView.getVisibility() == View.VISIBLE) {
                blurView.setVisibility(View.INVISIBLE);
                musicrel.setVisibility(View.INVISIBLE);
            } else {
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                }
                super.onBackPressed();
            }
        }
        else if(rel3.getVisibility() == View.VISIBLE){
            sampleGLView.setVisibility(View.VISIBLE);
            rel3  = findViewById(R.id.rel3);
            main.setVisibility(View.VISIBLE);
            rel3.setVisibility(View.INVISIBLE);
            mainvideo.stopPlayback();
        }
    }
    /**
     * Fills the music list from Tok Music. Tapping a row downloads the track to localFile, shows
     * its details on the card, starts it looping, sets duration to its full length and opens the
     * span selector; play and replay stream the track's link for a quick listen.
     */
    private void allmusic() {
        FirebaseRecyclerAdapter<MusicAdapter,notificationsAdapterHolder> notificationsAdapter = new FirebaseRecyclerAdapter<MusicAdapter, notificationsAdapterHolder>(MusicAdapter.class, R.layout.tokmusiclayout, notificationsAdapterHolder.class, musicc) {
            @Override
            protected void populateViewHolder(notificationsAdapterHolder notificationsAdapterHolder, MusicAdapter trendingAdapter, int position) {
                String post_key = getRef(position).getKey();
                notificationsAdapterHolder.setName(trendingAdapter.getName());
                notificationsAdapterHolder.setby(trendingAdapter.getBy());
                notificationsAdapterHolder.setTime(trendingAdapter.getTime());
                notificationsAdapterHolder.setimage(getApplicationContext(),trendingAdapter.getImage());

                notificationsAdapterHolder.view.setOnClickListener(view -> {
                    // Any preview that is playing is stopped and reset before the chosen track is
                    // loaded; a player stopped earlier is reset as the track loads.
                    if(mp.isPlaying()) {
                        mp.stop();
                        mp.reset();
                    }
                    // The fixed-length buttons are hidden, since a picked track's span now sets
                    // the take length.
                    ten.setVisibility(View.INVISIBLE);
                    fifteen.setVisibility(View.INVISIBLE);
                    thirty.setVisibility(View.INVISIBLE);
                    sixty.setVisibility(View.INVISIBLE);
                    progressDialog.setMessage("Adding Music");
                    progressDialog.show();
                    blurView.setVisibility(View.INVISIBLE);
                    musicrel.setVisibility(View.INVISIBLE);
                    sec.setVisibility(View.INVISIBLE);
                    musicc.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            String link = snapshot.child("link").getValue(String.class);
                            FirebaseStorage storage = FirebaseStorage.getInstance();
                            storageReference = storage.getReferenceFromUrl(link);
                            StorageReference storageReference2 =  storageReference;
                            // Each pick downloads into a new temp file, so localFile always names
                            // the newest track.
                            localFile = null;
                            try {
                                localFile = File.createTempFile("Audio", "mp3");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            storageReference2.getFile(localFile).addOnSuccessListener(taskSnapshot ->

                                    musicc.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    Typeface t = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Frutiger_bold.ttf");
                                    namee = snapshot.child(post_key).child("name").getValue(String.class);
                                    byy = snapshot.child(post_key).child("by").getValue(String.class);
                                    imageee = snapshot.child(post_key).child("image").getValue(String.class);
                                    musicname.setText(namee);
                                    musicby.setText(byy);
                                    Glide.with(getApplicationContext()).load(imageee).into(musicimage);
                                    musiccard.setVisibility(View.VISIBLE);
                                    progressDialog.cancel();
                                    // The span selector opens with the track playing so the range
                                    // bar can be set against it.
                                    findViewById(R.id.musicselection).setVisibility(View.VISIBLE);
                                    TextView musicname = findViewById(R.id.musicnameee);
                                    TextView musicby = findViewById(R.id.musicby);
                                    musicname.setTypeface(t);
                                    musicname.setText(namee);
                                    musicby.setText(byy);
                                    try {
                                        // reset returns the player to the idle state, so the new
                                        // track can be loaded whatever the player held before.
                                        mp.reset();
                                        mp.setDataSource(localFile.getAbsolutePath());
                                        mp.prepare();
                                        mp.setLooping(true);
                                        mp.start();
                                        // duration becomes the full track length, for example
                                        // 95000 for a 95 s track, until the range bar narrows it.
                                        duration = String.valueOf(mp.getDuration());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The range bar spans whole seconds of the track; a 95000 ms
                                    // track gives 0 to 95.
                                    rangeseekBar.setRangeValues(0, mp.getDuration()/1000);
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            })).addOnFailureListener(exception -> {

                            });
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                });
                // Streams the row's link straight into the player without downloading; the spinner
                // shows until prepare returns and the replay button comes back.
                notificationsAdapterHolder.replay.setOnClickListener(view -> {
                    notificationsAdapterHolder.progressBar.setVisibility(View.VISIBLE);
                    notificationsAdapterHolder.replay.setVisibility(View.INVISIBLE);
                    musicc.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            String link = snapshot.child("link").getValue(String.class);
                            if (mp.isPlaying()) {
                                mp.stop();
                                mp.reset();
                                try {
                                    mp.setDataSource(link);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(),"Error Found!",Toast.LENGTH_LONG).show();
                                }

                                try {
                                    mp.prepare();
                                    mp.start();
                                    notificationsAdapterHolder.replay.setVisibility(View.VISIBLE);
                                    notificationsAdapterHolder.progressBar.setVisibility(View.INVISIBLE);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(),"Error Found!",Toast.LENGTH_LONG).show();
                                }
                            } else {
                                try {
                                    mp.setDataSource(link);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(),"Error Found!",Toast.LENGTH_LONG).show();
                                }

                                try {
                                    mp.prepare();
                                    mp.start();
                                    notificationsAdapterHolder.replay.setVisibility(View.VISIBLE);
                                    notificationsAdapterHolder.progressBar.setVisibility(View.INVISIBLE);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(),"Error Found!",Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                });
                // Same streaming preview as replay, started from the play button.
                notificationsAdapterHolder.play.setOnClickListener(view -> {
                    notificationsAdapterHolder.progressBar.setVisibility(View.VISIBLE);
                    notificationsAdapterHolder.play.setVisibility(View.INVISIBLE);
                    musicc.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            String link = snapshot.child("link").getValue(String.class);
                            if (mp.isPlaying()) {
                                mp.stop();
                                mp.reset();
                                try {
                                    mp.setDataSource(link);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(),"Error Found!",Toast.LENGTH_LONG).show();
                                }

                                try {
                                    mp.prepare();
                                    mp.start();
                                    notificationsAdapterHolder.replay.setVisibility(View.VISIBLE);
                                    notificationsAdapterHolder.progressBar.setVisibility(View.INVISIBLE);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(),"Error Found!",Toast.LENGTH_LONG).show();
                                }
                            } else {
                                try {
                                    mp.setDataSource(link);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(),"Error Found!",Toast.LENGTH_LONG).show();
                                }

                                try {
                                    mp.prepare();
                                    mp.start();
                                    notificationsAdapterHolder.replay.setVisibility(View.VISIBLE);
                                    notificationsAdapterHolder.progressBar.setVisibility(View.INVISIBLE);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(),"Error Found!",Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                });

            }
        };
        music.setAdapter(notificationsAdapter);
    }
    /**
     * Cuts the chosen span of localFile into localfile2 without re-encoding (-c copy). Times are
     * whole seconds: musicmin 12000 and duration 18000 give -ss 12 and -t 18, and any fraction of
     * a second is dropped.
     */
    private void song(){
        String[] cmd1 = {"-ss", String.valueOf(musicmin / 1000), "-i", localFile.getAbsolutePath(), "-t", String.valueOf(Integer.parseInt(duration) / 1000), "-c", "copy", localfile2};
        FFmpeg.executeAsync(cmd1, (executionId, returnCode) -> {
            // Success closes the progress dialog; any other return code shows it with the video
            // message instead.
            if (returnCode == RETURN_CODE_SUCCESS) {
                progressDialog.cancel();

            } else {
                progressDialog.setMessage("Creating your video, please wait");
                progressDialog.show();
            }
        });

    }

    /**
     * Called while a handle moves; the label shows the window length in whole seconds modulo 60,
     * so a 45000 ms window reads 45 seconds.
     */
    @Override
    public void onSelectRange(long startMillis, long endMillis) {
        long secondsInMilli = 1000;
        long seconds = ((endMillis-startMillis) / secondsInMilli) %60 ;
        durationtext.setText(seconds+" seconds");
        System.out.println(startMillis);
    }

    /**
     * Stores the final window for execute and rebinds the play button to preview it: seek to the
     * start, wait 500 ms, play for the window length, then pause. A window from 3000 to 13000
     * seeks to 3 s and plays 10 s.
     */
    @Override
    public void onSelectRangeEnd(long startMillis, long endMillis) {
        rangeStart = startMillis;
        rangeLength = endMillis - startMillis;
        playy.setOnClickListener(view -> {
            playy.setVisibility(View.INVISIBLE);
            mainvideo.seekTo((int) startMillis);
            new CountDownTimer(500, 200) {
                @Override
                public void onTick(long l) {
                }
                @Override
                public void onFinish() {
                    mainvideo.start();
                    new CountDownTimer(endMillis - startMillis, 200) {
                        @Override
                        public void onTick(long l) {
                        }
                        @Override
                        public void onFinish() {
                            mainvideo.pause();
                            playy.setVisibility(View.VISIBLE);
                        }
                    }.start();

                }
            }.start();
        });
    }

    /**
     * Dragging a handle pauses the preview and brings back the play button.
     */
    @Override
    public void onSelectRangeStart() {
        mainvideo.pause();
        playy.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the gallery pick with request code 3. The picked file's path comes from the DATA
     * column and its size in bytes from SIZE.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) {
            Uri data2 = data.getData();
            Cursor cursor = getContentResolver().query(data2, null, null, null, null);
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            // This overwrites the static videoPath, so upload2 reads the picked file; the next
            // take sets it back to the app's own file.
            videoPath = cursor.getString(nameIndex);
            long size = cursor.getLong(sizeIndex);
            // Files above 10,000,000 bytes, such as a 25,000,000 byte clip, are shown looping on
            // the preview layout and re-encoded by upload2 at 3 Mbit/s, so the current speed mode,
            // track and effect apply.
            if (size > 10000000) {
                sampleGLView.setVisibility(View.INVISIBLE);
                rel3  = findViewById(R.id.rel3);
                main.setVisibility(View.INVISIBLE);
                rel3.setVisibility(View.VISIBLE);
                mainvideo.setVideoPath(videoPath);
                mainvideo.setOnPreparedListener(mediaPlayer -> mediaPlayer.setLooping(true));
                mainvideo.start();
                progressDialog.setMessage("Creating your video, please wait");
                progressDialog.show();
                upload2();
            }
            else {
                // Smaller files go straight to VideoTrimming with an empty musickey.
                Intent intent = new Intent(getApplicationContext(), VideoTrimming.class);
                intent.putExtra("videopath", String.valueOf(videoPath));
                intent.putExtra("uid", uid);
                intent.putExtra("musicname", namee);
                intent.putExtra("musicby", byy);
                intent.putExtra("musicimage", imageee);
                intent.putExtra("songpath", localfile2);
                intent.putExtra("musickey", "");
                startActivity(intent);
            }
        }
    }
    private void RequestMultiplePermission() {
        // Creating String Array with Permissions.
        ActivityCompat.requestPermissions(this, new String[]{
                CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION

        }, 11);
    }
    /**
     * Returns true only when all four permissions are granted; one missing permission makes
     * onCreate request the whole set again.
     */
    private boolean CheckingPermissionIsEnabledOrNot() {

        int firstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        int ThirdPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int fourth = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION);
        return firstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED &&
                ThirdPermissionResult == PackageManager.PERMISSION_GRANTED &&
                fourth == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Code 11 is the request made in RequestMultiplePermission. Only grantResults[0], the camera
     * entry, decides whether the camera and location lookup start; a refusal calls onBackPressed
     * instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 11:

                boolean CameraPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (CameraPermission) {
                    getLocation();
                    camera();

                } else {

                    onBackPressed();

                }

                break;
        }
    }
    /**
     * Reverse-geocodes the last known location and writes country, city and state under the user's
     * node. When there is no location or no address, fixed values are written instead; an
     * IOException from the geocoder leaves the fields as they were.
     */
    private void getLocation() {
        fusedLocationProviderClient.getLastLocation()
                .addOnCompleteListener(task -> {
                    Location location = task.getResult();
                    if (location != null) {
                        Geocoder geocoder = new Geocoder(VideoRecordingActivity.this, Locale.getDefault());
                        List<Address> addresses = null;
                        try {
                            // One result is requested, so the first address is the only one read.
                            addresses = geocoder.getFromLocation(
                                    location.getLatitude(), location.getLongitude(), 1);
                            if (addresses != null && !addresses.isEmpty()) {
                                    user.child("country").setValue(addresses.get(0).getCountryName());
                                    user.child("city").setValue(addresses.get(0).getLocality());
                                    user.child("state").setValue(addresses.get(0).getAdminArea());
                            }
                            else {
                                user.child("country").setValue("India");
                                user.child("city").setValue("Mumbai");
                                user.child("state").setValue("Maharashtra");
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    else {
                        user.child("country").setValue("India");
                        user.child("city").setValue("Mumbai");
                        user.child("state").setValue("Maharashtra");
                    }
                });
    }
}
