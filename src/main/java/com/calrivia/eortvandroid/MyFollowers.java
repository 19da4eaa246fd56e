/*
 * Shows, in a RecyclerView, either the follower list or the following list of the user whose id
 * arrives in the launching intent, with a username prefix search over the active list. Each list
 * is a FirebaseRecyclerAdapter bound to that user's "Follower Accounts" or "Following Accounts"
 * node. Each time a row is bound, the code reads that entry again for its "id", then loads that
 * account's picture, tags and username from the "Users" root. Two tab labels switch lists, and the
 * visibility of their indicator views is the only record of which tab is active; the search reads
 * it to choose its node. Every new adapter goes through show(), so one adapter at a time stays
 * attached, and the last one is cleaned up in onDestroy.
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calrivia.eortvandroid.VideoCompetitionActivity.notificationsAdapterHolder3;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

public class MyFollowers extends AppCompatActivity
{
    /**
     * Holds the "theme" extra. Only the exact value "Light" switches views to black text on light
     * backgrounds; any other value keeps the layout's own colours.
     */
    private String theme;
    /**
     * Progress indicator that is hidden only when a row is bound, so while a list has no entries
     * it stays visible.
     */
    private ProgressBar load;
    private RecyclerView profiles;
    /**
     * user points at Users/<id> for the account whose lists are shown; allusers is the Users root,
     * used to look up each listed account by the id stored in its entry.
     */
    private DatabaseReference user, allusers;
    /**
     * Indicator views under the two tabs. Besides marking the tab, browseView being VISIBLE is how
     * firebaseUserSearch tells that the followers tab is active.
     */
    private View browseView, rankssView;
    /**
     * The adapter currently set on profiles, kept so that show() and onDestroy can call cleanup on
     * it.
     */
    private FirebaseRecyclerAdapter<Users, notificationsAdapterHolder3> shown;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_followers);
        // Clears the translucent-status flag and makes the status bar transparent. Together with
        // the LAYOUT_FULLSCREEN flags set below, this lets the layout draw behind the status bar.
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        RelativeLayout mainrel = findViewById(R.id.mainrel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        // Requires the intent to carry extras. requireNonNull throws if there are none, and a
        // missing "key", "id" or "theme" string leads to a NullPointerException further down, at
        // the equals calls or at child(id).
        String key = Objects.requireNonNull(getIntent().getExtras()).getString("key");
        String id = Objects.requireNonNull(getIntent().getExtras()).getString("id");
        theme = Objects.requireNonNull(getIntent().getExtras()).getString("theme");
        Typeface tfy = Typeface.createFromAsset(this.getAssets(), "fonts/Frutiger_bold.ttf");
        FirebaseAuth.getInstance().getUid();
        load = findViewById(R.id.load);
        EditText textView35 = findViewById(R.id.textView35);
        // Each text change rebuilds the list through firebaseUserSearch, which builds its query
        // from the box's current text rather than from the callback arguments.
        textView35.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search runs here and again in afterTextChanged for the same edit. Each
                // keystroke therefore builds two adapters in turn, and show() replaces the first
                // with the second.
                String search = textView35.getText().toString();
                firebaseUserSearch(search);
            }

            @Override
            public void afterTextChanged(Editable s) {

                String search = textView35.getText().toString();
                firebaseUserSearch(search);
            }
        });
        profiles = findViewById(R.id.profiles);
        profiles.setLayoutManager(linearLayoutManager);
        // The database path comes from the "id" extra, so these lists belong to the account passed
        // in, which need not be the signed-in user.
        user = FirebaseDatabase.getInstance().getReference("Users").child(id);
        allusers = FirebaseDatabase.getInstance().getReference("Users");
        TextView browse = findViewById(R.id.browse);
        TextView rankss = findViewById(R.id.rankss);
        CardView cards = findViewById(R.id.cardss);
        // Light theme: dark status bar icons, a white page, black tab and search text, and a grey
        // search card. The else branch keeps the layout's colours and only sets the fullscreen
        // layout flags.
        if (theme.equals("Light"))
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            mainrel.setBackgroundColor(Color.WHITE);
            browse.setTextColor(Color.BLACK);
            rankss.setTextColor(Color.BLACK);
            cards.setCardBackgroundColor(Color.parseColor("#E1E1E1"));
            textView35.setHintTextColor(Color.BLACK);
            textView35.setTextColor(Color.BLACK);
        }
        else
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        browseView = findViewById(R.id.browseview);
        rankssView = findViewById(R.id.rankssview);
        // Any key other than "Followers" opens the following tab. Setting the indicator visibility
        // before loading matters because the search later reads it to pick the node.
        if (key.equals("Followers"))
        {
            browseView.setVisibility(View.VISIBLE);
            rankssView.setVisibility(View.INVISIBLE);
            followers();
        } else
        {
            browseView.setVisibility(View.INVISIBLE);
            rankssView.setVisibility(View.VISIBLE);
            following();
        }
        // Switching tabs loads the full unfiltered list of that tab. Any text left in the search
        // box is not applied again until it changes.
        browse.setOnClickListener(v ->
        {
            browseView.setVisibility(View.VISIBLE);
            rankssView.setVisibility(View.INVISIBLE);
            followers();
        });
        rankss.setOnClickListener(v ->
        {
            browseView.setVisibility(View.INVISIBLE);
            rankssView.setVisibility(View.VISIBLE);
            following();
        });
        browse.setTypeface(tfy);
        rankss.setTypeface(tfy);
    }

    // Prefix search on username within the currently selected tab
    private void firebaseUserSearch(String search)
    {
        FirebaseRecyclerAdapter<Users, notificationsAdapterHolder3> notificationsAdapterHolder3FirebaseRecyclerAdapter;
        // Searches follower entries when the followers indicator is showing, otherwise following
        // entries.
        if(browseView.getVisibility() == View.VISIBLE)
        {
            notificationsAdapterHolder3FirebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Users, notificationsAdapterHolder3>(Users.class,R.layout.allusers,notificationsAdapterHolder3.class, user.child("Follower Accounts").orderByChild("username").startAt(search).endAt(search + "\uf8ff")) {
                @Override
                protected void populateViewHolder(@NonNull notificationsAdapterHolder3 viewHolder, @NonNull Users model, int position) {
                    // post_key is the entry's key under the list node. The bound model is not
                    // read; the row is filled from the fresh reads below.
                    String post_key = getRef(position).getKey();
                    load.setVisibility(View.INVISIBLE);
                    // Reads the entry once to get the "id" of the listed account, then reads
                    // Users/<id> for that account's picture ("pics"), caption ("tags") and name
                    // ("username"). The row changes only when both reads finish, and Glide loads
                    // the picture with the application context.
                    user.child("Follower Accounts").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            String iid = snapshot.child("id").getValue(String.class);
                            allusers.child(iid).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    String pics = snapshot.child("pics").getValue(String.class);
                                    String caption = snapshot.child("tags").getValue(String.class);
                                    String title = snapshot.child("username").getValue(String.class);
                                    viewHolder.by.setText(caption);
                                    viewHolder.name.setText(title);
                                    Glide.with(getApplicationContext())
                                            .load(pics)
                                            .into(viewHolder.imageView);
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            });
                            // Runs after the outer entry read, not after the profile read. On a
                            // light theme, row text turns black even while the profile fetch is
                            // still pending.
                            if (theme.equals("Light"))
                            {
                                viewHolder.name.setTextColor(Color.BLACK);
                                viewHolder.by.setTextColor(Color.BLACK);
                                viewHolder.button.setTextColor(Color.BLACK);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                    // Reads the entry's "id" again at click time and opens UserProfileTok, passing
                    // the entry key as "key", the account id as "uuid" and the current theme.
                    viewHolder.button.setOnClickListener(view ->
                            user.child("Follower Accounts").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    String iid = snapshot.child("id").getValue(String.class);
                                    Intent intent = new Intent(getApplicationContext(), UserProfileTok.class);
                                    intent.putExtra("key", post_key);
                                    intent.putExtra("uuid", iid);
                                    intent.putExtra("theme", theme);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            }));
                }
            };
            // Each call replaces the RecyclerView adapter with a new one; show() cleans up the old.
            show(notificationsAdapterHolder3FirebaseRecyclerAdapter);
        }else
        {
            // Same row binding and click handling as above, but the prefix range runs over
            // "Following Accounts".
            notificationsAdapterHolder3FirebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Users, notificationsAdapterHolder3>(Users.class,R.layout.allusers,notificationsAdapterHolder3.class, user.child("Following Accounts").orderByChild("username").startAt(search).endAt(search + "\uf8ff")) {
                @Override
                protected void populateViewHolder(@NonNull notificationsAdapterHolder3 viewHolder, @NonNull Users model, int position) {
                    String post_key = getRef(position).getKey();
                    load.setVisibility(View.INVISIBLE);
                    user.child("Following Accounts").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            String iid = snapshot.child("id").getValue(String.class);
                            allusers.child(iid).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    String pics = snapshot.child("pics").getValue(String.class);
                                    String caption = snapshot.child("tags").getValue(String.class);
                                    String title = snapshot.child("username").getValue(String.class);
                                    viewHolder.by.setText(caption);
                                    viewHolder.name.setText(title);
                                    Glide.with(getApplicationContext())
                                            .load(pics)
                                            .into(viewHolder.imageView);
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            });
                            if (theme.equals("Light"))
                            {
                                viewHolder.name.setTextColor(Color.BLACK);
                                viewHolder.by.setTextColor(Color.BLACK);
                                viewHolder.button.setTextColor(Color.BLACK);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                    viewHolder.button.setOnClickListener(view -> user.child("Following Accounts").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            String iid = snapshot.child("id").getValue(String.class);
                            Intent intent = new Intent(getApplicationContext(), UserProfileTok.class);
                            intent.putExtra("key", post_key);
                            intent.putExtra("uuid", iid);
                            intent.putExtra("theme", theme);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    }));
                }
            };
            show(notificationsAdapterHolder3FirebaseRecyclerAdapter);
        }
    }
    /**
     * Builds an adapter over every entry in "Following Accounts" in the database's default key
     * order, without a username filter. Each row is filled by the same two-step read used by the
     * search.
     */
    private void following() {
        FirebaseRecyclerAdapter<Users, notificationsAdapterHolder3> notificationsAdapterHolder3FirebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Users, notificationsAdapterHolder3>(Users.class,R.layout.allusers,notificationsAdapterHolder3.class,user.child("Following Accounts")) {
            @Override
            protected void populateViewHolder(@NonNull notificationsAdapterHolder3 viewHolder, @NonNull Users model, int position) {
                // The entry key is needed both for the entry read and for the profile screen
                // opened from the button.
                String post_key = getRef(position).getKey();
                load.setVisibility(View.INVISIBLE);
                user.child("Following Accounts").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        String iid = snapshot.child("id").getValue(String.class);
                        // Looks up the listed account under the Users root by the id stored in the
                        // entry, not by the entry key.
                        allusers.child(iid).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                String pics = snapshot.child("pics").getValue(String.class);
                                String caption = snapshot.child("tags").getValue(String.class);
                                String title = snapshot.child("username").getValue(String.class);
                                viewHolder.by.setText(caption);
                                viewHolder.name.setText(title);
                                Glide.with(getApplicationContext())
                                        .load(pics)
                                        .into(viewHolder.imageView);
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });
                        if (theme.equals("Light"))
                        {
                            viewHolder.name.setTextColor(Color.BLACK);
                            viewHolder.by.setTextColor(Color.BLACK);
                            viewHolder.button.setTextColor(Color.BLACK);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
                // Opens the profile of the account in this row; the "id" is fetched again on each
                // click instead of being kept from the binding.
                viewHolder.button.setOnClickListener(view -> user.child("Following Accounts").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        String iid = snapshot.child("id").getValue(String.class);
                        Intent intent = new Intent(getApplicationContext(), UserProfileTok.class);
                        intent.putExtra("key", post_key);
                        intent.putExtra("uuid", iid);
                        intent.putExtra("theme", theme);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                }));
            }
        };
        // Goes through show() so that the adapter set before this one stops listening to its
        // query.
        show(notificationsAdapterHolder3FirebaseRecyclerAdapter);
    }

    /** Puts adapter in the list in place of the last one, which stops following its query. */
    private void show(FirebaseRecyclerAdapter<Users, notificationsAdapterHolder3> adapter) {
        // Cleanup comes before the swap. Skipping it would leave the old adapter listening on its
        // query for each earlier tab switch or keystroke.
        if (shown != null) shown.cleanup();
        shown = adapter;
        profiles.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the listener of the last adapter shown, which no later show() call will
        // replace.
        if (shown != null) shown.cleanup();
    }

    /**
     * Mirror of following() over "Follower Accounts": lists every entry, fills each row from the
     * entry's "id" and the matching Users record, and opens that account's profile on click.
     */
    private void followers()
    {
        FirebaseRecyclerAdapter<Users, notificationsAdapterHolder3> notificationsAdapterHolder3FirebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Users, notificationsAdapterHolder3>(Users.class,R.layout.allusers,notificationsAdapterHolder3.class,user.child("Follower Accounts")) {
            @Override
            protected void populateViewHolder(@NonNull notificationsAdapterHolder3 viewHolder, @NonNull Users model, int position) {
                String post_key = getRef(position).getKey();
                load.setVisibility(View.INVISIBLE);
                // The entry is read again by key to get the "id", even though the adapter already
                // bound its data to model.
                user.child("Follower Accounts").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        String iid = snapshot.child("id").getValue(String.class);
                        allusers.child(iid).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                String pics = snapshot.child("pics").getValue(String.class);
                                String caption = snapshot.child("tags").getValue(String.class);
                                String title = snapshot.child("username").getValue(String.class);
                                viewHolder.by.setText(caption);
                                viewHolder.name.setText(title);
                                Glide.with(getApplicationContext())
                                        .load(pics)
                                        .into(viewHolder.imageView);
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });
                        if (theme.equals("Light"))
                        {
                            viewHolder.name.setTextColor(Color.BLACK);
                            viewHolder.by.setTextColor(Color.BLACK);
                            viewHolder.button.setTextColor(Color.BLACK);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
                // The intent carries the key of this follower entry and the follower's account id,
                // so UserProfileTok receives both.
                viewHolder.button.setOnClickListener(view -> user.child("Follower Accounts").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        String iid = snapshot.child("id").getValue(String.class);
                        Intent intent = new Intent(getApplicationContext(), UserProfileTok.class);
                        intent.putExtra("key", post_key);
                        intent.putExtra("uuid", iid);
                        intent.putExtra("theme", theme);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                }));
            }
        };
        // Replaces whatever list was shown, filtered or not, with the full follower list.
        show(notificationsAdapterHolder3FirebaseRecyclerAdapter);
    }
    /**
     * Sets or clears bits in the window's layout flags and applies them again with setAttributes.
     * For example, flags 0b0110 with bits 0b0100 and on false give 0b0110 & 0b1011 = 0b0010; other
     * flags are left as they were.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            // ANDing with the complement clears only the given bits, so clearing a flag that was
            // never set leaves flags unchanged.
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }
}
