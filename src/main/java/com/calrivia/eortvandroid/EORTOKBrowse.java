/*
 * Builds a browse screen on Firebase Realtime Database with a horizontal category strip, four
 * horizontal video thumbnail strips, and a search box. When the box has text, the strips are
 * swapped for a vertical list of users whose username starts with that text. onCreate reads the
 * theme extra, styles the window and views, gives each RecyclerView a FirebaseRecyclerAdapter over
 * its own database node, and installs the text watcher. Each video row gets its thumbnail through
 * two chained single reads, and a tap resolves a playable id through EOR Tok Assets before opening
 * MyVideos. firebaseUserSearch replaces the search adapter on each call, and onDestroy releases
 * the last one.
 */
package com.calrivia.eortvandroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

/**
 * Holds the views and state that onCreate's callbacks share with firebaseUserSearch. All fields
 * except searchAdapter are set in onCreate before the text watcher is installed, so they are ready
 * before any search can run.
 */
public class EORTOKBrowse extends AppCompatActivity {
    /**
     * Vertical list of search results. It is visible only while the search box has text, and it
     * takes turns with scrollView so only one of the two shows.
     */
    private RecyclerView profiles;
    /**
     * Reference to the Users node. firebaseUserSearch queries it, and each result row re-reads its
     * own child here by key to get the avatar, the tags text and the id.
     */
    private DatabaseReference allusers;
    /**
     * Spinner image. It is made visible and started with animation when a search begins, and
     * hidden when the box is emptied or when a result row's details arrive.
     */
    private ImageView load;
    private Animation animation;
    /**
     * Container for the category and video strips, shown when the search box is empty and hidden
     * while results are shown.
     */
    private ScrollView scrollView;
    /**
     * The adapter currently bound to profiles. It is kept so the next search and onDestroy can
     * call cleanup on it, and it stays null until the first non-empty input.
     */
    private FirebaseRecyclerAdapter<Users, VideoCompetitionActivity.notificationsAdapterHolder3> searchAdapter;
    /**
     * Copied from the launching intent and passed on to every activity opened from here. Only the
     * exact string Light selects light styling; any other value keeps the layout's own colours.
     */
    protected String theme;

