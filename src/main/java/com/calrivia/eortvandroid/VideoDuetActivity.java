/*
 * Records a duet: the camera films the user while a source video plays beside the preview, and the
 * two are then joined side by side. The source comes from the "link" extra of the launching
 * Intent. onCreate first extracts the source's audio with FFmpeg and shows the record button only
 * after that succeeds. A tap starts playback and camera recording to videoPath1 together; when
 * playback ends, recording stops and, after a short delay, combine() writes videoPath3 and opens
 * VideoTrimming with it. camera() builds the recorder and releaseCamera() tears it down: a lens
 * switch rebuilds it through the toggleClick flag read in onCameraThreadFinish, and filters picked
 * from a Firebase list are applied to the live recorder.
 */
package com.calrivia.eortvandroid;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class VideoDuetActivity extends AppCompatActivity {

    /**
     * Current recorder. It is null after releaseCamera() until camera() builds the next one, so
     * code that can run during a lens switch checks it first.
     */
    private GPUCameraRecorder gpuCameraRecorder;
    /**
     * Preview surface that setUpCameraView() creates inside the frame layout and passes to the
     * recorder builder; releaseCamera() removes it and sets it to null.
     */
    private GLSurfaceView sampleGLView;
    private FrameLayout frameLayout;
    /**
     * Camera capture and encoded video are both 720 by 1280, a portrait frame handed to the
     * builder in camera().
     */
    protected int cameraWidth = 720;
    protected int cameraHeight = 1280;
    protected int videoWidth = 720;
    protected int videoHeight = 1280;
    /**
     * Lens used by the next camera() call; the switch button flips it between FRONT and BACK
     * before the rebuild.
     */
    private LensFacing cameraside = LensFacing.FRONT;
    private MediaPlayer mp;
    /**
     * Set by the switch button. onCameraThreadFinish rebuilds the camera only while this is true
     * and then clears it, so a camera stop that is not a lens switch does not reopen the camera.
     */
    private boolean toggleClick = false;
    /**
     * Destination of the audio track pulled from the source video in onCreate; combine() passes it
     * as the third FFmpeg input.
     */
    private File audioFile;
    private ProgressDialog progressDialog;
    private VideoView videoView;
    private String uid;
    /**
     * Output of combine(), the side-by-side duet handed to VideoTrimming.
     */
    private String videoPath3;
    /**
     * Source video from the "link" extra. It is played in the VideoView, loaded as the preview
     * image and read by both FFmpeg commands.
     */
    private String videopath;
    /**
     * Raw camera recording under a fixed name in the app's external files directory, so each
     * recording overwrites the previous one.
     */
    private String videoPath1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_duet);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View decorView = getWindow().getDecorView();
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the layout draw behind the status bar while
        // keeping the reported insets steady.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        decorView.setSystemUiVisibility(uiOptions);

        // setStatusBarColor has no visible effect while FLAG_TRANSLUCENT_STATUS is set, so that
        // flag is cleared before the transparent color is applied.
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        progressDialog = new ProgressDialog(this);

        RecyclerView filterrec= findViewById(R.id.filterrec);

        // requireNonNull throws at once if getExternalFilesDir returns null, for example when
        // shared storage is unavailable, instead of building a path that starts with "null".
        File dir= Objects.requireNonNull(this.
                getExternalFilesDir(null));

        videoPath1 = dir.getAbsolutePath() + "/EOR TOK1" + ".mp4";

        Date date = Calendar.getInstance().getTime();
        // The pattern uses hyphens instead of colons, so the time part comes out like "14-05-09
        // 123" and is usable inside a file name.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");
        String strdate = dateformat.format(date);

        // A type string that contains a file name makes getExternalStoragePublicDirectory return
        // Downloads/<timestamp>2.aac; the timestamp keeps separate launches of this screen from
        // sharing one audio file.
        audioFile=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS+"/"+strdate+"2"+".aac").getAbsolutePath());

        Typeface h = Typeface.createFromAsset(getAssets(), "fonts/SF-Pro-Display-Heavy.otf");

        // camera() must run before any listener touches gpuCameraRecorder. onCreate is already on
        // the UI thread, so setUpCameraView's block runs immediately and sampleGLView exists when
        // the builder reads it.
        camera();

        ImageButton stop=findViewById(R.id.stop);
        // The record button stays hidden until the audio extraction below succeeds, because
        // combine() needs audioFile.
        stop.setVisibility(View.INVISIBLE);

        ImageView img=findViewById(R.id.image);

        // Both extras are required; a launch without extras fails here with a
        // NullPointerException.
        uid = Objects.requireNonNull(getIntent().getExtras()).getString("uid");

        videopath = Objects.requireNonNull(getIntent().getExtras()).getString("link");

        // extract the source video's audio track so it can be mixed into the duet
        String[] cmd = { "-i",videopath ,"-acodec","copy", audioFile.getAbsolutePath()};
        progressDialog.setMessage("Getting things ready");
        progressDialog.show();
        // "-acodec copy" writes the audio stream without re-encoding it, and the callback runs
        // when FFmpeg finishes. On any return code other than success, the dialog stays on screen
        // and the record button stays hidden.
        FFmpeg.executeAsync(cmd, (executionId, returnCode) -> {
            if (returnCode == RETURN_CODE_SUCCESS) {
                progressDialog.cancel();
                stop.setVisibility(View.VISIBLE);
            }
        });

        TextView te=findViewById(R.id.with);
        ImageButton flash=findViewById(R.id.flash);
        ImageButton back=findViewById(R.id.back);
        ImageButton switchcam=findViewById(R.id.switchh);

        te.setTypeface(h);

        ImageView stop2=findViewById(R.id.stop2);
        // Looping animated indicator shown in place of the record button while recording; img
        // shows the source video until recording starts.
        Glide.with(getApplicationContext()).load(R.drawable.roundgif).into(stop2);
        Glide.with(getApplicationContext()).load(videopath).into(img);

        // The flash toggles only when a recorder exists and reports flash support; changeAutoFocus
        // is called alongside each toggle.
        flash.setOnClickListener( v -> {
            if (gpuCameraRecorder != null) {
                if (gpuCameraRecorder.isFlashSupport()) {
                    gpuCameraRecorder.switchFlashMode();
                    gpuCameraRecorder.changeAutoFocus();
                }
            }
        });

        switchcam.setOnClickListener(v -> {
            switchcam.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotation));
            // The old camera is released first. Its camera thread finishing triggers
            // onCameraThreadFinish, which rebuilds with the new cameraside because toggleClick is
            // now true.
            releaseCamera();
            if (cameraside==LensFacing.BACK) {
                cameraside= LensFacing.FRONT;
            } else {
                cameraside=LensFacing.BACK;
            }
            toggleClick = true;
        });


        // ArgbEvaluator interpolates each color channel on its own; without it the animator would
        // step through raw integers between RED and BLUE and show unrelated colors. With REVERSE
        // and INFINITE, the text fades from red to blue over 3 s and back, without end.
        ValueAnimator textColorAnim = ObjectAnimator.ofInt(te, "textColor", Color.RED,
                Color.BLUE);

        textColorAnim.setDuration(3000);
        textColorAnim.setEvaluator(new ArgbEvaluator());

        textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
        textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
        textColorAnim.start();

        ImageButton filter=findViewById(R.id.filterbtn);

        videoView=findViewById(R.id.vid);
        // This only prepares the source. start() is called when recording begins, so playback and
        // recording stay aligned.
        videoView.setVideoPath(videopath);

        ImageButton cancelfilter=findViewById(R.id.cancelfilter);

        cancelfilter.setOnClickListener(v -> {
            filterrec.setVisibility(View.INVISIBLE);
            cancelfilter.setVisibility(View.INVISIBLE);
        });

        stop.setOnClickListener(v -> {
            // While a lens switch rebuilds the camera there is no recorder to start yet.
            if (gpuCameraRecorder == null) return;
            // strdate1 formats the Date captured in onCreate, not the time of the tap, so every
            // recording made in one activity instance gets the same videoPath3.
            String strdate1 = dateformat.format(date);

            File outDir= Objects.requireNonNull(this.
                    getExternalFilesDir(null));

            videoPath3 = outDir.getAbsolutePath() + "/" + strdate1 + ".mp4";

            // Hides each control that could change the camera or leave the screen during
            // recording, and swaps the preview image for the playing source video.
            img.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.VISIBLE);
            stop.setVisibility(View.INVISIBLE);
            stop2.setVisibility(View.VISIBLE);
            flash.setVisibility(View.INVISIBLE);
            back.setVisibility(View.INVISIBLE);
            filter.setVisibility(View.INVISIBLE);
            switchcam.setVisibility(View.INVISIBLE);

            // Playback starts just before recording, so both clips begin together. The source's
            // length sets the duet's length, because its completion stops the recorder.
            videoView.start();
            gpuCameraRecorder.start(videoPath1);

        });

        // The lambda parameter shadows the mp field. This listener ends the recording when the
        // source video finishes.
        videoView.setOnCompletionListener(mp -> {
            gpuCameraRecorder.stop();
            // combine() runs 1.5 s after stop(), a fixed wait rather than a response to
            // onVideoFileReady. The 1 s tick interval has no effect because onTick is empty.
            new CountDownTimer(1500,1000){

                @Override
                public void onFinish() {
                    progressDialog.setMessage("Creating your video, please wait");
                    progressDialog.show();
                    combine();
                }

                @Override
                public void onTick(long millisUntilFinished) {

                }
            }.start();}
        );


        filterrec.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));

        // Children of the "Tok Filters" node supply each entry's name and image, and the adapter
        // keeps the strip in step with that node.
        DatabaseReference filterref = FirebaseDatabase.getInstance().getReference("Tok Filters");

        FirebaseRecyclerAdapter<MovieAdapter, MainActivity.notificationsAdapterHolder> firebaseRecyclerAdapt = new FirebaseRecyclerAdapter<MovieAdapter, MainActivity.notificationsAdapterHolder>(MovieAdapter.class, R.layout.filterslayout, MainActivity.notificationsAdapterHolder.class, filterref) {
            @Override
            protected void populateViewHolder(MainActivity.notificationsAdapterHolder viewHolder, final MovieAdapter model, int position) {
                // The child key identifies the tapped entry. A click reads that child once and
                // applies the filter that matches its "name" value.
                String key = getRef(position).getKey();
                viewHolder.setName(model.getName());
                viewHolder.setimage(getApplicationContext(), model.getImage());
                viewHolder.view.setOnClickListener(v -> filterref.child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        GlFilterGroup filterGroup;
                        // requireNonNull throws if the child has no "name" string. Most cases wrap
                        // a filter with default settings in a GlFilterGroup; brightness, sharpen,
                        // gamma, contrast, haze and vibrance set one parameter and pass the filter
                        // directly. The filter goes to whichever recorder exists when the read
                        // returns.
                        switch (Objects.requireNonNull(dataSnapshot.child("name").getValue(String.class))) {

                            case "Invert Effect":
                                filterGroup = new GlFilterGroup(new GlInvertFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Hue Effect":
                                filterGroup = new GlFilterGroup(new GlHueFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Brightness":
                                GlBrightnessFilter gpuImageBrightnessFilter = new GlBrightnessFilter();
                                // 0.2 brightens the image, whereas the default branch's 0.0 leaves
                                // brightness unchanged.
                                gpuImageBrightnessFilter.setBrightness(0.2f);
                                gpuCameraRecorder.setFilter(gpuImageBrightnessFilter);
                                break;
                            case "Halftone Effect":
                                filterGroup = new GlFilterGroup(new GlHalftoneFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Luminance":
                                filterGroup = new GlFilterGroup(new GlLuminanceFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Bilateral Effect":
                                filterGroup = new GlFilterGroup(new GlBilateralFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Gaussian Blur":
                                filterGroup = new GlFilterGroup(new GlGaussianBlurFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Sharpen":
                                GlSharpenFilter sharpen = new GlSharpenFilter();
                                sharpen.setSharpness(4.0f);
                                gpuCameraRecorder.setFilter(sharpen);
                                break;
                            case "Posterize":
                                filterGroup = new GlFilterGroup(new GlPosterizeFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Tone":
                                filterGroup = new GlFilterGroup(new GlToneFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Gamma":
                                GlGammaFilter gpuImageGammaFilter = new GlGammaFilter();
                                gpuImageGammaFilter.setGamma(2f);
                                gpuCameraRecorder.setFilter(gpuImageGammaFilter);
                                break;
                            case "Sepia":
                                filterGroup = new GlFilterGroup(new GlSepiaFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Swirl":
                                filterGroup = new GlFilterGroup(new GlSwirlFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Monochrome":
                                filterGroup = new GlFilterGroup(new GlMonochromeFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Contrast Effect":
                                GlContrastFilter gpuImageContrastFilter = new GlContrastFilter();
                                gpuImageContrastFilter.setContrast(2.5f);
                                gpuCameraRecorder.setFilter(gpuImageContrastFilter);
                                break;
                            case "Opacity":
                                filterGroup = new GlFilterGroup(new GlOpacityFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Threshold":
                                filterGroup = new GlFilterGroup(new GlLuminanceThresholdFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Highlight Shadow":
                                filterGroup = new GlFilterGroup(new GlHighlightShadowFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Haze Effect":
                                GlHazeFilter gpuImageHazeFilter = new GlHazeFilter();
                                gpuImageHazeFilter.setSlope(-0.5f);
                                gpuCameraRecorder.setFilter(gpuImageHazeFilter);
                                break;
                            case "Weak Pixel":
                                filterGroup = new GlFilterGroup(new GlWeakPixelInclusionFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "ZoomBlur":
                                filterGroup = new GlFilterGroup(new GlZoomBlurFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Bulge Distortion":
                                filterGroup = new GlFilterGroup(new GlBulgeDistortionFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "GrayScale":
                                filterGroup = new GlFilterGroup(new GlGrayScaleFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Cross - hatch":
                                filterGroup = new GlFilterGroup(new GlCrosshatchFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Vibrance":
                                GlVibranceFilter gpuImageVibranceFilter = new GlVibranceFilter();
                                gpuImageVibranceFilter.setVibrance(3f);
                                gpuCameraRecorder.setFilter(gpuImageVibranceFilter);
                                break;
                            case "Vignette":
                                filterGroup = new GlFilterGroup(new GlVignetteFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Solarize":
                                filterGroup = new GlFilterGroup(new GlSolarizeFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Saturation":
                                filterGroup = new GlFilterGroup(new GlSaturationFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            case "Boxblur Effect":
                                filterGroup = new GlFilterGroup(new GlBoxBlurFilter());
                                gpuCameraRecorder.setFilter(filterGroup);
                                break;
                            // Any unmatched name sets brightness 0.0, which leaves the image as
                            // captured and replaces any earlier filter.
                            default:
                                GlBrightnessFilter gpuImageBrightnessFilter1 = new GlBrightnessFilter();
                                gpuImageBrightnessFilter1.setBrightness(0.0f);
                                gpuCameraRecorder.setFilter(gpuImageBrightnessFilter1);
                                break;
                        }
                    }

                    // A failed or denied read is ignored, and the current filter stays in place.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                }));
            }
        };

        filterrec.setAdapter(firebaseRecyclerAdapt);

        back.setOnClickListener(v -> onBackPressed());

        // Toggles the filter strip and its close button together, so the two always share one
        // visibility state.
        filter.setOnClickListener(v -> {
            if (filterrec.getVisibility()==View.VISIBLE) {
                filterrec.setVisibility(View.INVISIBLE);
                cancelfilter.setVisibility(View.INVISIBLE);
            }
            else {
                filterrec.setVisibility(View.VISIBLE);
                cancelfilter.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Both videos are scaled to 480 by 640 with square pixels and stacked horizontally into a 960
     * by 640 frame, camera on the left and source on the right; shortest=1 ends the output with
     * the shorter video. The output runs at 59.94 fps and 3,000,000 bits per second, and faststart
     * moves the index to the front of the file so playback can begin before the whole file is
     * read. On success, VideoTrimming receives the path plus fixed music extras that mark the clip
     * as a personal duet with no song.
     */
    private void combine() {
        // place the camera recording and the original video side by side, with the extracted audio
        String[] cmd = { "-i", videoPath1, "-i", videopath, "-i", audioFile.getAbsolutePath(), "-filter_complex", "[0:v]scale=480:640,setsar=1[l];[1:v]scale=480:640,setsar=1[r];[l][r]hstack=shortest=1", "-r", "59.94006065616729", "-movflags", "faststart", "-b", "3000000", videoPath3 };
        FFmpeg.executeAsync(cmd, (executionId, returnCode) -> {
            if (returnCode == RETURN_CODE_SUCCESS) {
                progressDialog.cancel();

                Intent intent = new Intent(getApplicationContext(), VideoTrimming.class);
                intent.putExtra("videopath", String.valueOf(videoPath3));
                intent.putExtra("uid", uid);
                intent.putExtra("musicname", "Duet");
                intent.putExtra("musicby", "Personal");
                intent.putExtra("musicimage", " ");
                intent.putExtra("songpath", "");
                intent.putExtra("musickey", "");
                startActivity(intent);

            } else {
                // The dialog closes and a toast reports the failure. The user stays on this screen
                // with the recording controls still hidden.
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "Could Not Make The Duet", Toast.LENGTH_LONG).show();
            }});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the GL surface and the recorder when the activity ends; a release already done
        // by a lens switch makes this a no-op.
        releaseCamera();
    }

    /**
     * Builds a new recorder on a fresh preview surface with the current size and lens. Only
     * onCameraThreadFinish does any work; the other callbacks are empty. onCreate calls this
     * directly, and onCameraThreadFinish posts it to the UI thread.
     */
    private void camera() {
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
                        // reopen the camera after a lens switch
                        if (toggleClick) {
                            // The callback can arrive off the UI thread, while setUpCameraView and
                            // the builder touch views, so the rebuild is posted to the UI thread.
                            runOnUiThread(() -> camera());
                        }
                        // The flag is cleared after every camera-thread finish, so each switch
                        // leads to exactly one rebuild.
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
     * Pauses the GL view, stops and releases the recorder, then detaches the surface from the
     * frame. Each step is null-checked and the fields are nulled, so a second call, such as
     * onDestroy after a switch, does nothing further.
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
     * Clears the frame and adds a new GLSurfaceView. runOnUiThread runs the block at once when
     * called on the UI thread, so such callers see sampleGLView set on return; camera() relies on
     * this.
     */
    private void setUpCameraView() {
        runOnUiThread(() -> {
            frameLayout = findViewById(R.id.frame);
            frameLayout.removeAllViews();
            sampleGLView = null;
            sampleGLView = new GLSurfaceView(getApplicationContext());
            frameLayout.addView(sampleGLView);
        });
    }

    /**
     * Sets or clears only the given bits in the window flags and writes the attributes back, since
     * changes to the LayoutParams take effect only through setAttributes. For example, on=false
     * with FLAG_TRANSLUCENT_STATUS removes that bit and leaves the other flags as they were.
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
}
