/*
 * Reads the extra "id" and asks VimeoExtractor for that video's streams. It then plays the 720p
 * stream in a VideoView with standard media controls. A failed lookup shows a toast and leaves the
 * screen without video.
 */
package com.calrivia.eortvandroid;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import uk.breedrapps.vimeoextractor.OnVimeoExtractionListener;
import uk.breedrapps.vimeoextractor.VimeoExtractor;
import uk.breedrapps.vimeoextractor.VimeoVideo;

/**
 * The TV player: fetches the stream of the video in the extra "id" at 720p, as the phone player
 * does, and plays it full screen.
 */
public class TVVideoView extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        VideoView videoView = findViewById(R.id.video);
        videoView.setMediaController(new MediaController(this));
        // The lookup runs asynchronously, so the player stays empty until one of the two callbacks
        // arrives.
        VimeoExtractor.getInstance().fetchVideoWithIdentifier(getIntent().getStringExtra("id"), null, new OnVimeoExtractionListener() {
            @Override
            public void onSuccess(VimeoVideo video) {
                // The stream is picked by the key "720p" in the returned map of quality labels to
                // URLs.
                videoView.setVideoPath(video.getStreams().get("720p"));
                videoView.start();
            }

            @Override
            public void onFailure(Throwable throwable) {
                Toast.makeText(getApplicationContext(), "This video cannot be played", Toast.LENGTH_LONG).show();
            }
        });
    }
}