    /**
     * Needs an extras bundle holding a theme string. requireNonNull throws if there are no extras
     * at all, and a missing theme makes the first theme.equals call throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_o_r_t_o_k_browse);
        // Clears the translucent-status flag (on is false) and makes the status bar transparent.
        // Together with the LAYOUT_FULLSCREEN visibility flags set below, the content can draw
        // behind the status bar.
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        allusers = FirebaseDatabase.getInstance().getReference("Users");
        Bundle extras = getIntent().getExtras();
        Objects.requireNonNull(extras);
        theme = extras.getString("theme");

        RelativeLayout mainLayout = findViewById(R.id.mainrel);
        CardView cardView = findViewById(R.id.cardss);
        profiles = findViewById(R.id.profiles);
        load = findViewById(R.id.load);
        RecyclerView catRecycler = findViewById(R.id.catrec);
        // The category strip scrolls horizontally. Its adapter is attached only at the very end of
        // onCreate, after the four video strips.
        catRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));

        RecyclerView eortokRecycler = findViewById(R.id.eortokrec);
        RecyclerView trendRecycler = findViewById(R.id.trendrec);
        RecyclerView auditionRecycler = findViewById(R.id.auditionrec);
        RecyclerView recentRecycler = findViewById(R.id.recentrec);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);

      scrollView = findViewById(R.id.scroll);
        TextView trendText = findViewById(R.id.trend);
        TextView auditionsText = findViewById(R.id.auditions);
        TextView eortokText = findViewById(R.id.eortok);
        TextView recentText = findViewById(R.id.recent);
        EditText editText = findViewById(R.id.textView35);
        // The light branch adds LIGHT_STATUS_BAR so status icons draw dark over the white
        // background, and recolours the card and search box. The other branch sets only the two
        // layout flags and leaves the colours alone.
        if(theme.equals("Light")){
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            mainLayout.setBackgroundColor(Color.WHITE);
            cardView.setCardBackgroundColor(Color.parseColor("#E1E1E1"));
            editText.setTextColor(Color.BLACK);
            editText.setHintTextColor(Color.parseColor("#131313"));
        }else {
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }
        // onTextChanged and afterTextChanged apply the same rule, so each edit runs the branch
        // twice. Empty text brings back the strips and stops the spinner. Non-empty text shows the
        // result list and starts a search. Because every search builds a new adapter, the call
        // from afterTextChanged replaces the adapter that onTextChanged just bound.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Tests the whole box content rather than the charSequence argument. equals("") is
                // true only at zero length, so a lone space still runs a search with a space as
                // the prefix.
                if(editText.getText().toString().equals("")){
                    profiles.setVisibility(View.INVISIBLE);
                    scrollView.setVisibility(View.VISIBLE);
                    load.setVisibility(View.INVISIBLE);
                    load.clearAnimation();
                }else {
                    profiles.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.INVISIBLE);
                    // The cast to TextView changes nothing here; the full current text becomes the
                    // username prefix for the query.
                    String searchbox = (((TextView)editText).getText().toString());
                    firebaseUserSearch(searchbox);
                    load.setVisibility(View.VISIBLE);
                    load.startAnimation(animation);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Same two branches as onTextChanged, apart from the order of the visibility
                // calls. This runs once the edit is already in the Editable, so it sees the final
                // text.
                if(editText.getText().toString().equals("")){
                    profiles.setVisibility(View.INVISIBLE);
                    load.setVisibility(View.INVISIBLE);
                    scrollView.setVisibility(View.VISIBLE);
                    load.clearAnimation();
                }else {
                    profiles.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.INVISIBLE);
                    String searchbox = (((TextView)editText).getText().toString());
                    firebaseUserSearch(searchbox);
                    load.setVisibility(View.VISIBLE);
                    load.startAnimation(animation);

                }
            }
        });

        // Each strip needs its own LinearLayoutManager, because a manager can serve only one
        // RecyclerView at a time.
        LinearLayoutManager eortokRecyclerlout = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);

        LinearLayoutManager trendRecyclerlout = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);

        LinearLayoutManager recentRecyclerlout = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);

        LinearLayoutManager auditionRecyclerlout = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);

        LinearLayoutManager profilesLout = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);

            eortokRecycler.setLayoutManager(eortokRecyclerlout);
            trendRecycler.setLayoutManager(trendRecyclerlout);
            recentRecycler.setLayoutManager(recentRecyclerlout);
            auditionRecycler.setLayoutManager(auditionRecyclerlout);
            // Search results scroll vertically, unlike the four horizontal video strips and the
            // category strip.
            profiles.setLayoutManager(profilesLout);
            // reverseLayout places the adapter's last item at the start edge, so each video strip
            // lists its node's children in the reverse of the query's key order. stackFromEnd is
            // set with it on all four strips; the category strip and profiles keep the default
            // order.
            eortokRecyclerlout.setReverseLayout(true);
            eortokRecyclerlout.setStackFromEnd(true);
            trendRecyclerlout.setReverseLayout(true);
            trendRecyclerlout.setStackFromEnd(true);
            recentRecyclerlout.setReverseLayout(true);
            recentRecyclerlout.setStackFromEnd(true);
            auditionRecyclerlout.setReverseLayout(true);
            auditionRecyclerlout.setStackFromEnd(true);
        // The bold font is read from assets each time onCreate runs and is applied only to the
        // four section headings.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Frutiger_bold.ttf");
        trendText.setTypeface(typeface);
        auditionsText.setTypeface(typeface);
        eortokText.setTypeface(typeface);
        recentText.setTypeface(typeface);

        // Each of the four hashtag nodes feeds one video strip. Every child in them is expected to
        // hold an id field, which is used as a key into EOR Tok2 for the thumbnail and into EOR
        // Tok Assets for the tap target.
        DatabaseReference trending = FirebaseDatabase.getInstance().getReference().child("Hashtags And Music").child("trending");
        DatabaseReference eortok = FirebaseDatabase.getInstance().getReference().child("Hashtags And Music").child("eortok");
        DatabaseReference dance = FirebaseDatabase.getInstance().getReference().child("Hashtags And Music").child("dance");
        DatabaseReference audition = FirebaseDatabase.getInstance().getReference().child("Hashtags And Music").child("audition");
        DatabaseReference tok = FirebaseDatabase.getInstance().getReference("EOR Tok2");
        DatabaseReference categories = FirebaseDatabase.getInstance().getReference().child("Tok Categories");
        DatabaseReference asset = FirebaseDatabase.getInstance().getReference("EOR Tok Assets");

        // Categories map the children of Tok Categories to MovieAdapter. Unlike the video strips,
        // a category row is filled straight from the model, with no further reads.
        FirebaseRecyclerAdapter<MovieAdapter, VideoTrimming.notificationsAdapterHolder2> catadapter = new FirebaseRecyclerAdapter<MovieAdapter, VideoTrimming.notificationsAdapterHolder2>(
                MovieAdapter.class,
                R.layout.browsecatlayout,
                VideoTrimming.notificationsAdapterHolder2.class,
                categories
        ) {
            @Override
            protected void populateViewHolder(VideoTrimming.notificationsAdapterHolder2 tags, MovieAdapter model, int position) {
                // The category's database key, not its display name, goes to
                // VideoHashtagMusicActivity as the tag extra, along with from set to browse and
                // the current theme.
                final String PostKey = getRef(position).getKey();
                String name = model.getName();
                tags.setName(name);
                if(theme.equals("Light")){
                    tags.name.setTextColor(Color.BLACK);
                }

                String image = model.getImage();
                tags.setimage(getApplicationContext(), image);
                tags.view.setOnClickListener((view)->{
                     Intent k = new Intent(getApplicationContext(), VideoHashtagMusicActivity.class);
                     k.putExtra("tag", PostKey);
                     k.putExtra("from", "browse");
                     k.putExtra("theme", theme);
                     startActivity(k);

                    });

            }
        };


        // The trending strip ignores the mapped model and uses only the child key. Each time a row
        // is bound, it makes two chained single-value reads: trending/key to get id, then EOR
        // Tok2/id to get the thumbnail URL.
        FirebaseRecyclerAdapter<VideoAdapter, VideoCompetitionActivity.notificationsAdapterHolder4> trendvideos = new FirebaseRecyclerAdapter<VideoAdapter, VideoCompetitionActivity.notificationsAdapterHolder4>(
                VideoAdapter.class,
                R.layout.thubnaillayout,
                VideoCompetitionActivity.notificationsAdapterHolder4.class,
                trending
        ) {
            @Override
            protected void populateViewHolder(VideoCompetitionActivity.notificationsAdapterHolder4 viewHolder, VideoAdapter model, int position) {
                final String PostKey = getRef(position).getKey();
                trending.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        String id = dataSnapshot.child("id").getValue(String.class);
                        tok.child(id).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                String thumbnail = dataSnapshot.child("thumbnail").getValue(String.class);
                                // Glide loads into the holder captured when the row was bound,
                                // once both reads have returned. The onCancelled handlers are
                                // empty, so a failed read leaves the image as it was.
                                Glide.with(getApplicationContext()).load(thumbnail).into(viewHolder.imageView);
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

                // A tap reads the same child again instead of reusing the id from binding, then
                // reads EOR Tok Assets/id. MyVideos receives that asset entry's own id field as
                // id, the hashtag child's key as key, and from set to video.
                viewHolder.view.setOnClickListener((view) -> {

                    trending.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            String key = dataSnapshot.child("id").getValue(String.class);
                            asset.child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    String video = dataSnapshot.child("id").getValue(String.class);
                                    Intent k = new Intent(getApplicationContext(), MyVideos.class);
                                    k.putExtra("id", video);
                                    k.putExtra("key", PostKey);
                                    k.putExtra("from", "video");
                                    k.putExtra("theme", theme);
                                    startActivity(k);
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

                });

            }
        };
       // Each strip follows the same pattern: build the adapter, then attach it.
       trendRecycler.setAdapter(trendvideos);

        // Same two-step thumbnail lookup and tap path as the trending strip, run over the eortok
        // node.
        FirebaseRecyclerAdapter<VideoAdapter, VideoCompetitionActivity.notificationsAdapterHolder4> eortokvideos = new FirebaseRecyclerAdapter<VideoAdapter, VideoCompetitionActivity.notificationsAdapterHolder4>(
                VideoAdapter.class,
                R.layout.thubnaillayout,
                VideoCompetitionActivity.notificationsAdapterHolder4.class,
                eortok
        ) {
            @Override
            protected void populateViewHolder(VideoCompetitionActivity.notificationsAdapterHolder4 viewHolder, VideoAdapter model, int position) {
                final String PostKey = getRef(position).getKey();
                eortok.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        String id = dataSnapshot.child("id").getValue(String.class);
                        tok.child(id).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                String thumbnail = dataSnapshot.child("thumbnail").getValue(String.class);
                                Glide.with(getApplicationContext()).load(thumbnail).into(viewHolder.imageView);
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

                viewHolder.view.setOnClickListener((view) -> {

                    eortok.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            String key = dataSnapshot.child("id").getValue(String.class);
                            asset.child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    String video = dataSnapshot.child("id").getValue(String.class);
                                    Intent k = new Intent(getApplicationContext(), MyVideos.class);
                                    k.putExtra("id", video);
                                    k.putExtra("key", PostKey);
                                    k.putExtra("from", "video");
                                    k.putExtra("theme",theme);
                                    startActivity(k);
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

                });

            }
        };
        eortokRecycler.setAdapter(eortokvideos);


        // Same logic again over the audition node. Only the order of the putExtra calls differs,
        // which leaves the Intent's contents unchanged.
        FirebaseRecyclerAdapter<VideoAdapter, VideoCompetitionActivity.notificationsAdapterHolder4> auditionvideos = new
                FirebaseRecyclerAdapter<VideoAdapter, VideoCompetitionActivity.notificationsAdapterHolder4>(
                VideoAdapter.class,
                R.layout.thubnaillayout,
                VideoCompetitionActivity.notificationsAdapterHolder4.class,
                audition
        ) {
            @Override
            protected void populateViewHolder(VideoCompetitionActivity.notificationsAdapterHolder4 viewHolder, VideoAdapter model, int position) {
                final String PostKey = getRef(position).getKey();
                audition.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        String id = dataSnapshot.child("id").getValue(String.class);
                        tok.child(id).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                String thumbnail = dataSnapshot.child("thumbnail").getValue(String.class);
                                Glide.with(getApplicationContext()).load(thumbnail).into(viewHolder.imageView);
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

                viewHolder.view.setOnClickListener((view) -> {

                    audition.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            String key = dataSnapshot.child("id").getValue(String.class);
                            asset.child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    String video = dataSnapshot.child("id").getValue(String.class);
                                    Intent k = new Intent(getApplicationContext(), MyVideos.class);
                                    k.putExtra("id", video);
                                    k.putExtra("theme", theme);
                                    k.putExtra("key", PostKey);
                                    k.putExtra("from", "video");
                                    startActivity(k);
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

                });

            }
        };
        auditionRecycler.setAdapter(auditionvideos);

        // Adapter over the dance node. It is attached to recentRecycler, so the strip headed by
        // recentText shows dance entries.
        FirebaseRecyclerAdapter<VideoAdapter, VideoCompetitionActivity.notificationsAdapterHolder4> danceVideo = new
                FirebaseRecyclerAdapter<VideoAdapter, VideoCompetitionActivity.notificationsAdapterHolder4>(
                        VideoAdapter.class,
                        R.layout.thubnaillayout,
                        VideoCompetitionActivity.notificationsAdapterHolder4.class,
                        dance
                ) {
                    @Override
                    protected void populateViewHolder(VideoCompetitionActivity.notificationsAdapterHolder4 viewHolder, VideoAdapter model, int position) {
                        final String PostKey = getRef(position).getKey();
                        dance.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                String id = dataSnapshot.child("id").getValue(String.class);
                                tok.child(id).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        String thumbnail = dataSnapshot.child("thumbnail").getValue(String.class);
                                        Glide.with(getApplicationContext()).load(thumbnail).into(viewHolder.imageView);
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

                        viewHolder.view.setOnClickListener((view) -> {

                            dance.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    String key = dataSnapshot.child("id").getValue(String.class);
                                    asset.child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            String video = dataSnapshot.child("id").getValue(String.class);
                                            Intent k = new Intent(getApplicationContext(), MyVideos.class);
                                            k.putExtra("theme", theme);
                                            k.putExtra("id", video);
                                            k.putExtra("key", PostKey);
                                            k.putExtra("from", "video");
                                            startActivity(k);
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

                        });

                    }
                };
        recentRecycler.setAdapter(danceVideo);


        catRecycler.setAdapter(catadapter);
    }

    private void firebaseUserSearch(String searchbox) {
        // prefix match on username
        final Query firebaseSearchQuery = allusers.orderByChild("username").startAt(searchbox);
        Query s = firebaseSearchQuery.endAt(searchbox + "\uf8ff");
        // A new adapter is built and attached on every call, so each keystroke replaces the list
        // shown in profiles with one bound to the new query; the last one stops following its own.
        if (searchAdapter != null) searchAdapter.cleanup();
        // Each row shows the username from the mapped Users model right away. It then fills the
        // avatar and the tags subtitle from one single-value read of the same user's child.
        FirebaseRecyclerAdapter<Users, VideoCompetitionActivity.notificationsAdapterHolder3> adapter = new FirebaseRecyclerAdapter<Users, VideoCompetitionActivity.notificationsAdapterHolder3>(
                Users.class,
                R.layout.allusers,
                VideoCompetitionActivity.notificationsAdapterHolder3.class,
                s
        ) {
            @Override
            protected void populateViewHolder(VideoCompetitionActivity.notificationsAdapterHolder3 viewHolder, Users model, int position) {
                final String PostKey = getRef(position).getKey();

                String name = model.getUsername();
                viewHolder.setName(name);

                // pics supplies the avatar URL and tags supplies the subtitle. The spinner is
                // hidden when any row's details arrive. If no username matches, no row binds and
                // the spinner keeps turning until the text changes.
                allusers.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        String image = dataSnapshot.child("pics").getValue(String.class);
                        String by = dataSnapshot.child("tags").getValue(String.class);
                        viewHolder.by.setText(by);
                        load.setVisibility(View.INVISIBLE);
                        load.clearAnimation();
                        Glide.with(getApplicationContext()).load(image).into(viewHolder.imageView);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
                // theme is fixed for the activity's lifetime, so every row in a given adapter gets
                // the same text colours.
                if (theme.equals("Light")) {
                    viewHolder.name.setTextColor(Color.BLACK);
                    viewHolder.by.setTextColor(Color.BLACK);
                    viewHolder.button.setTextColor(Color.BLACK);
                }

                // The button reads the user's id field at tap time and opens UserProfileTok with
                // it as uuid. The database key of the child is not passed.
                viewHolder.button.setOnClickListener((View) -> {
                    allusers.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            String id = dataSnapshot.child("id").getValue(String.class);
                            Intent k = new Intent(getApplicationContext(), UserProfileTok.class);
                            k.putExtra("theme", theme);
                            k.putExtra("uuid", id);
                            startActivity(k);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                });

            }

        };
        // The adapter is attached before the field is updated, so when onDestroy runs,
        // searchAdapter names the adapter that profiles shows.
        profiles.setAdapter(adapter);
        searchAdapter = adapter;
    }

    @Override
    protected void onDestroy() {
        // Calls cleanup only on the adapter searchAdapter still holds. Each earlier search adapter
        // was cleaned up when the next search replaced it.
        super.onDestroy();
        if (searchAdapter != null) searchAdapter.cleanup();
    }

    /**
     * Sets or clears the given bits in the window's flags, then calls setAttributes to apply the
     * change. For example, flags 1100 in binary with bits 0100 and on false gives 1000; bits 0001
     * with on true gives 1101.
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
        // Adds nothing to the default back behaviour.
        super.onBackPressed();
    }
}
