/*
 * Shows the account settings screen for the user whose id arrives in the "uid" intent extra,
 * working against that user's node under "Users" in the Firebase Realtime Database. One read at
 * start-up sets the three privacy toggles and decides whether the blocked-accounts list is shown.
 * A live adapter over the user's "Blocked Accounts" child fills that list, resolving each entry to
 * a profile through two chained reads. Tapping a toggle row writes the change straight back to the
 * database. The privacy page and the main settings scroll share one activity, and the fields below
 * let onBackPressed switch between them. The "theme" extra chooses light or default colours.
 */
package com.calrivia.eortvandroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

public class VideoProfileSettings extends AppCompatActivity {

    /**
     * Header title; its text changes between the main settings page and the privacy page.
     */
    private TextView set;
    private RelativeLayout privacyLayout;
    private ScrollView settingsScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_profile_settings);
        // Clears the translucent-status flag so the transparent status-bar colour set next takes
        // effect, while the layout-fullscreen flags set later let content draw behind the bar.
        setWindowFlag(VideoProfileSettings.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // requireNonNull throws a NullPointerException when the intent carries no extras at all,
        // before any extra is read.
        Bundle bundle1 = Objects.requireNonNull(getIntent().getExtras());
        String uid = getIntent().getExtras().getString("uid");
        Bundle bundle2 = Objects.requireNonNull(getIntent().getExtras());
        String theme = getIntent().getExtras().getString("theme");

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Frutiger_bold.ttf");
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/SF-Pro-Display-Heavy.otf");

        // Root reference for this user; the toggles, the blocked list and the unblock action all
        // hang off it.
        DatabaseReference user = FirebaseDatabase.getInstance().getReference("Users").child(uid);

        ImageButton back = findViewById(R.id.back);

        back.setOnClickListener((v)-> onBackPressed());

        RelativeLayout passLayout, shareLayout, duetLayout, commentsLayout, tvpassLayout,
                rateLayout, inviteLayout;

        settingsScroll = findViewById(R.id.rel1);
        privacyLayout = findViewById(R.id.rel2);

        TextView invText, tvpasText, changeText, rateusText, comviewText, duText, sharingText, block;

        set = findViewById(R.id.set);

        RecyclerView rec = findViewById(R.id.blockrec);
        block = findViewById(R.id.block);
        set.setTypeface(tf);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        rec.setLayoutManager(layoutManager);
        // Combined with reverse layout, the list runs backwards, so the last child under "Blocked
        // Accounts" in database key order is drawn first, at the top.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);


        invText = findViewById(R.id.inv);
        changeText = findViewById(R.id.change);
        tvpasText = findViewById(R.id.tvpas);
        rateusText = findViewById(R.id.rateus);
        comviewText = findViewById(R.id.comview);
        duText = findViewById(R.id.du);
        sharingText = findViewById(R.id.sharing);

        invText.setTypeface(tf);
        changeText.setTypeface(tf);
        tvpasText.setTypeface(tf);
        block . setTypeface(tf);
        rateusText.setTypeface(tf);
        comviewText.setTypeface(tf);
        duText.setTypeface(tf);
        sharingText.setTypeface(tf);

        RelativeLayout mainLayout = findViewById(R.id.mainrel);

        // Only the exact string "Light" gets black text on white; any other value keeps the
        // colours from the layout XML.
        if (theme.equals("Light")){

            // LIGHT_STATUS_BAR makes the status-bar icons dark so they stay visible over the white
            // background.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            mainLayout.setBackgroundColor(Color.WHITE);

            set.setTextColor(Color.BLACK);
            invText.setTextColor(Color.BLACK);
            changeText.setTextColor(Color.BLACK);
            tvpasText.setTextColor(Color.BLACK);
            rateusText.setTextColor(Color.BLACK);
            comviewText.setTextColor(Color.BLACK);
            duText.setTextColor(Color.BLACK);
            sharingText.setTextColor(Color.BLACK);
            block.setTextColor(Color.BLACK);

        }

        else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        inviteLayout = findViewById(R.id.invite);
        tvpassLayout = findViewById(R.id.tvpass);
        rateLayout = findViewById(R.id.rate);
        passLayout = findViewById(R.id.pass);

        // Passes the theme on so the terms screen can match these colours.
        tvpassLayout .setOnClickListener((v)->{
            Intent intent = new Intent(getApplicationContext(), EORTOKTERMS.class);
            intent.putExtra("theme", theme);
            startActivity(intent);
        });

        shareLayout = findViewById(R.id.share);
        commentsLayout = findViewById(R.id.comments);
        duetLayout = findViewById(R.id.duetz);

        RadioButton r1 = findViewById(R.id.r1);
        RadioButton r2 = findViewById(R.id.r2);
        RadioButton r3 = findViewById(R.id.r3);

        Class<Users> usersClass = Users.class;
        Class<VideoCompetitionActivity.notificationsAdapterHolder3> notificationsAdapterHolder3Class = VideoCompetitionActivity.notificationsAdapterHolder3.class;

        DatabaseReference allusers = FirebaseDatabase.getInstance().getReference("Users");

        // The adapter stays subscribed to "Blocked Accounts", so rows appear or vanish as entries
        // are added or removed, including removals made by the Unblock button.
        rec.setAdapter(new FirebaseRecyclerAdapter<Users, VideoCompetitionActivity.notificationsAdapterHolder3>(usersClass, R.layout.allusers, notificationsAdapterHolder3Class, user.child("Blocked Accounts")) {
            @Override
            protected void populateViewHolder(VideoCompetitionActivity.notificationsAdapterHolder3 notificationsAdapterHolder3, Users users, int i) {
                // Key of the blocked entry; it is stored as the row's tag so the async callbacks
                // below can tell whether the recycled row still belongs to this entry.
                final String post_key = getRef(i).getKey();

                notificationsAdapterHolder3.setName(users.getUsername());

                notificationsAdapterHolder3.button.setText("Unblock");

                notificationsAdapterHolder3.itemView.setTag(post_key);
                // The entry's "id" child holds the blocked user's key under "Users", so two reads
                // are chained: first this entry, then that user's profile.
                user.child("Blocked Accounts").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A row recycled for another account meanwhile keeps that one.
                        if (!post_key.equals(notificationsAdapterHolder3.itemView.getTag())) return;

                        String id = snapshot.child("id").getValue(String.class);

                        allusers.child(id).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // Same recycling check as the outer read, because this second read
                                // can return after the row has been rebound.
                                if (!post_key.equals(notificationsAdapterHolder3.itemView.getTag())) return;

                                String pics = snapshot.child("pics").getValue(String.class);
                                String tags = snapshot.child("tags").getValue(String.class);
                                String usernamez2 = snapshot.child("username").getValue(String.class);

                                // Replaces the name set from the entry's own data with the
                                // username from the live profile, and fills the second line with
                                // the profile's "tags".
                                notificationsAdapterHolder3.by.setText(tags);
                                notificationsAdapterHolder3.name.setText(usernamez2);

                                Glide.with(getApplicationContext()).load(pics).into(notificationsAdapterHolder3.imageView);

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {}
                        });


                        // Row colours are set only after the first read returns, and only in the
                        // light theme.
                        if (theme.equals("Light")){
                            notificationsAdapterHolder3.name.setTextColor(Color.BLACK);
                            notificationsAdapterHolder3.by.setTextColor(Color.BLACK);
                            notificationsAdapterHolder3.button.setTextColor(Color.BLACK);
                        }

                        // Reads the entry once more and then deletes it; the adapter then drops
                        // the row.
                        notificationsAdapterHolder3.button.setOnClickListener((v)-> user.child("Blocked Accounts").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                user.child("Blocked Accounts").child(post_key).removeValue();
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        }));

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });



            }
        });

        // A checked toggle means "allowed", which is stored as the absence of the child.
        // Unchecking writes "no"; re-checking removes the child. Until the start-up read returns,
        // a tap acts on the checked state from the layout XML.
        commentsLayout.setOnClickListener((v)->{

            if (r1.isChecked()){
                r1.setChecked(false);
                user.child("comments").setValue("no");
            }

            else {
                r1.setChecked(true);
                user.child("comments").removeValue();
            }

        });

        // Same scheme as comments, for the "duet" child.
        duetLayout.setOnClickListener((v)->{

            if (r2.isChecked()){
                r2.setChecked(false);
                user.child("duet").setValue("no");
            }

            else {
                r2.setChecked(true);
                user.child("duet").removeValue();
            }

        });

        // Same scheme as comments, for the "sharing" child.
        shareLayout.setOnClickListener((v)->{

            if (r3.isChecked()){
                r3.setChecked(false);
                user.child("sharing").setValue("no");
            }

            else {
                r3.setChecked(true);
                user.child("sharing").removeValue();
            }

        });

        // Single read, so changes made elsewhere while the screen is open are not reflected here.
        user.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // exists() treats any stored value as disabled. For example, a tap on a checked
                // comments row writes "no", and on the next visit this read finds the child and
                // leaves r1 unchecked.
                if (snapshot.child("comments").exists()){
                    r1.setChecked(false);
                }else {
                    r1.setChecked(true);
                }

                if (snapshot.child("duet").exists()){
                    r2.setChecked(false);
                }else {
                    r2.setChecked(true);
                }

                if (snapshot.child("sharing").exists()){
                    r3.setChecked(false);
                }else {
                    r3.setChecked(true);
                }

                // INVISIBLE keeps the header and list taking up layout space even when there are
                // no blocked accounts.
                if (snapshot.child("Blocked Accounts").exists()){
                    block.setVisibility(View.VISIBLE);
                    rec.setVisibility(View.VISIBLE);
                }else {
                    block.setVisibility(View.INVISIBLE);
                    rec.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Despite the field name, this row opens the privacy page inside this activity by swapping
        // visibility with the settings scroll; onBackPressed reverses the swap.
        inviteLayout.setOnClickListener((v)->{

            privacyLayout.setVisibility(View.VISIBLE);
            settingsScroll.setVisibility(View.INVISIBLE);
            set.setText("Privacy & Safety");

        });

        passLayout.setOnClickListener((v)-> {

            // ACTION_SEND with the message/rfc822 type narrows the chooser to apps that handle
            // email, and the support address is prefilled as the recipient.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@support.example"});
            emailIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailIntent, "Mail Us Via:"));

        });

        rateLayout.setOnClickListener((v)-> {

            String url = "https://play.google.com/store/apps/details?id=com.calrivia.eortvandroid";
            // ACTION_VIEW on the store URL lets the system pick an app that can open it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);

        });


    }

    /**
     * Sets or clears only the given bits in the window's flags and leaves every other flag as it
     * was. For example, with on false, `flags &= ~bits` removes exactly those bits. The changed
     * attributes only apply once they are passed back through setAttributes.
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

    /**
     * Both the system back key and the header's back button arrive here, so the two behave the
     * same.
     */
    @Override
    public void onBackPressed() {

        // Leave the privacy page first before closing the activity
        if (privacyLayout.getVisibility() == View.VISIBLE){
            privacyLayout.setVisibility(View.INVISIBLE);
            settingsScroll.setVisibility(View.VISIBLE);
            // Restores the title that the privacy row's handler replaced.
            set.setText("Account Settings");
        }else super.onBackPressed();

    }




}
