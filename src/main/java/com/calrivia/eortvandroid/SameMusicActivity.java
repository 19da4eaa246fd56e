/*
 * Shows one music entry chosen by the "tag" extra, lists the videos filed under it in a
 * three-column grid, and lets the user take its sound to record with. A tap on the use button
 * reads the entry from the "EOR Tok2" node, checks four permissions (or requests them, with
 * onRequestPermissionsResult repeating the same read), and queues the entry's "video" URL with
 * DownloadManager into the public Downloads folder under a timestamp name. The completion receiver
 * matches the queued id, runs FFmpeg to copy the audio into an .aac file beside it, measures its
 * length and opens VideoRecordingActivity.
 */
package com.calrivia.eortvandroid;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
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

public class SameMusicActivity extends AppCompatActivity {
    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not compare it, so any
     * permission result in this activity resumes the download path.
     */
    private static final int PERMISSION_REQUEST_CODE = 9;
    private DatabaseReference databaseReference;
    /**
     * userId and musicKey come from the intent; songName, author and songImage are filled from the
     * entry just before a download and read by the receiver when it ends; downloadFileName is the
     * timestamp base name both sides use to build file paths.
     */
    private String userId, musicKey, songName, author, songImage, downloadFileName;
    /**
     * Id of the pending download, or -1 when none is pending; the receiver reacts only to this id,
     * and onDestroy uses -1 to tell whether the receiver is still registered.
     */
    private long downloadId = -1;

    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_music);
        // Stable fullscreen layout lets content draw behind the status bar; clearing the
        // translucent flag and setting a transparent colour makes the bar see-through over it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setWindowFlag(SameMusicActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        progressDialog = new ProgressDialog(this);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SF-Pro-Display-Heavy.otf");
        // Each requireNonNull throws if the activity was started without extras; all four reads
        // hit the same Bundle.
        Bundle extras = getIntent().getExtras();
        Objects.requireNonNull(extras);
        musicKey = extras.getString("tag");
        Bundle extras1 = getIntent().getExtras();
        Objects.requireNonNull(extras1);
        String music = extras1.getString("name");
        Bundle extras2 = getIntent().getExtras();
        Objects.requireNonNull(extras2);
        userId = extras2.getString("uid");
        Bundle extras3 = getIntent().getExtras();
        Objects.requireNonNull(extras3);
        String theme = extras3.getString("theme");
        final TextView text = findViewById(R.id.text);
        final Button button = findViewById(R.id.use);
        RelativeLayout relativeLayout = findViewById(R.id.mainrel);
        text.setTypeface(typeface);
        // The "theme" extra must be non-null, since equals is called on it; only "Light" changes
        // colours, any other value keeps the layout's defaults.
        if (theme.equals("Light")) {
            relativeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            button.setTextColor(Color.parseColor("#000000"));
        }
        // Cycles the title colour from red to blue over 3000 ms and back, without end;
        // ArgbEvaluator blends each channel so midpoints are mixed colours rather than summed
        // ints.
        final ValueAnimator colorAnim = ObjectAnimator.ofInt(text, "textColor", Color.RED, Color.BLUE);
        colorAnim.setDuration(3000);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.start();
        text.setText(music);
        RecyclerView recyclerView = findViewById(R.id.rec);
        // The spinner keeps rotating until the first grid row is bound, where populateViewHolder
        // hides it; with no videos it never stops.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        ImageView pro = findViewById(R.id.pro);
        pro.startAnimation(animation);

        // Music entries keyed by musicKey live here; the thumbnail lookup below also resolves
        // video ids against this node.
        databaseReference = FirebaseDatabase.getInstance().getReference("EOR Tok2");

        // Each tap reads the entry once with a single-shot listener, so later changes to the entry
        // start no new download.
        button.setOnClickListener(v -> databaseReference.child(musicKey).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Without all four permissions this tap downloads nothing; the result handler
                // repeats the read and download once the user answers.
                if (CheckingPermissionIsEnabledOrNot()) {
                    progressDialog.setMessage("Downloading music, please wait");
                    progressDialog.show();
                    String videoUrl = dataSnapshot.child("video").getValue(String.class);
                    songName = dataSnapshot.child("song").getValue(String.class);
                    author = dataSnapshot.child("by").getValue(String.class);
                    songImage = dataSnapshot.child("songimage").getValue(String.class);
                    // The song fields are set before the download is queued, so they are in place
                    // when the receiver builds the extras.
                    downloadVideo(videoUrl);
                } else {
                    RequestMultiplePermission();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        }));
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        DatabaseReference databaseReference2 = FirebaseDatabase.getInstance().getReference("EOR Tok Assets");
        // Binds each child of "EOR Tok Assets"/musicKey/"Videos" to the myvideos layout, reusing
        // the holder type declared in VideoCompetitionActivity.
        FirebaseRecyclerAdapter<VideoAdapter, VideoCompetitionActivity.notificationsAdapterHolder4> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<VideoAdapter, VideoCompetitionActivity.notificationsAdapterHolder4>(VideoAdapter.class, R.layout.myvideos, VideoCompetitionActivity.notificationsAdapterHolder4.class, databaseReference2.child(musicKey).child("Videos")) {

            @Override
            protected void populateViewHolder(final com.calrivia.eortvandroid.VideoCompetitionActivity.notificationsAdapterHolder4 viewHolder, VideoAdapter model, int position) {
                // post_key is this row's child key; both the thumbnail lookup and the click
                // handler start from it.
                final String post_key = getRef(position).getKey();
                pro.setVisibility(View.INVISIBLE);
                pro.clearAnimation();
                // Two chained reads: the row's "id" gives a key into the "EOR Tok2" node, and that
                // node's "thumbnail" URL is loaded by Glide into the row image.
                databaseReference2.child(musicKey).child("Videos").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        final String videoKey = dataSnapshot.child("id").getValue(String.class);
                        databaseReference.child(videoKey).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                String image = dataSnapshot.child("thumbnail").getValue(String.class);
                                Glide.with(getApplicationContext()).load(image).into(viewHolder.imageView);
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });

                // The click reads the row's "id" again but resolves it under the assets node, then
                // passes that node's "id" together with post_key to MyVideos.
                viewHolder.view.setOnClickListener(v -> databaseReference2.child(musicKey).child("Videos").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        String videoKey = dataSnapshot.child("id").getValue(String.class);
                        databaseReference2.child(videoKey).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                String videoId = dataSnapshot.child("id").getValue(String.class);
                                Intent intent1 = new Intent(getApplicationContext(), MyVideos.class);
                                intent1.putExtra("id", videoId);
                                intent1.putExtra("key", post_key);
                                intent1.putExtra("from", "video");
                                startActivity(intent1);
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                }));
            }
        };
        recyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Registered in downloadVideo for each queued download; it starts the audio extraction once
     * the matching download ends.
     */
    BroadcastReceiver downloadCompleteReceiver3 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // ACTION_DOWNLOAD_COMPLETE is sent for every finished download in the system, not only
            // the one this activity queued, so only that download's id starts the extraction.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE) && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                // Unregistering and resetting downloadId before extraction keeps onDestroy from
                // unregistering a second time, which Android rejects with
                // IllegalArgumentException.
                unregisterReceiver(this);
                downloadId = -1;
                Date c = Calendar.getInstance().getTime();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                df.format(c);
                // These paths must match the destination set in downloadVideo: for base name N the
                // input is Downloads/N.mp4 and the output Downloads/N2.aac.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + downloadFileName + ".mp4").getAbsolutePath());
                File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + downloadFileName + "2.aac").getAbsolutePath());
                // "-acodec copy" copies the audio stream without re-encoding and the .aac output
                // takes no video, so the step succeeds only when the source audio can go into that
                // container unchanged.
                String[] command = {"-i", file.getAbsolutePath(), "-acodec", "copy", file2.getAbsolutePath()};
                // The callback runs on completion of the asynchronous FFmpeg job; on any
                // non-success return code the progress dialog closes and the failure is shown.
                FFmpeg.executeAsync(command, (executionId, returnCode) -> {
                    if (returnCode == Config.RETURN_CODE_SUCCESS) {
                        progressDialog.cancel();
                        // MediaPlayer opens the extracted file only to read its length in
                        // milliseconds and is released at once; the length travels as a string
                        // extra.
                        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), Uri.parse(file2.getAbsolutePath()));
                        int duration = mp.getDuration();
                        mp.release();
                        // The recorder receives the local .aac path plus the song details read
                        // from the database before the download.
                        Intent intent1 = new Intent(getApplicationContext(), VideoRecordingActivity.class);
                        intent1.putExtra("uid", userId);
                        intent1.putExtra("songpath",file2.getAbsolutePath());
                        intent1.putExtra("songname", songName);
                        intent1.putExtra("songimage", songImage);
                        intent1.putExtra("by", author);
                        intent1.putExtra("musickey", musicKey);
                        intent1.putExtra("duration", String.valueOf(duration));
                        startActivity(intent1);
                    } else {
                        // The dialog is closed on both branches, so a failed extraction does not
                        // leave it spinning.
                        progressDialog.cancel();
                        Toast.makeText(getApplicationContext(), "Could Not Read This Sound", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    };

    /**
     * Builds a millisecond timestamp name, queues the download to the public Downloads folder, and
     * registers the completion receiver.
     */
    private void downloadVideo(String videoUrl) {
        Date c = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");
        String fileName = df.format(c);
        // Kept in a field because the receiver rebuilds both file paths from this name after the
        // download finishes.
        downloadFileName = fileName;
        File postFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + fileName + ".mp4").getAbsolutePath());
        StrictMode.VmPolicy.Builder newBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(newBuilder.build());

        newBuilder.detectFileUriExposure();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));
        // The download may run over mobile data or Wi-Fi, with a visible system notification, and
        // the media scanner may index the finished file.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // Must stay in step with the path the receiver computes, or FFmpeg will not find the
        // input.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName + ".mp4");
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The id is stored before the receiver is registered, so any matching completion broadcast
        // already finds it.
        downloadId = manager.enqueue(request);
        // Registered once per download; the receiver unregisters itself when its download is done,
        // or onDestroy does.
        registerReceiver(downloadCompleteReceiver3, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadId != -1) unregisterReceiver(downloadCompleteReceiver3);
    }

    /**
     * Asks for camera, audio recording, storage writing and fine location in one system dialog;
     * the answer arrives in onRequestPermissionsResult.
     */
    private void RequestMultiplePermission() {
        // Creating String Array with Permissions.
        ActivityCompat.requestPermissions(SameMusicActivity.this, new String[]
                {
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION

                }, PERMISSION_REQUEST_CODE);
    }

    /**
     * True only when all four permissions are granted; one denial makes the whole check false.
     */
    private boolean CheckingPermissionIsEnabledOrNot() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA);

        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.RECORD_AUDIO);

        int ThirdPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int FifthPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);


        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED &&
                ThirdPermissionResult == PackageManager.PERMISSION_GRANTED &&
                FifthPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sets or clears the given bits in the window's layout flags and applies them; for example,
     * on=false with FLAG_TRANSLUCENT_STATUS clears only that bit and keeps the rest.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        final Window win = activity.getWindow();
        final WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onRequestPermissionsResult(int RC, String per[], int[] PResult) {

        super.onRequestPermissionsResult(RC, per, PResult);
        // The download and the recorder need all four permissions, as the tap checks.
        if (!CheckingPermissionIsEnabledOrNot()) {
            Toast.makeText(getApplicationContext(), "Permissions Are Needed To Use This Sound", Toast.LENGTH_LONG).show();
            return;
        }
        // Repeats the button handler's read and download so the user need not tap again; changes
        // to one path should be copied to the other.
        databaseReference.child(musicKey).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                progressDialog.setMessage("Downloading music, please wait");
                progressDialog.show();
                String videoUrl = dataSnapshot.child("video").getValue(String.class);
                songName = dataSnapshot.child("song").getValue(String.class);
                author = dataSnapshot.child("by").getValue(String.class);
                songImage = dataSnapshot.child("songimage").getValue(String.class);
                downloadVideo(videoUrl);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
