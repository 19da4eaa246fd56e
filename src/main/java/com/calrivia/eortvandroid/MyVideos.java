/*
 * Shows one short video and lets people act on it, driven by Firebase Realtime Database reads. The
 * intent extras pick one of three modes: the owner viewing a draft, the owner viewing a published
 * post, or another user viewing a post. The owner can publish a draft, promote or delete a post,
 * and remove comments. Anyone can like, read comments, share a watermarked copy or start a duet.
 * The draft path loads from the owner's drafts through dradt(). Both post paths call vids(), which
 * resolves the post id into idd and the node references video and video2; the like, comment,
 * delete, share and duet handlers read those fields later. Sharing and duets download the file
 * with DownloadManager, and a one-shot BroadcastReceiver takes over when the download completes.
 */
package com.calrivia.eortvandroid;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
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

import com.android.volley.toolbox.JsonObjectRequest;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkTextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields because the Firebase callbacks fill values that the click handlers
 * read later. id is the signed-in user, users points at the uploader's node, and key is the post
 * or draft key passed in the intent.
 */
public class MyVideos extends AppCompatActivity {
    /**
     * Request code passed with the camera, microphone and storage permission request.
     */
    private static final int request = 11;
    /**
     * Users/<uploader uid>, taken from the "id" extra. Drafts, the published-post index, the
     * profile picture, the username, the push token and the duet/sharing switches are all read
     * through it.
     */
    private DatabaseReference users;
    private ProgressDialog progressDialog;
    private ImageView imageView, progressBar, heart, heartfilled;
    private TextView name, liket, comt;
    /**
     * idd is the published post's key in "EOR Tok2" and "EOR Tok Assets". vids() fills it from the
     * uploader's "EOR Videos" entry, so in draft mode it stays unset. namew is the signed-in
     * user's own username and is used in like notification text.
     */
    private String id, key, idd, namew;
    private CardView duet, share;
    private VideoView videoView;
    private AutoLinkTextView caption;
    /**
     * video points at the post's counters in "EOR Tok Assets" and video2 at the post body in "EOR
     * Tok2". Both are assigned only inside vids(), so the duet and share handlers that read video2
     * rely on that load having finished.
     */
    private DatabaseReference video, video2;
    /**
     * Hashtags parsed from a caption. Upload uses the list to write hashtag index entries and
     * delete uses it to remove them.
     */
    private List<String> tags = new ArrayList<>();
    private RelativeLayout rell;
    /**
     * Temporary file that receives the watermark image before FFmpeg runs. It is a field so the
     * async success callback can reach it.
     */
    private File localFile;
    /**
     * downloadName is the timestamp base name shared by a download request and its completion
     * receiver. downloadfile is the full path handed to the duet screen. token is the uploader's
     * push token, the target of like notifications.
     */
    private String downloadName, downloadfile, token;
    private String FCM;
    /**
     * Value of the Authorization header sent with notification requests in sendNotification().
     */
    private final String serverKey = "key=" + "YOUR_FCM_SERVER_KEY";
    private final String contentType = "application/json";

