/*
 * Shows the user's subscriptions from the realtime database under Users/<uid>/Subscriptions as a
 * list, or a subscribe button when there are none. onCreate reads the uid and theme extras, styles
 * the screen and attaches a lasting value listener on the user node. Each time that node reports a
 * Subscriptions child, show() swaps in a fresh adapter. Each row fetches its own record once to
 * fill its text, image and days remaining, and a tap reads the record again to either report that
 * the subscription has ended or open UpgradePlan. onDestroy detaches the listener held in
 * userListener and the adapter held in shown.
 */
package com.calrivia.eortvandroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class MySubscriptionActivity extends AppCompatActivity {

    /**
     * theme decides the colour scheme, and only the exact value "Light" gives dark text on white;
     * uid picks the database node and is passed on to every screen this activity starts.
     */
    private String theme, uid;
    private ImageView load;
    private RecyclerView recyclerView;
    private DatabaseReference user;
    private ValueEventListener userListener;
    /**
     * The adapter currently attached, kept so that the next show() or onDestroy can call cleanup
     * on it and release its database listening before it is dropped.
     */
    private FirebaseRecyclerAdapter<MovieAdapter, notificationsAdapterHolder> shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscription);
        // Clears the translucent-status flag, using the static helper below; the status bar is then
        // made transparent.
        setWindowFlag(MySubscriptionActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        load = findViewById(R.id.load);

        recyclerView = findViewById(R.id.rec);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // With both settings the list shows the adapter's items in reverse order, last child
        // first, filled from the top.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Frutiger_bold.ttf");
        Typeface face2 = Typeface.createFromAsset(getAssets(), "fonts/SF-Pro-Display-Heavy.otf");

        // requireNonNull throws if the activity was started with no extras; theme must also be
        // non-null, because equals is called on it below.
        uid = Objects.requireNonNull(getIntent().getExtras()).getString("uid");
        theme = Objects.requireNonNull(getIntent().getExtras()).getString("theme");

        TextView subs = findViewById(R.id.subs);
        final TextView now = findViewById(R.id.now);

        RelativeLayout main = findViewById(R.id.main);

        if (theme.equals("Light")) {
            subs.setTextColor(Color.BLACK);
            now.setTextColor(Color.BLACK);

            // LIGHT_STATUS_BAR gives dark status-bar icons so they stay visible on the white
            // background, and LAYOUT_FULLSCREEN lets content draw under the transparent status
            // bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            main.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Because the user listener stays attached while this activity lives, a subscription added
        // on the started screen refreshes this list when the user returns.
        now.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), SubscriptionActivity.class);
            intent.putExtra("uid", uid);
            startActivity(intent);
        });

        now.setTypeface(face);

        user = FirebaseDatabase.getInstance().getReference("Users").child(uid);

        // This is a persistent listener, so onDataChange runs again on every change under the user
        // node, and show() then builds a fresh adapter in place of the last one. onDestroy removes both.
        userListener = user.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The realtime database does not keep empty nodes, so removing the last
                // subscription makes this check fail and brings the subscribe button back.
                if (snapshot.child("Subscriptions").exists()) {
                    load.setVisibility(View.INVISIBLE);
                    now.setVisibility(View.INVISIBLE);

                    show();
                } else {
                    load.setVisibility(View.INVISIBLE);
                    now.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        subs.setTypeface(face2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        user.removeEventListener(userListener);
        if (shown != null) shown.cleanup();
    }

    /**
     * Calls cleanup on any earlier adapter before building a new one, so only one adapter listens
     * to Subscriptions at a time.
     */
    private void show() {
        recyclerView.setVisibility(View.VISIBLE);
        if (shown != null) shown.cleanup();
        // Each child of Subscriptions becomes one row inflated from subslayout; the model argument
        // is never read, and each row is filled by its own fetch instead.
        final FirebaseRecyclerAdapter<MovieAdapter, notificationsAdapterHolder> adapter = new FirebaseRecyclerAdapter<MovieAdapter, notificationsAdapterHolder>(MovieAdapter.class, R.layout.subslayout, notificationsAdapterHolder.class, user.child("Subscriptions")) {
            @Override
            protected void populateViewHolder(final notificationsAdapterHolder viewHolder, final MovieAdapter model, final int position) {
                load.setVisibility(View.INVISIBLE);

                // The row's child key names the subscription. It is used as the row tag, as the
                // path for both reads and as the "key" extra.
                final String post_key = getRef(position).getKey();

                final Query query1 = user.child("Subscriptions").child(post_key);
                // The tag records which subscription the row shows now; the fill callback compares
                // against it once its asynchronous read returns.
                viewHolder.view.setTag(post_key);

                // A tap starts a fresh single read, so the choice between the ended message and
                // UpgradePlan uses current data rather than the values shown at bind time.
                viewHolder.view.setOnClickListener(v -> query1.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The name field holds the end date as text; requireNonNull throws if it
                        // is missing.
                        String name = Objects.requireNonNull(dataSnapshot.child("name").getValue(String.class));

                        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyy");
                        Date streamDate, currentDate;
                        long diff;

                        try {
                            currentDate = Calendar.getInstance().getTime();

                            // A name that does not parse throws ParseException, which is only
                            // printed, so the tap then does nothing.
                            streamDate = Objects.requireNonNull(dateFormat.parse(name));
                            diff = streamDate.getTime() - currentDate.getTime();

                            // TimeUnit.DAYS.convert truncates toward zero: an end 36 hours ahead
                            // gives 1 and opens UpgradePlan, while one 20 hours ahead gives 0 and
                            // counts as ended, as does any past date.
                            if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) <= 0) {
                                Toast.makeText(getApplicationContext(), "This Subscription Has Ended", Toast.LENGTH_LONG).show();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), UpgradePlan.class);
                                intent.putExtra("uid", uid);
                                intent.putExtra("key", post_key);
                                startActivity(intent);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                }));

                // The read is asynchronous, so its callback may run after the row has been bound
                // to another key; the tag check inside guards against that.
                query1.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // A row recycled for another subscription meanwhile keeps that one.
                        if (!post_key.equals(viewHolder.view.getTag())) return;
                        String name = Objects.requireNonNull(dataSnapshot.child("name").getValue(String.class));
                        String image = Objects.requireNonNull(dataSnapshot.child("image").getValue(String.class));
                        String by = Objects.requireNonNull(dataSnapshot.child("by").getValue(String.class));

                        viewHolder.setby(by);

                        // Only the light theme recolours the text; in other themes the layout's
                        // own colours are kept.
                        if (theme.equals("Light")) {
                            viewHolder.name.setTextColor(Color.parseColor("#000000"));
                            viewHolder.by.setTextColor(Color.parseColor("#1e1e1e"));
                        }

                        // Glide loads the image URL into the row asynchronously, tied to the
                        // application context rather than to this activity.
                        Glide.with(getApplicationContext()).load(image).into(viewHolder.imageView);

                        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date streamDate, currentDate;
                        long diff;

                        try {
                            currentDate = Calendar.getInstance().getTime();

                            streamDate = Objects.requireNonNull(dateFormat.parse(name));
                            diff = streamDate.getTime() - currentDate.getTime();

                            // The days are truncated the same way: an end 3 days and 5 hours ahead
                            // shows "3 days left" with the upgrade label, while 0 or fewer days
                            // shows "Subscription Ended" and hides the label.
                            if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) <= 0) {
                                viewHolder.setName("Subscription Ended");
                                viewHolder.upgrade.setVisibility(View.INVISIBLE);
                            } else {
                                viewHolder.setName(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + " days left");
                                viewHolder.upgrade.setVisibility(View.VISIBLE);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }
        };
        // The adapter is stored only after it is attached, so shown always refers to the list's
        // live adapter.
        recyclerView.setAdapter(adapter);
        shown = adapter;
    }

    /**
     * Holds the views of one subscription row. setName and setby look their TextView up again and
     * load the typeface from assets on every call rather than using the cached fields.
     */
    public static class notificationsAdapterHolder extends RecyclerView.ViewHolder {

        View view;
        TextView name, upgrade, by;
        ImageView imageView;

        public notificationsAdapterHolder(View itemView) {
            super(itemView);
            view = itemView;

            name = view.findViewById(R.id.name);
            by = view.findViewById(R.id.by);
            imageView = view.findViewById(R.id.image);
            upgrade = view.findViewById(R.id.upgrade);

            Typeface face = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger_bold.ttf");

            upgrade.setTypeface(face);
        }

        void setName(String string) {
            Typeface face = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger_bold.ttf");

            TextView name = view.findViewById(R.id.name);
            name.setText(string);
            name.setTypeface(face);
        }

        void setby(String string) {
            Typeface face = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Frutiger.ttf");

            TextView by = view.findViewById(R.id.by);
            by.setText(string);
            by.setTypeface(face);
        }
    }

    /**
     * Sets or clears the given bits in the window's layout flags and reapplies the attributes,
     * leaving all other bits as they were; for example, flags 1010 with bits 0010 and on false
     * become 1000.
     */
    public static void setWindowFlag(Activity activity, int bits, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (on) {
            layoutParams.flags = bits | layoutParams.flags;
        } else {
            layoutParams.flags = ~bits & layoutParams.flags;
        }
        window.setAttributes(layoutParams);
    }
}
