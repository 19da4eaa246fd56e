/*
 * Turns a recorded clip into a post or a draft through a chain of asynchronous steps. ffmpeg
 * writes the clip's first frame as a JPEG, Firebase Storage takes the clip and then the frame, and
 * their download links go into a string map written to the Realtime Database. A timestamp key made
 * when a button is pressed names both files and every database node of the post. The fields filled
 * from the intent in onCreate feed both paths, and the progress dialog stays up until the last
 * write reports back or a step fails.
 */
package com.calrivia.eortvandroid;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The step after recording: previews the video from the extra "videopath", takes a caption, then
 * posts it to the feed or keeps it as a draft. Both store the video and a thumbnail in Storage; a post
 * also indexes its hashtags and its sound and opens the feed.
 */
public class VideoTrimming extends AppCompatActivity {
    /**
     * Read once from the intent; a missing or empty musickey makes post treat the clip as having
     * its own sound.
     */
    private String videopath, uid, musicname, musicby, musicimage, musickey;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trimming);
        Bundle extras = getIntent().getExtras();
        videopath = extras.getString("videopath");
        uid = extras.getString("uid");
        musicname = extras.getString("musicname");
        musicby = extras.getString("musicby");
        musicimage = extras.getString("musicimage");
        musickey = extras.getString("musickey");
        progressDialog = new ProgressDialog(this);
        VideoView preview = findViewById(R.id.video);
        preview.setOnPreparedListener(mp -> mp.setLooping(true));
        preview.setVideoPath(videopath);
        preview.start();
        EditText caption = findViewById(R.id.caption);
        // Both buttons trim the caption and share one path; the flag changes only the message and
        // where the map is written.
        findViewById(R.id.post).setOnClickListener(v -> upload(caption.getText().toString().trim(), false));
        findViewById(R.id.draft).setOnClickListener(v -> upload(caption.getText().toString().trim(), true));
    }

    private void upload(String caption, boolean draft) {
        progressDialog.setMessage(draft ? "Saving your draft" : "Uploading Video");
        progressDialog.show();
        // Time to the millisecond with hyphens and spaces, characters allowed in database keys;
        // e.g. 9:05:07.042 gives a time part of '09-05-07 042'.
        String key = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS").format(Calendar.getInstance().getTime());
        File thumbnail = new File(getExternalFilesDir(null), key + ".jpg");
        // -y overwrites an existing file of that name and -frames:v 1 stops after one frame, so
        // the JPEG holds the clip's first picture.
        FFmpeg.executeAsync(new String[]{"-y", "-i", videopath, "-frames:v", "1", thumbnail.getAbsolutePath()}, (executionId, returnCode) -> {
            if (returnCode != Config.RETURN_CODE_SUCCESS) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "This video cannot be read", Toast.LENGTH_LONG).show();
                return;
            }
            StorageReference folder = FirebaseStorage.getInstance().getReference().child("EOR Tok").child(uid);
            // The frame upload starts only once the video task completes, whether or not it
            // succeeded; both results are checked together below.
            store(folder.child(key + ".mp4"), Uri.fromFile(new File(videopath))).addOnCompleteListener(video ->
                    store(folder.child(key + ".jpg"), Uri.fromFile(thumbnail)).addOnCompleteListener(thumb -> {
                        // On either failure the dialog closes and nothing is written to the
                        // database.
                        if (!video.isSuccessful() || !thumb.isSuccessful()) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Upload failed", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Map<String, String> post = new HashMap<>();
                        post.put("video", video.getResult().toString());
                        post.put("thumbnail", thumb.getResult().toString());
                        post.put("caption", caption);
                        post.put("song", musicname);
                        post.put("by", musicby);
                        post.put("songimage", musicimage);
                        DatabaseReference user = FirebaseDatabase.getInstance().getReference("Users").child(uid);
                        if (draft) {
                            // A draft is written only under the user's 'EOR Drafts', and the
                            // screen closes without opening the feed.
                            user.child("EOR Drafts").child(key).setValue(post, (error, ref) -> {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Saved to your drafts", Toast.LENGTH_LONG).show();
                                finish();
                            });
                        } else {
                            post(user, key, post, caption);
                        }
                    }));
        });
    }

    /**
     * Chains a download-link request after the upload, so the returned task yields the link rather
     * than the upload snapshot.
     */
    private Task<Uri> store(StorageReference ref, Uri file) {
        return ref.putFile(file).continueWithTask(task -> ref.getDownloadUrl());
    }

    /**
     * Publishes in two phases. The map, now with its key, goes to 'EOR Tok2/<key>', and only when
     * that write reports back are the counters, the owner list, the hashtag index and the sound
     * list written.
     */
    private void post(DatabaseReference user, String key, Map<String, String> post, String caption) {
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        DatabaseReference assets = root.child("EOR Tok Assets");
        post.put("key", key);
        root.child("EOR Tok2").child(key).setValue(post, (error, ref) -> {
            // Counters start as the string '0', not as a number.
            assets.child(key).child("likes").setValue("0");
            assets.child(key).child("comm").setValue("0");
            assets.child(key).child("id").setValue(uid);
            user.child("EOR Videos").child(key).child("id").setValue(key);
            // Splits on spaces only, so punctuation stays on a tag: '#fun, #dance' files the post
            // under 'fun,' and 'dance'.
            StringTokenizer words = new StringTokenizer(caption, " ");
            while (words.hasMoreTokens()) {
                String word = words.nextToken();
                // A lone '#' is skipped; replace strips every '#', so '#a#b' is filed under 'ab'.
                if (word.startsWith("#") && word.length() > 1) {
                    root.child("Hashtags And Music").child(word.replace("#", "")).child(key).child("id").setValue(key);
                }
            }
            // A post with its own sound is that sound's first video.
            String sound = musickey == null || musickey.isEmpty() ? key : musickey;
            // E.g. with no musickey, a post keyed K is listed under 'EOR Tok Assets/K/Videos/K',
            // so K serves as its sound's id; with musickey M, the post joins M's list.
            assets.child(sound).child("Videos").child(key).child("id").setValue(key);
            // Only this last write's callback ends the screen; the writes before it are not
            // awaited.
            assets.child(key).child("views").setValue("0", (error1, ref1) -> {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Video Uploaded", Toast.LENGTH_LONG).show();
                Intent i = new Intent(getApplicationContext(), TryActivity.class);
                // CLEAR_TASK with NEW_TASK empties the task, so Back from the feed does not return
                // to the recording steps.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("uid", uid);
                startActivity(i);
                finish();
            });
        });
    }

    /**
     * Row holder for a browse category (layout browsecatlayout): its picture and name.
     */
    public static class notificationsAdapterHolder2 extends RecyclerView.ViewHolder {

        View view;
        TextView name;

        public notificationsAdapterHolder2(View itemView) {
            super(itemView);
            view = itemView;
            name = view.findViewById(R.id.name);
        }

        void setName(String Name) {
            // Reads the bold face from the app's assets each time a name is set.
            Typeface bold = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger_bold.ttf");
            name.setText(Name);
            name.setTypeface(bold);
        }

        void setimage(Context ctx, String image) {
            ImageView imageView = view.findViewById(R.id.image);
            Glide.with(imageView.getContext()).load(image).into(imageView);
        }
    }
}
