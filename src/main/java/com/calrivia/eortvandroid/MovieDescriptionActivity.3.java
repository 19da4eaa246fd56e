package com.calrivia.eortvandroid;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import uk.breedrapps.vimeoextractor.OnVimeoExtractionListener;
import uk.breedrapps.vimeoextractor.VimeoExtractor;
import uk.breedrapps.vimeoextractor.VimeoVideo;

public class MovieDescriptionActivity extends AppCompatActivity implements MediaPlayer.OnTimedTextListener {
    public static String uid;
    private DatabaseReference databaseReference;
    private RecyclerView recyclerView22;
    private String post;
    private DatabaseReference user;
    private String namee, modetypee, quality;
    private RelativeLayout relativeLayout;
    private VideoView videoView;
    private ImageView progressBar, imageView2;
    private ImageButton pausee, quit, settings, subtitle, playvideoo, minusfif, plusfif, fullpng;
    private Animation rotate;
    private RelativeLayout cardView, next;
    private static final Handler handler = new Handler();
    private static final Handler handlertest = new Handler();
    private View leftView, rightView;
    private RealtimeBlurView blurView;
    private Button skipintro;
    private String subson = "Off";
    private String subtitlepath = " ";
    private String whentostart = "0";
    private String forhowlong = "0";
    private String nexteptime = "0";
    private String contenttype = "trailer";
    private String nameee;
    private String key1, key2;
    private TextView time1, time2;
    private TextView substitle, full;
    private SeekBar seekBar;
    private int totalduration;
    public static String skippressed = "No";
    private Handler handlerrr;
    private int time;

    private String downloaddate;
    private String srtlink;
    private ScrollView scrollView;


