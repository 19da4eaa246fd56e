/*
 * Loads every post under EOR Tok2 once and reverses the list, then shows it in a vertically paging
 * VideoPlayerRecyclerView through VideoPlayerRecyclerAdapter. It also wires the buttons that
 * accept or read the terms, close the comments and open the user's own profile. Back closes the
 * comments panel, then the terms panel, before leaving. Pausing the screen or opening the profile
 * pauses the player.
 */
package com.calrivia.eortvandroid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.giphy.sdk.ui.GPHSettings;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The short-video feed: every post of EOR Tok2, newest first, one screen each, played by
 * VideoPlayerRecyclerView. The comments panel (rell), the terms panel (diss) and the settings that the
 * feed's adapter uses are kept in the statics below.
 */
public class TryActivity extends AppCompatActivity {

    /**
     * These statics are overwritten each time the screen is created and point at the newest
     * instance's views. They are only valid while that screen is alive.
     */
    public static String uid, theme;
    public static SharedPreferences sharedPreferences;
    public static VideoPlayerRecyclerView mRecyclerView;
    public static RelativeLayout rell;
    public static RecyclerView recyclerView;
    public static EditText editText;
    public static ImageView send;
    public static View diss;
    public static GPHSettings gphSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try);
        uid = getIntent().getStringExtra("uid");
        // An upload opens the feed with the uid alone; the feed is then dark.
        theme = getIntent().getStringExtra("theme") == null ? "Dark" : getIntent().getStringExtra("theme");
        sharedPreferences = getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
        gphSettings = new GPHSettings();
        mRecyclerView = findViewById(R.id.feed);
        rell = findViewById(R.id.rell);
        recyclerView = findViewById(R.id.recyclerView);
        editText = findViewById(R.id.editText);
        send = findViewById(R.id.send);
        diss = findViewById(R.id.diss);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // PagerSnapHelper makes each fling stop on exactly one post, giving one post per screen.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        FirebaseDatabase.getInstance().getReference("EOR Tok2").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                ArrayList<MediaObject> mediaObjects = new ArrayList<>();
                for (DataSnapshot post : snapshot.getChildren()) {
                    mediaObjects.add(post.getValue(MediaObject.class));
                }
                // Firebase returns children sorted by key, so reversing puts the last key first:
                // keys a, b, c show as c, b, a.
                Collections.reverse(mediaObjects);
                // The adapter is set only once the data arrives, so the feed is empty until then.
                mRecyclerView.setAdapter(new VideoPlayerRecyclerAdapter(TryActivity.this, mediaObjects,
                        Glide.with(TryActivity.this), getSupportFragmentManager()));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Accepting the terms once lets the record card open the camera from then on.
        findViewById(R.id.accept).setOnClickListener(v -> {
            // The "terms" flag is stored in the same eortvuid preferences file that holds the uid.
            sharedPreferences.edit().putString("terms", "accepted").apply();
            diss.setVisibility(View.GONE);
        });
        findViewById(R.id.readterms).setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), EORTOKTERMS.class);
            intent.putExtra("theme", theme);
            startActivity(intent);
        });
        findViewById(R.id.closecomments).setOnClickListener(v -> rell.setVisibility(View.GONE));
        findViewById(R.id.profile).setOnClickListener(v -> {
            // The player is paused before the profile opens, so its sound does not keep playing
            // behind it.
            mRecyclerView.pausePlayer();
            Intent intent = new Intent(getApplicationContext(), EORTOKProfile.class);
            intent.putExtra("uid", uid);
            intent.putExtra("theme", theme);
            startActivity(intent);
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the comments panel first, then the terms panel, and only then leaves the
        // feed.
        if (rell.getVisibility() == View.VISIBLE) {
            rell.setVisibility(View.GONE);
        } else if (diss.getVisibility() == View.VISIBLE) {
            diss.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops playback whenever the feed leaves the foreground, including when
        // another screen opens over it.
        mRecyclerView.pausePlayer();
    }
}
