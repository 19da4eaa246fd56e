/*
 * Lists the post keys stored under Hashtags And Music/<tag> in a three-column grid through
 * FirebaseUI's adapter, which stays attached to that node. Each row fetches its thumbnail from EOR
 * Tok2/<key>/thumbnail. A tap reads EOR Tok Assets/<key>/id before opening MyVideos with that id
 * and the key. The light theme only changes the background and title colours.
 */
package com.calrivia.eortvandroid;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * The videos of a hashtag or a browse category (extra "tag"): the posts listed under
 * Hashtags And Music/<tag>, as thumbnails; a tap opens the post in MyVideos.
 */
public class VideoHashtagMusicActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_hashtag_music);
        // A hashtag tapped in a caption comes with its "#"; the index is kept without it.
        String tag = getIntent().getStringExtra("tag").replace("#", "");
        TextView text = findViewById(R.id.text);
        text.setText("#" + tag);
        // Any theme other than "Light", including none, keeps the layout's own colours.
        if ("Light".equals(getIntent().getStringExtra("theme"))) {
            ((RelativeLayout) findViewById(R.id.mainrel)).setBackgroundColor(Color.WHITE);
            text.setTextColor(Color.BLACK);
        }
        DatabaseReference videos = FirebaseDatabase.getInstance().getReference("Hashtags And Music").child(tag);
        DatabaseReference tok = FirebaseDatabase.getInstance().getReference("EOR Tok2");
        DatabaseReference assets = FirebaseDatabase.getInstance().getReference("EOR Tok Assets");
        RecyclerView recyclerView = findViewById(R.id.rec);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        // VideoAdapter has no fields, because each row only needs its child's key, which it reads
        // through getRef.
        recyclerView.setAdapter(new FirebaseRecyclerAdapter<VideoAdapter, VideoCompetitionActivity.notificationsAdapterHolder4>(VideoAdapter.class, R.layout.myvideos, VideoCompetitionActivity.notificationsAdapterHolder4.class, videos) {
            @Override
            protected void populateViewHolder(VideoCompetitionActivity.notificationsAdapterHolder4 viewHolder, VideoAdapter model, int position) {
                // Only the key of each index entry is used; its value is ignored.
                final String post_key = getRef(position).getKey();
                // The thumbnail is read once per bind, so a row that is bound again reads it
                // again.
                tok.child(post_key).child("thumbnail").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        Glide.with(getApplicationContext()).load(snapshot.getValue(String.class)).into(viewHolder.imageView);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
                // The id is read when the row is tapped, not when it is bound, so it matches the
                // assets entry at tap time. A missing id reaches MyVideos as null.
                viewHolder.view.setOnClickListener(v -> assets.child(post_key).child("id").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        Intent intent = new Intent(getApplicationContext(), MyVideos.class);
                        intent.putExtra("id", snapshot.getValue(String.class));
                        intent.putExtra("key", post_key);
                        intent.putExtra("from", "video");
                        startActivity(intent);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                }));
            }
        });
    }
}
