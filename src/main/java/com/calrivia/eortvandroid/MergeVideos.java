/*
 * Lets the user pick several videos, copies each into the app's external files folder and builds
 * one ffmpeg command that scales every clip to 720x1280. The command joins the clips' video and
 * audio in the order the picker returns them and writes a single mp4. onCreate only wires the pick
 * button, while onActivityResult collects the URIs, builds the inputs and filter graph in one
 * loop, then runs ffmpeg asynchronously. On success the merged file goes to VideoTrimming with
 * placeholder music extras, and this screen finishes.
 */
package com.calrivia.eortvandroid;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Joins the videos the user picks, in the order picked, into one (each scaled to 720x1280) with
 * ffmpeg, and hands it to VideoTrimming as the other recording paths do.
 */
public class MergeVideos extends AppCompatActivity {
    private String uid;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_videos);
        // The uid is only passed on to VideoTrimming after a successful merge.
        uid = getIntent().getStringExtra("uid");
        progressDialog = new ProgressDialog(this);
        findViewById(R.id.pick).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            // Request code 5 is the one onActivityResult checks. EXTRA_ALLOW_MULTIPLE lets pickers
            // that support it return several items at once.
            startActivityForResult(intent, 5);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or an empty result ends here with nothing shown.
        if (requestCode != 5 || resultCode != RESULT_OK || data == null) return;
        List<Uri> picked = new ArrayList<>();
        // A multi-selection arrives as ClipData, while a single pick may arrive only through
        // getData. Both are checked, ClipData first.
        ClipData clips = data.getClipData();
        if (clips != null) {
            for (int i = 0; i < clips.getItemCount(); i++) picked.add(clips.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        // Fewer than two clips stops with a toast before the progress dialog appears.
        if (picked.size() < 2) {
            Toast.makeText(getApplicationContext(), "Pick at least two videos", Toast.LENGTH_LONG).show();
            return;
        }
        progressDialog.setMessage("Creating your video, please wait");
        progressDialog.show();
        List<String> command = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        StringBuilder streams = new StringBuilder();
        try {
            for (int i = 0; i < picked.size(); i++) {
                // Each clip is copied to merge<i>.mp4 so ffmpeg can read it by file path. A copy
                // left from an earlier merge with the same index is overwritten.
                File part = new File(getExternalFilesDir(null), "merge" + i + ".mp4");
                try (InputStream in = getContentResolver().openInputStream(picked.get(i))) {
                    Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                command.add("-i");
                command.add(part.getAbsolutePath());
                // For two clips the loop builds the filter
                // "[0:v]scale=720:1280,setsar=1[v0];[1:v]scale=720:1280,setsar=1[v1];". Giving
                // every clip the same size and square pixels lets concat accept them together.
                filter.append("[").append(i).append(":v]scale=720:1280,setsar=1[v").append(i).append("];");
                // With two clips the streams read "[v0][0:a][v1][1:a]". Each clip's audio is
                // referenced as [i:a], so every picked video needs an audio track, or ffmpeg
                // returns a failure code.
                streams.append("[v").append(i).append("][").append(i).append(":a]");
            }
        } catch (IOException | NullPointerException e) {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "These videos cannot be read", Toast.LENGTH_LONG).show();
            return;
        }
        File merged = new File(getExternalFilesDir(null), "EOR TOK MERGED.mp4");
        // -y goes in front so ffmpeg overwrites the fixed output file from any earlier merge
        // instead of stopping to ask.
        command.add(0, "-y");
        command.add("-filter_complex");
        // With two clips the graph ends in "concat=n=2:v=1:a=1[v][a]". That gives one joined video
        // stream and one joined audio stream, labelled for the -map options below.
        command.add(filter + streams.toString() + "concat=n=" + picked.size() + ":v=1:a=1[v][a]");
        // -b sets the output bit rate to 3000000 bits per second. faststart moves the mp4 index to
        // the front so playback can begin before the whole file is read.
        command.addAll(List.of("-map", "[v]", "-map", "[a]", "-b", "3000000", "-movflags", "faststart", merged.getAbsolutePath()));
        // The progress dialog closes in every outcome. Any return code other than success shows
        // the join error and leaves this screen open.
        FFmpeg.executeAsync(command.toArray(new String[0]), (executionId, returnCode) -> {
            progressDialog.dismiss();
            if (returnCode != Config.RETURN_CODE_SUCCESS) {
                Toast.makeText(getApplicationContext(), "These videos cannot be joined", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(getApplicationContext(), VideoTrimming.class);
            intent.putExtra("videopath", merged.getAbsolutePath());
            intent.putExtra("uid", uid);
            // These extras mark the video as carrying its own sound: no library track, with an
            // empty song path and music key.
            intent.putExtra("musicname", "Personal Music");
            intent.putExtra("musicby", "Personal");
            intent.putExtra("musicimage", " ");
            intent.putExtra("songpath", "");
            intent.putExtra("musickey", "");
            startActivity(intent);
            // finish removes this screen, so going back from trimming does not return here.
            finish();
        });
    }
}
