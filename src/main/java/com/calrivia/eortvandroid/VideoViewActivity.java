package com.calrivia.eortvandroid;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The plain player: plays the link in the extra "key3" full screen, with the system's controls.
 */
public class VideoViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        VideoView videoView = findViewById(R.id.video);
        videoView.setMediaController(new MediaController(this));
        // The extra "key3" must hold the link. The MediaController adds play, pause and seek.
        videoView.setVideoPath(getIntent().getStringExtra("key3"));
        videoView.start();
    }
}