    /**
     * Duet completion handler, registered by downloadForDuet(). Once the video is on disk it hands
     * the local path and the signed-in user id to the duet screen.
     */
    BroadcastReceiver downloadCompleteReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("android.intent.action.DOWNLOAD_COMPLETE")) {
                // The receiver unregisters itself on the first completion broadcast, so each
                // registration handles exactly one download.
                unregisterReceiver(this);
                Date today = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");

                String keys = sdf.format(today);

                progressDialog.cancel();

                // downloadfile was set in downloadForDuet() to the same Downloads path the request
                // was told to write to, so the duet screen receives the finished file.
                Intent intent2 = new Intent(getApplicationContext(), VideoDuetActivity.class);
                intent2.putExtra("link", downloadfile);
                intent2.putExtra("uid", id);
                startActivity(intent2);

            }
        }
    };

    /**
     * Share completion handler, registered by dowloadVideo(). The flow is: the downloaded video,
     * then a watermark fetched from Storage, then an FFmpeg overlay into a new file, then the
     * system share chooser.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("android.intent.action.DOWNLOAD_COMPLETE")) {
                unregisterReceiver(this);
                Date today = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");

                String keys = sdf.format(today);

                // These paths are rebuilt from downloadName and must match the destination set in
                // dowloadVideo(). The plain name + ".mp4" is the downloaded input and name +
                // "3.mp4" is the watermarked output.
                File videoFile2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + downloadName + ".mp4").getAbsolutePath());
                File videoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + downloadName + "2.mp4").getAbsolutePath());
                File videoFile3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + downloadName + "3.mp4").getAbsolutePath());

                FirebaseStorage fbs = FirebaseStorage.getInstance();
                // Captured as a final local so the nested async lambdas can use it after this
                // method returns.
                final String inputUri = videoFile2.getAbsolutePath();

                // Storage reference to the watermark image that gets overlaid on shared videos.
                StorageReference storageRef = fbs.getReferenceFromUrl("https://firebasestorage.googleapis.com/v0/b/sample-app.appspot.com/o/Final%20GIF.png?alt=media&token=YOUR_STORAGE_TOKEN");
                localFile = null;
                try {
                    // If createTempFile throws, localFile stays null and the following getFile
                    // call receives null.
                    localFile = File.createTempFile("Watermark", "gif");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The Storage download is asynchronous. FFmpeg runs only in its success callback,
                // and a failure just closes the progress dialog with no message.
                storageRef.getFile(localFile)
                        .addOnSuccessListener(taskSnapshot -> {

                            // overlay the downloaded watermark onto the video
                            FFmpeg.executeAsync(new String[]{"-i", inputUri, "-ignore_loop", "0", "-i", localFile.getAbsolutePath(), "-filter_complex", "[1:v]scale=91:66[ovrl];[0:v][ovrl]overlay=main_w-overlay_w-10:230:shortest=1", videoFile3.getAbsolutePath()}, (executionId, returnCode) -> {
                                // In the filter, input 1 (the watermark, kept looping by
                                // -ignore_loop 0) is scaled to 91x66 and placed 10 px from the
                                // right edge, 230 px down. For a 720-px-wide video, x = 720 - 91 -
                                // 10 = 619. shortest=1 ends the output when the video ends.
                                if (returnCode == Config.RETURN_CODE_SUCCESS) {

                                    Intent shareIntent2 = new Intent(Intent.ACTION_SEND);
                                    progressDialog.cancel();
                                    shareIntent2.setType("video/mp4");
                                    shareIntent2.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(videoFile3))));
                                    shareIntent2.putExtra(Intent.EXTRA_TEXT, "Check Out The *CALRIVIA Android App*. The All New OTT Platform. Download The App Now - https://play.google.com/store/apps/details?id=com.calrivia.eortvandroid");
                                    startActivity(Intent.createChooser(shareIntent2, "Share Via"));

                                } else {
                                    progressDialog.cancel();
                                    Toast.makeText(getApplicationContext(), "Could Not Prepare The Video", Toast.LENGTH_LONG).show();
                                }

                            });
                        })
                        .addOnFailureListener(e -> progressDialog.cancel());


            }
        }
    };

    /**
     * Wires every control and then picks the screen mode from the extras. The "id", "key" and
     * "from" extras must all be present: requireNonNull throws if the bundle is missing.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_videos);
        FCM = getString(R.string.push_server);
        // Lets the layout extend behind the status bar. Clearing the translucent flag next is
        // needed for the transparent status bar colour to take effect.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setWindowFlag(MyVideos.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        progressDialog = new ProgressDialog(this);

        progressBar = findViewById(R.id.pro);

        CardView menubtn = findViewById(R.id.menu);
        share = findViewById(R.id.share);
        duet = findViewById(R.id.duet);

        menubtn.setOnClickListener(v -> {
            if (share.getVisibility() == View.VISIBLE) {
                share.setVisibility(View.INVISIBLE);
                duet.setVisibility(View.INVISIBLE);
            } else {
                share.setVisibility(View.VISIBLE);
                duet.setVisibility(View.VISIBLE);
            }
        });

        // "id" is the uploader's uid and is compared with the signed-in id below to decide
        // owner-only controls. "key" is the draft or post key. "from" equal to "draft" selects
        // draft mode.
        Bundle extras = getIntent().getExtras();
        Objects.requireNonNull(extras);
        String uid = extras.getString("id");

        Bundle extras2 = getIntent().getExtras();
        Objects.requireNonNull(extras2);
        key = extras2.getString("key");

        Bundle extras3 = getIntent().getExtras();
        Objects.requireNonNull(extras3);
        String from = extras3.getString("from");

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Frutiger_bold.ttf");
        Typeface face2 = Typeface.createFromAsset(getAssets(), "fonts/Frutiger.ttf");

        Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        progressBar.startAnimation(rotate);


        // Signed-in user's uid. It is null when nobody is signed in, and child(id) below then
        // throws.
        id = FirebaseAuth.getInstance().getUid();

        users = FirebaseDatabase.getInstance().getReference("Users").child(uid);
        // One-time read of the viewer's own username so like notifications can say who liked the
        // post.
        FirebaseDatabase.getInstance().getReference("Users").child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                namew = snapshot.child("username").getValue(String.class);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        rell = findViewById(R.id.commentsrel);
        imageView = findViewById(R.id.profilepic);
        name = findViewById(R.id.username);
        caption = findViewById(R.id.caption);
        videoView = findViewById(R.id.video);
        CardView like = findViewById(R.id.like);
        heart = findViewById(R.id.heart);
        heartfilled = findViewById(R.id.hearfilled);
        liket = findViewById(R.id.liketext);
        CardView com = findViewById(R.id.com);
        comt = findViewById(R.id.comtext);
        TextView uplBtn = findViewById(R.id.uplBtn);
        uplBtn.setTypeface(face);
        // Hashtag index: "Hashtags And Music"/<tag without #>/<post key>/id. Upload adds entries
        // here and delete removes them.
        DatabaseReference htandmusic = FirebaseDatabase.getInstance().getReference().child("Hashtags And Music");

        uplBtn.setOnClickListener(v -> {

            // The button's label doubles as the mode flag: "Upload" in draft mode, anything else
            // opens the promote screen for the published post idd.
            if (uplBtn.getText().toString().equals("Upload")) {
                users.child("EOR Drafts").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snaps) {

                        String caption = snaps.child("caption").getValue(String.class);
                        tags.clear();
                        if (TextUtils.isEmpty(caption)) {

                        } else {

                            // Splits the caption on spaces and keeps tokens starting with '#'. For
                            // "Fun day #beach #sun" the list is "#beach", "#sun". Tokens glued to
                            // punctuation, like "(#beach", are not picked up.
                            StringTokenizer st2 = new StringTokenizer(caption, " ");
                            while (st2.hasMoreTokens()) {
                                String msg3 = st2.nextToken();
                                if (msg3.startsWith("#")) {

                                    tags.add(msg3);
                                }
                            }
                        }
                        Date today = Calendar.getInstance().getTime();

                        progressDialog.setMessage("Uploading Video");
                        progressDialog.show();

                        // The new post key is a timestamp down to milliseconds, so two uploads in
                        // the same millisecond would share a key.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");

                        String keyy = sdf.format(today);
                        DatabaseReference push = FirebaseDatabase.getInstance().getReference("EOR Tok2");
                        DatabaseReference assets = FirebaseDatabase.getInstance().getReference("EOR Tok Assets");

                        // Copies the whole draft subtree (video, caption and any other fields)
                        // under the new key. Everything else happens only after the write
                        // succeeds.
                        push.child(keyy).setValue(snaps.getValue(), (error, ref) -> {
                            // A refused copy keeps the draft and says so.
                            if (error != null) {
                                progressDialog.cancel();
                                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                                return;
                            }

                            // Counters are stored as numeric strings starting at "0". The like,
                            // comment and view code parses and rewrites them as strings, so they
                            // must stay parseable integers.
                            assets.child(keyy).child("likes").setValue("0");
                            push.child(keyy).child("key").setValue(keyy);
                            assets.child(keyy).child("comm").setValue("0");
                            assets.child(keyy).child("id").setValue(uid);
                            // The uploader's index maps the new key to itself. vids() later reads
                            // this id back as idd, so for posts published here idd equals key.
                            users.child("EOR Videos").child(keyy).child("id").setValue(keyy);
                            if (tags.isEmpty()) {

                            } else {
                                // For tags "#beach" and "#sun" this writes beach/<keyy>/id and
                                // sun/<keyy>/id, both set to keyy.
                                for (int i = 0; i < tags.size(); i++) {
                                    String item = tags.get(i).replace("#", "");
                                    htandmusic.child(item).child(keyy).child("id").setValue(keyy);
                                }
                            }

                            // The draft is removed only after the views write completes, so the
                            // post exists before its draft disappears. The screen changes only
                            // after the removal finishes.
                            assets.child(keyy).child("views").setValue("0", (error1, ref1) -> users.child("EOR Drafts").child(key).removeValue((error2, ref2) -> {

                                Toast.makeText(getApplicationContext(), "Video Uploaded", Toast.LENGTH_LONG).show();

                                // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot
                                // return to the draft that no longer exists.
                                Intent i = new Intent(getApplicationContext(), TryActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.putExtra("uid", uid);
                                startActivity(i);
                                finish();

                            }));
                        });

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            } else {
                // idd is passed as the timestamp, so the promote screen relies on vids() having
                // loaded it.
                Intent intent = new Intent(getApplicationContext(), EORTOKPromote.class);
                intent.putExtra("uid", uid);
                intent.putExtra("timestamp", idd);
                startActivity(intent);
            }

        });

        CardView delete = findViewById(R.id.delete);

        // Only the uploader gets the delete control and the upload/promote button. Other viewers
        // go straight to vids() with those hidden.
        if (uid.equals(id)) {
            delete.setVisibility(View.VISIBLE);
            // Draft mode hides likes, comments, the menu and the view count, because a draft has
            // no entries in "EOR Tok Assets".
            if (from.equals("draft")) {

                uplBtn.setVisibility(View.VISIBLE);
                uplBtn.setText("Upload");
                like.setVisibility(View.INVISIBLE);
                com.setVisibility(View.INVISIBLE);
                liket.setVisibility(View.INVISIBLE);
                comt.setVisibility(View.INVISIBLE);
                menubtn.setVisibility(View.INVISIBLE);
                CardView cd = findViewById(R.id.viewcard);
                cd.setVisibility(View.INVISIBLE);


                dradt();
            } else {
                // Published post viewed by its owner: sharing is hidden, duet stays reachable
                // through the menu, and the button becomes "Promote".
                share.setVisibility(View.INVISIBLE);
                uplBtn.setVisibility(View.VISIBLE);
                uplBtn.setText("Promote");
                vids();
            }
        } else {
            delete.setVisibility(View.INVISIBLE);
            uplBtn.setVisibility(View.INVISIBLE);

            vids();

        }

        // The uploader's node is read fresh on each tap, so the uploader can switch duets off at
        // any time. The presence of a "duet" child disables it, whatever its value.
        duet.setOnClickListener(v -> users.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.child("duet").exists()) {
                    Toast.makeText(getApplicationContext(), "Duet disabled by uploader", Toast.LENGTH_SHORT).show();

                } else {

                    // video2 is assigned inside vids(), so this works only for published posts
                    // whose load has completed.
                    video2.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            // Without all three permissions this tap only raises the permission
                            // request and does not download anything.
                            if (CheckingPermissionIsEnabledOrNot()) { //checking permissions for external storage and video shooting
                                progressDialog.setMessage("Downloading video, please wait");
                                progressDialog.show();
                                String vid = snapshot.child("video").getValue(String.class);

                                downloadForDuet(vid); //starts dowloading that vid

                            } else {

                                RequestMultiplePermission();

                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        }));

        // Same gate as duet but keyed on a "sharing" child. This path ends in the
        // watermark-and-share receiver rather than the duet screen.
        share.setOnClickListener(v -> users.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.child("sharing").exists()) {
                    Toast.makeText(getApplicationContext(), "Sharing disabled by uploader", Toast.LENGTH_SHORT).show();

                } else {

                    video2.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            if (CheckingPermissionIsEnabledOrNot()) { //checking permissions for external storage and video shooting
                                progressDialog.setMessage("Downloading video, please wait");
                                progressDialog.show();
                                String vid = snapshot.child("video").getValue(String.class);

                                dowloadVideo(vid); //starts dowloading that vid

                            } else {

                                RequestMultiplePermission();

                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        }));

        // MediaPlayer info codes: 701 and 702 mark buffering start and end, and 3 marks the first
        // rendered frame. The spinner follows them, and returning true marks the event handled.
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (what == 3) {
                progressBar.setVisibility(View.GONE);
                return true;
            } else if (what == 701) {
                progressBar.setVisibility(View.VISIBLE);
                return true;
            } else if (what == 702) {
                progressBar.setVisibility(View.GONE);
                return true;
            } else
                return false;
        });

        // Once prepared, playback loops and the rotating spinner is stopped and hidden.
        videoView.setOnPreparedListener(mp -> {

            videoView.requestFocus();
            mp.setLooping(true);
            videoView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.clearAnimation();

        });

        // Opens the comments panel for post idd and binds a live Firebase adapter to its Comments
        // children. A new adapter is built on every tap.
        com.setOnClickListener(v -> {
            DatabaseReference comms = FirebaseDatabase.getInstance().getReference("EOR Tok Assets").child(idd);
            rell.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = findViewById(R.id.rec);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            // With reverse layout and stack-from-end together, the last child under Comments is
            // shown first, at the top of the list.
            linearLayoutManager.setReverseLayout(true);
            linearLayoutManager.setStackFromEnd(true);

            FirebaseRecyclerAdapter<MovieAdapter, MainActivity.notificationsAdapterHolder> notifyAdapter;
            // The adapter maps each child under Comments onto MovieAdapter and binds it to
            // MainActivity.notificationsAdapterHolder rows using the comments layout.
            notifyAdapter = new FirebaseRecyclerAdapter<MovieAdapter, MainActivity.notificationsAdapterHolder>(MovieAdapter.class, R.layout.comments, MainActivity.notificationsAdapterHolder.class, comms.child("Comments")) {


                @Override
                protected void populateViewHolder(final MainActivity.notificationsAdapterHolder viewHolder, MovieAdapter model, int position) {

                    // The row key is read back so the comment can be fetched again for its
                    // text-or-GIF fields and deleted by key.
                    String k = getRef(position).getKey();
                    comms.child("Comments").child(k).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            // A comment with a "name" child is shown as text. Otherwise it is
                            // treated as a GIF comment: the text view is hidden and the image at
                            // gif/images/downsized/gifUrl is loaded.
                            if (snapshot.child("name").exists()) {
                                viewHolder.name.setText(snapshot.child("name").getValue(String.class));
                            } else {
                                viewHolder.imageView.setVisibility(View.VISIBLE);
                                viewHolder.name.setVisibility(View.INVISIBLE);
                                String gif = snapshot.child("gif").child("images").child("downsized").child("gifUrl").getValue(String.class);
                                Glide.with(getApplicationContext()).load(gif).into(viewHolder.imageView);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                    viewHolder.setby(model.getBy());

                    // Long-press is always consumed, but only the uploader gets the delete dialog.
                    // This version deletes the comment without touching the "comm" counter.
                    viewHolder.view.setOnLongClickListener(v -> {

                        if (uid.equals(id)) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyVideos.this);
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            alertDialogBuilder.setTitle("Delete Comment?")
                                    .setPositiveButton(R.string.yes, (dialog, which) -> comms.child("Comments").child(k).removeValue()).show();
                        }
                        return true;
                    });
                }
            };

            recyclerView.setAdapter(notifyAdapter);
        });

        // Same panel as the comment icon, reached by tapping the count label. Its delete path also
        // lowers the stored comment count.
        comt.setOnClickListener(v -> {
            DatabaseReference comms = FirebaseDatabase.getInstance().getReference("EOR Tok Assets").child(idd);
            rell.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = findViewById(R.id.rec);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setReverseLayout(true);
            linearLayoutManager.setStackFromEnd(true);

            FirebaseRecyclerAdapter<MovieAdapter, MainActivity.notificationsAdapterHolder> notifyAdapter;
            notifyAdapter = new FirebaseRecyclerAdapter<MovieAdapter, MainActivity.notificationsAdapterHolder>(MovieAdapter.class, R.layout.comments, MainActivity.notificationsAdapterHolder.class, comms.child("Comments")) {


                @Override
                protected void populateViewHolder(final MainActivity.notificationsAdapterHolder viewHolder, MovieAdapter model, int position) {

                    String k = getRef(position).getKey();
                    comms.child("Comments").child(k).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            if (snapshot.child("name").exists()) {
                                viewHolder.name.setText(snapshot.child("name").getValue(String.class));
                            } else {
                                viewHolder.imageView.setVisibility(View.VISIBLE);
                                viewHolder.name.setVisibility(View.INVISIBLE);
                                String gif = snapshot.child("gif").child("images").child("downsized").child("gifUrl").getValue(String.class);
                                Glide.with(getApplicationContext()).load(gif).into(viewHolder.imageView);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                    viewHolder.setby(model.getBy());

                    viewHolder.view.setOnLongClickListener(v -> {

                        if (uid.equals(id)) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyVideos.this);
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            alertDialogBuilder.setTitle("Delete Comment?")
                                    .setPositiveButton(R.string.yes, ((dialog, which) -> comms.child("Comments").child(k).removeValue((error, ref) -> {

                                        // After the comment is gone, the counter is reread and
                                        // written back one lower. For "5" the node becomes "4" and
                                        // the label reads "4 comments".
                                        comms.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot snapshot) {

                                                String comm = snapshot.child("comm").getValue(String.class);
                                                comms.child("comm").setValue(String.valueOf(Integer.parseInt(comm) - 1));
                                                comt.setText((Integer.parseInt(comm) - 1) + " comments");
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError databaseError) {

                                            }
                                        });

                                    }))).show();
                        }
                        return true;
                    });
                }
            };

            recyclerView.setAdapter(notifyAdapter);
        });

        // Deletes after confirmation. A draft removes only its draft node. A post removes its
        // hashtag entries, the uploader's index entry, its counters and its body, all keyed by
        // idd.
        delete.setOnClickListener(v -> {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyVideos.this);
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            alertDialogBuilder.setTitle("Delete Post?")
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        if (from.equals("draft")) {
                            users.child("EOR Drafts").child(key).removeValue();
                        } else {

                            // The post body is read first so its caption can list the hashtag
                            // index entries to remove. The body itself is removed last, inside the
                            // callback.
                            DatabaseReference push2 = FirebaseDatabase.getInstance().getReference("EOR Tok2").child(idd);
                            DatabaseReference assets = FirebaseDatabase.getInstance().getReference("EOR Tok Assets").child(idd);

                            push2.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {

                                    String caption = snapshot.child("caption").getValue(String.class);

                                    if (TextUtils.isEmpty(caption)) {

                                    } else {

                                        StringTokenizer st2 = new StringTokenizer(caption, " ");
                                        // The tags field is replaced with a fresh list here, so
                                        // tags left over from an earlier upload parse do not leak
                                        // into this delete.
                                        tags = new ArrayList<>();
                                        while (st2.hasMoreTokens()) {
                                            String msg3 = st2.nextToken();
                                            if (msg3.startsWith("#")) {
                                                tags.add(msg3);
                                            }
                                        }
                                        if (tags.isEmpty()) {

                                        } else {
                                            for (int i = 0; i < tags.size(); i++) {
                                                String tagitem = tags.get(i).replace("#", "");

                                                // Mirrors the upload write: "#beach" removes
                                                // beach/<idd>.
                                                htandmusic.child(tagitem).child(idd).removeValue();

                                            }

                                        }

                                    }

                                    users.child("EOR Videos").child(idd).removeValue();
                                    assets.removeValue();
                                    push2.removeValue();

                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });

                        }

                        // The activity finishes right after starting the read. The Firebase
                        // callback still runs and completes the removals.
                        finish();
                    }).show();

        });

        // The heart icon's visibility is the liked state. Tapping flips it and adjusts the stored
        // count by one in either direction.
        like.setOnClickListener(v -> {

            if (heart.getVisibility() == View.VISIBLE) {

                heart.setVisibility(View.INVISIBLE);
                heartfilled.setVisibility(View.VISIBLE);
                // The liked marker is written under key, and vids() checks both idd and key for
                // it. For posts published by this screen the two are equal.
                FirebaseDatabase.getInstance().getReference("Users").child(id).child("Liked Videos").child(key).child("like").setValue("yes");
                DatabaseReference push = FirebaseDatabase.getInstance().getReference("EOR Tok Assets").child(idd);

                push.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        String like = snapshot.child("likes").getValue(String.class);
                        // The count is read, incremented and written as a string. For "41" the
                        // node becomes "42" and the label reads "42 likes".
                        push.child("likes").setValue(String.valueOf(Integer.parseInt(like) + 1));
                        liket.setText((Integer.parseInt(like) + 1) + " likes");
                        String msg = namew + " liked your post";


                        // Message shape: {"to": uploader token, "data": {"title", "message"}}. The
                        // payload sits under data, so the receiving app builds the notification
                        // itself.
                        JSONObject json = new JSONObject();
                        JSONObject data = new JSONObject();
                        try {
                            data.put("title", "You have a new like!");
                            data.put("message", msg);
                            json.put("to", token);
                            json.put("data", data);

                        } catch (JSONException ignored) {
                        }

                        sendNotification(json);


                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

            } else {

                heartfilled.setVisibility(View.INVISIBLE);
                heart.setVisibility(View.VISIBLE);
                // Unliking removes the whole marker under key.
                FirebaseDatabase.getInstance().getReference("Users").child(id).child("Liked Videos").child(key).removeValue();

                DatabaseReference push = FirebaseDatabase.getInstance().getReference("EOR Tok Assets").child(idd);

                push.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        // Read-and-write decrement: "42" becomes "41".
                        String like = snapshot.child("likes").getValue(String.class);
                        push.child("likes").setValue(String.valueOf(Integer.parseInt(like) - 1));
                        liket.setText((Integer.parseInt(like) - 1) + " likes");

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }

        });

    }

    /**
     * Posts the JSON body to the URL held in the push_server string resource through the shared
     * Volley queue. Success and error responses are both ignored.
     */
    private void sendNotification(JSONObject noti) {
        // Because a JSON body is supplied, Volley sends this request as a POST.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(FCM, noti,
                response -> {

                },
                error -> {

                }) {
            // Adds the server Authorization key and the JSON content type to every notification
            // request.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", serverKey);
                params.put("Content-Type", contentType);
                return params;
            }
        };

        // Adding JsonObject request to request queue
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Downloads the post video into public Downloads for a duet. The base name and full path are
     * stored in fields before enqueueing so receiver2 can find the file.
     */
    private void downloadForDuet(String vid) {

        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");

        // The format includes spaces and dashes, so the file name looks like "yyyy-MM-dd HH-mm-ss
        // SSS.mp4".
        downloadName = sdf.format(today);
        downloadfile = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + downloadName + ".mp4"));

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        builder.detectFileUriExposure();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(vid));
        // Downloads are allowed over both Wi-Fi and mobile data, with a visible system
        // notification.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadName + ".mp4");

        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        // The receiver is registered after enqueueing and removes itself on the first completion
        // broadcast it receives.
        registerReceiver(downloadCompleteReceiver2, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    /**
     * Share download. The base name uses a separator-free timestamp and is the only link to the
     * completion receiver, which derives its input and output file names from it.
     */
    private void dowloadVideo(String vid) {
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");

        // Example: a compact stamp with no separators, giving stamp.mp4 as the download and
        // stamp3.mp4 as the FFmpeg output.
        downloadName = sdf.format(today);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        builder.detectFileUriExposure();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(vid));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadName + ".mp4");

        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Loads draft mode in one read of the uploader's node: profile picture, username, and the
     * draft's video URL and caption under "EOR Drafts"/key.
     */
    private void dradt() {
        users.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                String vid = snapshot.child("EOR Drafts").child(key).child("video").getValue(String.class);
                String cap = snapshot.child("EOR Drafts").child(key).child("caption").getValue(String.class);
                String nam = snapshot.child("username").getValue(String.class);
                String ima = snapshot.child("pics").getValue(String.class);

                progressBar.setVisibility(View.INVISIBLE);
                Glide.with(getApplicationContext()).load(ima).into(imageView);
                name.setText(nam);


                // Hashtags in the caption are turned into links and coloured with the accent
                // colour.
                caption.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG);
                caption.setAutoLinkText(cap);
                caption.setHashtagModeColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

                // The video streams from its stored URL. The prepared listener set in onCreate
                // then loops it.
                videoView.setVideoPath(vid);
                videoView.start();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    /**
     * Loads a published post. The first read of the uploader's node resolves idd and token, and
     * then three independent reads follow: the viewer's likes, the post body and its counters.
     */
    private void vids() {
        users.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // idd comes from "EOR Videos"/key/id. Every later reference in this method, and
                // the comment, like and delete handlers, is built from it.
                idd = snapshot.child("EOR Videos").child(key).child("id").getValue(String.class);
                String nam = snapshot.child("username").getValue(String.class);
                String ima = snapshot.child("pics").getValue(String.class);
                // Stored so a like from this viewer can be pushed to the uploader.
                token = snapshot.child("token").getValue(String.class);

                Glide.with(getApplicationContext()).load(ima).into(imageView);
                name.setText(nam);

                // Reads the viewer's own node to set the initial heart state.
                FirebaseDatabase.getInstance().getReference("Users").child(id).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A marker under either idd or key marks the post as liked. Nothing here
                        // resets the heart to unfilled, so the layout's default state stands
                        // otherwise.
                        if (snapshot.child("Liked Videos").child(idd).exists()) {
                            heartfilled.setVisibility(View.VISIBLE);
                            heart.setVisibility(View.INVISIBLE);
                        }

                        if (snapshot.child("Liked Videos").child(key).exists()) {
                            heart.setVisibility(View.INVISIBLE);
                            heartfilled.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });


                // Assigned only here, after idd is known.
                video = FirebaseDatabase.getInstance().getReference("EOR Tok Assets").child(idd);
                video2 = FirebaseDatabase.getInstance().getReference("EOR Tok2").child(idd);

                video2.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        String vid = snapshot.child("video").getValue(String.class);
                        String cap = snapshot.child("caption").getValue(String.class);

                        caption.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG);
                        caption.setAutoLinkText(cap);
                        caption.setHashtagModeColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                        progressBar.setVisibility(View.INVISIBLE);
                        videoView.setVideoPath(vid);
                        videoView.setVisibility(View.VISIBLE);
                        videoView.start();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

                // Formats the three counters. Each must be a parseable integer string, except
                // likes, which may also hold preformatted text.
                video.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        String comm = snapshot.child("comm").getValue(String.class);
                        String lik = snapshot.child("likes").getValue(String.class);
                        String vie = snapshot.child("views").getValue(String.class);
                        TextView vieww = findViewById(R.id.views);

                        // Counts under 1000 are shown as they are: "999 comments".
                        if (Integer.parseInt(comm) < 1000) {
                            comt.setText(comm + " comments");

                        } else {
                            // exp is the power of 1000 below the count. For 1500,
                            // log(1500)/log(1000) is about 1.06, so exp is 1, giving 1.5 and 'k':
                            // "1.5 k comments". An int tops out near 2.1 billion, so exp is at
                            // most 3 and only k, M and G are reached.
                            int exp = (int) (Math.log(Integer.parseInt(comm)) / Math.log(1000));
                            String listString = String.format("%.1f %c", Integer.parseInt(comm) / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));

                            comt.setText(listString + " comments");
                        }

                        // A likes value containing a space is shown unchanged, without the "
                        // likes" suffix.
                        if (lik.contains(" ")) {

                            liket.setText(lik);

                        } else if (Integer.parseInt(lik) < 1000) {
                            liket.setText(lik + " likes");


                        } else {

                            int exp = (int) (Math.log(Integer.parseInt(lik)) / Math.log(1000));
                            String listString = String.format("%.1f %c", Integer.parseInt(lik) / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));

                            liket.setText(listString + " likes");

                        }
                        // Views use the same scaling but no suffix: 2500000 gives exp 2 and "2.5
                        // M".
                        if (Integer.parseInt(vie) < 1000) {
                            vieww.setText(vie);


                        } else {

                            int exp = (int) (Math.log(Integer.parseInt(vie)) / Math.log(1000));
                            String listString = String.format("%.1f %c", Integer.parseInt(vie) / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));

                            vieww.setText(listString);

                        }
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
    }

    /**
     * Sets or clears the given bits in the window's layout flags and reapplies the attributes.
     * onCreate uses it to clear the translucent status flag.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // on=true ORs the bits in. on=false ANDs with their complement, which leaves every other
        // flag as it was.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Back first closes an open comments panel. Only when the panel is hidden does it leave the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (rell.getVisibility() == View.VISIBLE) {
            rell.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Requests the three permissions that the duet and share paths check, using request code 11.
     */
    private void RequestMultiplePermission() {
        ActivityCompat.requestPermissions(MyVideos.this, new String[]
                {
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, request);
    }

    /**
     * True only when camera, audio recording and external storage writing are all granted. A
     * single missing permission sends the caller to the request instead.
     */
    public boolean CheckingPermissionIsEnabledOrNot() {
        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        int ThirdPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED &&
                ThirdPermissionResult == PackageManager.PERMISSION_GRANTED;
    }
}