    private void up(String srr) {
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = cal.getTime();
        // The timestamp down to milliseconds names the subtitle file, so downloads made moments
        // apart get different names. playVideo rebuilds the same path from downloaddate, so this
        // field must not change between the download and playback.
        DateFormat date = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");
        downloaddate = date.format(currentLocalTime);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // The subtitle is saved to the public Downloads folder as "<timestamp>.srt".
        // downloadCompleteReceiver2 is registered after enqueueing so it hears the
        // ACTION_DOWNLOAD_COMPLETE broadcast.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(srr));
        //Restrict the types of networks over which this download may proceed.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloaddate + ".srt");
        DownloadManager manager = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        registerReceiver(downloadCompleteReceiver2, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void loadLangg() {
        runOnUiThread(() -> {
            if (recyclerView22.getVisibility() == View.INVISIBLE) {
                recyclerView22.setVisibility(View.VISIBLE);
                // The adapter is built only while the list is INVISIBLE. Once it is shown, later
                // calls leave the existing adapter alone instead of rebuilding it.
                FirebaseRecyclerAdapter firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<MovieAdapter, Holder>(MovieAdapter.class, R.layout.languages, Holder.class, databaseReference.child("Episodes").child(post).child("Languages")) {
                    @Override
                    protected void populateViewHolder(Holder viewHolder, MovieAdapter model, int position) {
                        // The row's database key picks this language's node inside the snapshot
                        // read on click.
                        final String post_key = getRef(position).getKey();
                        viewHolder.setName(model.getName());
                        viewHolder.view.setOnClickListener(v -> {
                            databaseReference.child("Episodes").child(post).child("Languages").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    // Switching language resets the skip state for the new stream.
                                    skippressed = "No";

                                    // Family mode reads "link2" and replaces the skip and
                                    // next-episode times with their "2" variants. The other branch
                                    // reads only "link" and keeps whatever skip times were already
                                    // set.
                                    if (modetypee.equals("family")) {

                                        final String titleValue123 = dataSnapshot.child(post_key).child("link2").getValue(String.class);
                                        whentostart = dataSnapshot.child("skipat2").getValue(String.class);
                                        forhowlong = dataSnapshot.child("skipto2").getValue(String.class);
                                        nexteptime = dataSnapshot.child("nexteptime2").getValue(String.class);
                                        namee = titleValue123;
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressBar.startAnimation(rotate);
                                        // The current position is captured before the stream is
                                        // replaced. onPrepared seeks the new stream to it, so
                                        // playback resumes where the viewer left off.
                                        time = videoView.getCurrentPosition();
                                        blurView.setVisibility(View.INVISIBLE);
                                        relativeLayout.setVisibility(View.INVISIBLE);

                                        VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                                            @Override
                                            public void onSuccess(VimeoVideo video) {
                                                // The stream URL is chosen by the quality key. If
                                                // that key is missing from the stream map, playVideo
                                                // receives null.
                                                String p360url = video.getStreams().get(quality);
                                                playVideo(p360url);
                                            }


                                            @Override
                                            public void onFailure(Throwable throwable) {
                                            }
                                        });

                                    } else {
                                        final String titleValue1 = dataSnapshot.child(post_key).child("link").getValue(String.class);
                                        namee = titleValue1;
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressBar.startAnimation(rotate);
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

    private void playVideo(String p360url) {
        runOnUiThread(() -> {
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startAnimation(rotate);
            videoView.setVisibility(View.VISIBLE);
            settings.setVisibility(View.VISIBLE);
            subtitle.setVisibility(View.VISIBLE);
            quit.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.INVISIBLE);
            // Every touch shows the controls, with play or pause depending on the current state.
            // Returning false lets the touch continue to the view's own handling.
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
                // After 3 seconds the controls are hidden, but only if relativeLayout is INVISIBLE
                // or GONE. While that panel is VISIBLE the controls stay up.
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


            // Buffering start pauses playback and shows the spinner. Buffering end or the first
            // rendered frame hides it and resumes. Returning true marks these events as handled;
            // other events fall through with false.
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

            // At the end, episodes switch to landscape and show the next panel. A trailer instead
            // returns to the poster image. The subtitle path is reset, so the next stream starts
            // without subtitles unless they are downloaded again.
            videoView.setOnCompletionListener(mp -> {
                mp.stop();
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
            videoView.setOnPreparedListener(mp -> {
                int durations = mp.getDuration();
                totalduration = mp.getDuration();
                // A value other than " " means a subtitle was requested. The file is found by the
                // same Downloads path and timestamp name that up() used.
                if (!(subtitlepath.equals(" "))) {
                    File afile = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), downloaddate + ".srt");
                    try {
                        subtitlepath = afile.getAbsolutePath();
                        mp.addTimedTextSource(subtitlepath, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The first timed-text track found is selected. If none is found (-1), nothing
                    // is selected and playback goes on without subtitles.
                    int subtitleTrackIndex = findTrackIndexFor(mp.getTrackInfo());
                    if (subtitleTrackIndex >= 0) {
                        mp.selectTrack(subtitleTrackIndex);
                    }
                    mp.setOnTimedTextListener(MovieDescriptionActivity.this);
                } else {
                    substitle.setVisibility(View.INVISIBLE);
                }

                progressBar.setVisibility(View.INVISIBLE);
                progressBar.clearAnimation();
                videoView.requestFocus();
                // The seek comes after start, to the position saved before the stream changed. It
                // is 0 when nothing was saved.
                videoView.start();
                videoView.seekTo(time);
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.clearAnimation();
                // The top controls hide 3 seconds after playback starts.
                new Handler().postDelayed(() -> {
                    subtitle.setVisibility(View.INVISIBLE);
                    settings.setVisibility(View.INVISIBLE);
                    quit.setVisibility(View.INVISIBLE);
                }, 3000);
                // Minutes and leftover seconds, without zero padding: 125000 ms gives 2 and 125 -
                // 120 = 5, shown as "2:5".
                String timeString = String.format("%d:%d",
                        TimeUnit.MILLISECONDS.toMinutes(durations),
                        TimeUnit.MILLISECONDS.toSeconds(durations) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durations)));
                time2.setText(timeString);
                // The seek bar counts whole seconds: 125000 ms gives a max of 125.
                seekBar.setMax(durations / 1000);
                updateProgressBar();
                Handler handler = new Handler();
                Runnable runnableCode = new Runnable() {
                    @Override
                    public void run() {
                        // This runs once a second for as long as the handler keeps it scheduled.
                        // The times are milliseconds held as strings and parsed on every tick, so
                        // a non-numeric value throws here. The checks run in order and later ones
                        // override earlier ones. For example, with start 5000, end 60000 and next
                        // 1200000: at 30000 "Skip Intro" is shown, at 60000 it is hidden, and from
                        // 1200000 "Play Next" is shown.
                        if (videoView.getCurrentPosition() < Integer.parseInt(whentostart)) {
                            skipintro.setVisibility(View.INVISIBLE);
                            skipintro.setText("Skip Intro");
                        }
                        if (videoView.getCurrentPosition() >= Integer.parseInt(whentostart)) {
                            skipintro.setVisibility(View.VISIBLE);
                            skipintro.setText("Skip Intro");
                        }
                        if (videoView.getCurrentPosition() >= Integer.parseInt(forhowlong)) {
                            skipintro.setVisibility(View.INVISIBLE);
                            skipintro.setText("Skip Intro");
                        }
                        // "0" means no next-episode marker, so "Play Next" never appears.
                        if (!(nexteptime.equals("0"))) {
                            if (videoView.getCurrentPosition() >= Integer.parseInt(nexteptime)) {
                                skipintro.setVisibility(View.VISIBLE);
                                skipintro.setText("Play Next");
                            }
                        }

                        handler.postDelayed(this, 1000);
                    }
                };
                handler.postDelayed(runnableCode, 1000);
            });
        });
    }

    /**
     * Request code 11 must match the case in onRequestPermissionsResult.
     */
    private void RequestMultiplePermission() {
        ActivityCompat.requestPermissions (this,new String[]
                {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 11);

    }

    // This function is called to check the App permission
    private boolean CheckingPermissionIsEnabledOrNot() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED;

    }

    // Calling when the app access the permission results
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11:
                // Granted: the subtitle is downloaded from srtlink. Denied or cancelled (an empty
                // result array): the video is fetched again and played without subtitles, and the
                // user is told why.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    up(srtlink);
                }

                else
                {//... WRITE_EXTERNAL_STORAGE permission denied...//
                    VimeoExtractor.getInstance().fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {
                        @Override
                        public void onSuccess(VimeoVideo video) {
                            String p360url = video.getStreams().get(quality);
                            playVideo(p360url);
                        }


                        @Override
                        public void onFailure(Throwable throwable) {
                        }
                    });
                    Toast.makeText(getApplicationContext(), "Subtitles Not Available As Permission Denied", Toast.LENGTH_LONG).show();

                }
                break;


        }
    }

    /**
     * Returns the index of the first timed-text track, or -1 if there is none. An empty array also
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
        // The first progress update runs 100 ms after preparation.
        handlerrr.postDelayed(updateTimeTask, 100);
    }

    @Override
    public void onTimedText(MediaPlayer mediaPlayer, TimedText timedText) {
        // Null timed text is ignored, so the last subtitle line stays on screen. The text is
        // applied through handlertest rather than directly inside the callback.
        if (timedText != null) {
            handlertest.post(() -> {
                final String text = timedText.getText();
                substitle.setText(text);
            });
        }
    }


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
         * The font is loaded from assets on every bind.
         */
        void setName(String Name) {
            Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger_bold.ttf");
            TextView textView = view.findViewById(R.id.name);
            textView.setText(Name);
            textView.setTypeface(typeface);
        }

        void setimage(Context ctx, String image) {
            ImageView imageView = view.findViewById(R.id.image);
            Glide.with(imageView.getContext()).load(image).into(imageView);
        }

    }



    /**
     * Sets or clears only the given bits and keeps the other flags. For example, flags 0b0101 with
     * bits 0b0100 turned off gives 0b0001.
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

    @Override
    public void onBackPressed() {
        // In portrait, leaving an episode saves the recent keys and the playback position in
        // milliseconds as a string, and removes "Active Devices" before closing. Trailers save
        // nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (full.getVisibility() == View.VISIBLE && !contenttype.equals("trailer")) {
                DatabaseReference databaseReference1 = FirebaseDatabase.getInstance().getReference("Users").child(uid).child("Recents").child(nameee);
                DatabaseReference databaseReference2 = FirebaseDatabase.getInstance().getReference("All Views").child(key1).child(key2).child("Episodes").child(post).child("seen").child(uid);
                databaseReference1.child("key1").setValue(key1);
                databaseReference1.child("key2").setValue(key2);
                int currentTime = videoView.getCurrentPosition();
                databaseReference2.child("time").setValue(String.valueOf(currentTime));
                user.child("Active Devices").removeValue();
            }
            super.onBackPressed();
        } else if (next.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            // Otherwise back does not leave. It returns to portrait with a 250 dp player card: at
            // density 2.0 that is 500 px. Re-attaching a touch listener that returns false lets
            // the scroll view handle its own touches.
            final float scale = getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) (scale * 250.0f);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            cardView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpAsPixels));
            scrollView.setOnTouchListener((v, event) -> false);
        }
    }

}
