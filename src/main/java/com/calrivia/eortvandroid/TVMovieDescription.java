/*
 * Shows one show's detail screen on a TV layout. It fetches the show's metadata, episode list and
 * cast as three separate JSON files from the content server, then fills the views and two
 * horizontal lists from them. Episode clicks start TVVideoView: free episodes play at once, while
 * episodes marked paid first read the user's record in Firebase Realtime Database to check the
 * latest subscription end date and a single "Active Devices" slot holding the model name of the
 * device now streaming. An episode with a second link opens a hidden overlay card with two
 * buttons, one per link, instead of playing directly. The user reference, the overlay card and the
 * trailer link are fields because the asynchronous callbacks and onBackPressed use them after
 * onCreate returns; pressing back with the overlay hidden clears the device slot, and the database
 * also clears it when the connection drops.
 */
package com.calrivia.eortvandroid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TVMovieDescription extends AppCompatActivity {
    /**
     * Overlay card holding the two version buttons; it is made visible when a chosen episode has a
     * link2 and hidden again by the first back press.
     */
    private CardView diss;
    /**
     * Points at Users/<uid>; the paid-episode check reads it and onBackPressed deletes its "Active
     * Devices" child, so it has to be assigned in onCreate before any click or back press can
     * happen.
     */
    private DatabaseReference user;
    /**
     * Trailer URL from the show JSON; stays null until the first request answers, and stays null
     * for good if that JSON has no "trailer" key.
     */
    private String trailerlink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_v_movie_description);
        // The launching intent must carry extras; requireNonNull throws NullPointerException and
        // the screen fails to open if none were passed. key2 names the show's files on the content
        // server.
        Bundle extras = getIntent().getExtras();
        String key1 = Objects.requireNonNull(extras).getString("key1");
        Bundle extras1 = getIntent().getExtras();
        String uid = Objects.requireNonNull(extras1).getString("uid");
        Bundle extras2 = getIntent().getExtras();
        String key2 = Objects.requireNonNull(extras2).getString("key2");
        // createFromAsset throws if a font file is absent, so these paths have to match the asset
        // folder exactly.
        Typeface frutigerBold = Typeface.createFromAsset(getAssets(), "fonts/Frutiger_bold.ttf");
        Typeface name_st = Typeface.createFromAsset(getAssets(), "fonts/SF-Pro-Display-Heavy.otf");
        Typeface des = Typeface.createFromAsset(getAssets(), "fonts/Frutiger.ttf");
        ImageView image = findViewById(R.id.image);
        diss = findViewById(R.id.disss);
        ImageView insideimage = findViewById(R.id.insideimage);

        // The uid extra picks the user record; the same reference is reused for the subscription
        // read and for the device slot.
        user = FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
        // Registers a delete of the device slot that the database server runs itself when this
        // client's connection drops, so a crash or lost network does not leave the slot claimed by
        // this device.
        user.child("Active Devices").onDisconnect().removeValue();

        TextView name = findViewById(R.id.name);
        TextView genre = findViewById(R.id.genre);
        TextView des1 = findViewById(R.id.des);
        TextView cast = findViewById(R.id.cast);
        TextView eps = findViewById(R.id.eps);
        Button playtrailer = findViewById(R.id.button2);
        eps.setTypeface(frutigerBold);
        cast.setTypeface(frutigerBold);
        name.setTypeface(name_st);
        genre.setTypeface(frutigerBold);
        des1.setTypeface(des);
        // For key2 "abc" this requests <content_server>OriginalsJson/abc.json; the episode and
        // cast requests below use abcEpisodes.json and abcCast.json in the same folder.
        String url = getString(R.string.content_server) + "OriginalsJson/" + key2 + ".json";
        // Each of the three requests gets its own queue and runs independently, so metadata,
        // episodes and cast may fill in any order. Volley delivers responses and errors on the
        // main thread, so the listeners can set views directly; a failed request only prints its
        // message and leaves the views at their layout defaults.
        RequestQueue queue = Volley.newRequestQueue(TVMovieDescription.this);
        StringRequest jsObjRequest2 = new StringRequest
                (Request.Method.GET, url, response -> {
                    try {
                        // getString throws JSONException if any of image, name, type or des is
                        // missing, which jumps to the catch and leaves every view after that point
                        // unset.
                        JSONObject parentObject = new JSONObject(response);
                        String image2 = parentObject.getString("image");
                        String name2 = parentObject.getString("name");
                        String genre2 = parentObject.getString("type");
                        String des2 = parentObject.getString("des");
                        // The same image URL feeds both the backdrop and the inner picture.
                        Glide.with(getApplicationContext()).load(image2).into(image);
                        Glide.with(getApplicationContext()).load(image2).into(insideimage);
                        des1.setText(des2);
                        name.setText(name2);
                        genre.setText(genre2);
                        // The trailer key is optional; without it trailerlink stays null and the
                        // trailer button does nothing.
                        if (parentObject.has("trailer")) {
                            trailerlink = parentObject.getString("trailer");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> System.out.println(error.getLocalizedMessage())) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };
        // 15000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        jsObjRequest2.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsObjRequest2);
        DatabaseReference one = FirebaseDatabase.getInstance().getReference("All Shows").child(extras.getString("key1")).child(key2);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView feed = findViewById(R.id.receps);
        feed.setLayoutManager(horizontalLayoutManager);
        String url2 = getString(R.string.content_server) + "OriginalsJson/" + key2 + "Episodes.json";
        RequestQueue queue2 = Volley.newRequestQueue(TVMovieDescription.this);
        StringRequest strRequest = new StringRequest
                (Request.Method.GET, url2, response -> {

                    //we need to parse the response data as an array first then for each object we found to resolve the other fields
                    try {
                        // The response must be a JSON array of episode objects. If any entry lacks
                        // image, name, link or id, getString throws and the whole loop aborts, so
                        // no adapter is set and no episode is shown.
                        JSONArray jsonArray = new JSONArray(response);
                        List<EpisodesItems> listAppFeed = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject genreObject = jsonArray.getJSONObject(i);
                            EpisodesItems appSeries = new EpisodesItems();
                            appSeries.image = genreObject.getString("image");
                            appSeries.name = genreObject.getString("name");
                            appSeries.link = genreObject.getString("link");
                            appSeries.id = genreObject.getString("id");
                            // Optional keys get fallbacks so later code can compare strings
                            // without null checks: "no" for paid, link2, srt and srt2, "0" for the
                            // four skip times. An entry with only image, name, link and id ends
                            // with paid "no" and link2 "no", so a click plays link directly.
                            if (genreObject.has("paid")) {
                                appSeries.paid = genreObject.getString("paid");
                            } else {
                                appSeries.paid = "no";
                            }
                            if (genreObject.has("link2")) {
                                appSeries.link2 = genreObject.getString("link2");
                            } else {
                                appSeries.link2 = "no";
                            }
                            if (genreObject.has("skipat2")) {
                                appSeries.skipat2 = genreObject.getString("skipat2");

                            } else {
                                appSeries.skipat2 = "0";
                            }
                            if (genreObject.has("skipto2")) {
                                appSeries.skipto2 = genreObject.getString("skipto2");
                            } else {
                                appSeries.skipto2 = "0";
                            }
                            if (genreObject.has("skipat")) {
                                appSeries.skipat = genreObject.getString("skipat");
                            } else {
                                appSeries.skipat = "0";
                            }
                            if (genreObject.has("skipto")) {
                                appSeries.skipto = genreObject.getString("skipto");
                            } else {
                                appSeries.skipto = "0";
                            }
                            if (genreObject.has("srt")) {
                                appSeries.srt1 = genreObject.getString("srt");

                            } else {
                                appSeries.srt1 = "no";
                            }
                            if (genreObject.has("srt2")) {
                                appSeries.srt2 = genreObject.getString("srt2");

                            } else {
                                appSeries.srt2 = "no";
                            }


                            listAppFeed.add(appSeries);
                        }
                        // TVMovieHolder binds each row's click to this listener, passing that
                        // row's EpisodesItems.
                        feed.setAdapter(new TVMovieHolder(TVMovieDescription.this, listAppFeed, new TVMovieHolder.OnItemClickListener() {
                            @Override
                            public void onItemClick(EpisodesItems item) {
                                // Only the exact string "yes" triggers the subscription check; any
                                // other value, including the default "no", takes the free branch.
                                if (item.paid.equals("yes")) {
                                    // One-time read of the whole user record; this snapshot, taken
                                    // before the subscription query, is the one the device-slot
                                    // check below uses.
                                    user.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot userSnapshot) {
                                            // Without a Subscriptions child the user gets the
                                            // toast in the else branch and nothing plays.
                                            if (userSnapshot.child("Subscriptions").exists()) {
                                                // Current time is captured before the second query
                                                // and compared with the stored end date.
                                                Date today = Calendar.getInstance().getTime();
                                                // limitToLast(1) under the default key ordering
                                                // returns only the last subscription child by key,
                                                // so the loop body runs at most once. That child's
                                                // "name" value is read as the end date.
                                                user.child("Subscriptions").limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                        for (DataSnapshot dataSnapshot1 : snapshot.getChildren()) {
                                                            String end = dataSnapshot1.child("name").getValue(String.class);
                                                            // The pattern reads day-month-year, so "25-12-2030"
                                                            // parses to midnight at the start of that day in the
                                                            // device's time zone.
                                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyy");
                                                            Date endDate;
                                                            try {
                                                                endDate = simpleDateFormat.parse(end);
                                                                long difference = Objects.requireNonNull(endDate).getTime() - today.getTime();
                                                                // convert truncates toward zero. With the end date
                                                                // tomorrow at 00:00 and the time now 15:00, the
                                                                // difference is 9 hours, giving 0 days, which counts
                                                                // as no active subscription; the end date has to be
                                                                // at least 24 hours away to pass. A past end date
                                                                // gives a negative count.
                                                                long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
                                                                if (days <= 0) {
                                                                    Toast.makeText(getApplicationContext(), "No Active Subscriptions Found", Toast.LENGTH_LONG).show();
                                                                } else {
                                                                    // Empty slot: this device claims it by writing its
                                                                    // model name, then goes on to play.
                                                                    if (!userSnapshot.hasChild("Active Devices")) {
                                                                        String active = Build.MODEL;
                                                                        user.child("Active Devices").setValue(active);
                                                                        // Any link2 other than "no" means two versions
                                                                        // exist, so the user picks one in the overlay
                                                                        // instead of playback starting.
                                                                        if (!item.link2.equals("no")) {

                                                                            // One bounce animation is shared by both buttons.
                                                                            // Focus moves to the family button first so a
                                                                            // remote's D-pad starts there.
                                                                            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                                                                            diss.setVisibility(View.VISIBLE);
                                                                            Button family = findViewById(R.id.fam);
                                                                            Button original = findViewById(R.id.orig);
                                                                            family.requestFocus();
                                                                            family.startAnimation(animation);
                                                                            // On focus each button hides the soft keyboard and
                                                                            // bounces; losing focus stops its animation.
                                                                            family.setOnFocusChangeListener((v, hasFocus) -> {
                                                                                if (hasFocus) {
                                                                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                                    imm.hideSoftInputFromWindow(family.getWindowToken(), 0);
                                                                                    family.startAnimation(animation);
                                                                                } else {
                                                                                    family.clearAnimation();
                                                                                }
                                                                            });
                                                                            original.setOnFocusChangeListener((v, hasFocus) -> {
                                                                                if (hasFocus) {
                                                                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                                    imm.hideSoftInputFromWindow(original.getWindowToken(), 0);
                                                                                    original.startAnimation(animation);
                                                                                } else {
                                                                                    original.clearAnimation();
                                                                                }
                                                                            });
                                                                            // The family button plays link2 and the original
                                                                            // button plays link, each passed to TVVideoView
                                                                            // under the "id" extra. These listeners are
                                                                            // reassigned every time an episode opens the
                                                                            // overlay, so the buttons always play the most
                                                                            // recently clicked episode.
                                                                            family.setOnClickListener(v -> {
                                                                                final String vid = item.link2;
                                                                                Intent myIntent = new Intent(getApplicationContext(), TVVideoView.class);
                                                                                myIntent.putExtra("id", vid);
                                                                                startActivity(myIntent);
                                                                            });
                                                                            original.setOnClickListener(v -> {
                                                                                final String vid = item.link;
                                                                                Intent myIntent = new Intent(getApplicationContext(), TVVideoView.class);
                                                                                myIntent.putExtra("id", vid);
                                                                                startActivity(myIntent);
                                                                            });

                                                                        } else {
                                                                            // No second link: play the main link at once.
                                                                            final String vid = item.link;
                                                                            Intent myIntent = new Intent(getApplicationContext(), TVVideoView.class);
                                                                            myIntent.putExtra("id", vid);
                                                                            startActivity(myIntent);

                                                                        }
                                                                    } else {
                                                                        // Slot already taken: the stored model name is
                                                                        // compared with this device's Build.MODEL, and the
                                                                        // match is on that model string alone.
                                                                        String device = userSnapshot.child("Active Devices").getValue(String.class);
                                                                        String Currentactive = Build.MODEL;
                                                                        // On a match the same value is written back and
                                                                        // playback goes ahead exactly as for an empty slot.
                                                                        if (Currentactive.equals(device)) {
                                                                            user.child("Active Devices").setValue(Currentactive);
                                                                            if (!item.link2.equals("no")) {
                                                                                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                                                                                diss.setVisibility(View.VISIBLE);
                                                                                Button family = findViewById(R.id.fam);
                                                                                Button original = findViewById(R.id.orig);
                                                                                family.requestFocus();
                                                                                family.startAnimation(animation);
                                                                                family.setOnFocusChangeListener((v, hasFocus) -> {
                                                                                    if (hasFocus) {
                                                                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                                        imm.hideSoftInputFromWindow(family.getWindowToken(), 0);
                                                                                        family.startAnimation(animation);
                                                                                    } else {
                                                                                        family.clearAnimation();
                                                                                    }
                                                                                });
                                                                                original.setOnFocusChangeListener((v, hasFocus) -> {
                                                                                    if (hasFocus) {
                                                                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                                        imm.hideSoftInputFromWindow(original.getWindowToken(), 0);
                                                                                        original.startAnimation(animation);
                                                                                    } else {
                                                                                        original.clearAnimation();
                                                                                    }
                                                                                });
                                                                                family.setOnClickListener(v -> {
                                                                                    final String vid = item.link2;
                                                                                    Intent myIntent = new Intent(getApplicationContext(), TVVideoView.class);
                                                                                    myIntent.putExtra("id", vid);
                                                                                    startActivity(myIntent);
                                                                                });
                                                                                original.setOnClickListener(v -> {
                                                                                    final String vid = item.link;
                                                                                    Intent myIntent = new Intent(getApplicationContext(), TVVideoView.class);
                                                                                    myIntent.putExtra("id", vid);
                                                                                    startActivity(myIntent);
                                                                                });

                                                                            } else {
                                                                                final String vid = item.link;
                                                                                Intent myIntent = new Intent(getApplicationContext(), TVVideoView.class);
                                                                                myIntent.putExtra("id", vid);
                                                                                startActivity(myIntent);

                                                                            }

                                                                        } else {
                                                                            // A different model holds the slot: the toast names
                                                                            // it and nothing plays.
                                                                            Toast.makeText(getApplicationContext(), "Video Streaming Is Already Being Done On " + device, Toast.LENGTH_LONG).show();
                                                                        }
                                                                    }


                                                                }

                                                            } catch (ParseException e) {
                                                                // An end date that does not parse is only printed;
                                                                // no toast is shown and nothing plays.
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }

                                                    // A cancelled read does nothing, so the click gives
                                                    // no feedback.
                                                    @Override
                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                    }
                                                });
                                            } else {
                                                Toast.makeText(getApplicationContext(), "No Active Subscriptions Founds", Toast.LENGTH_LONG).show();

                                            }
                                        }

                                        // Same as the inner listener: a cancelled read of the user
                                        // record ends the click with no message.
                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {

                                        }
                                    });

                                } else {
                                    // Free episodes use the same overlay-or-play choice without
                                    // reading the database or claiming the device slot.
                                    if (!item.link2.equals("no")) {

                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                                        diss.setVisibility(View.VISIBLE);
                                        Button family = findViewById(R.id.fam);
                                        Button original = findViewById(R.id.orig);
                                        family.requestFocus();
                                        family.startAnimation(animation);
                                        family.setOnFocusChangeListener((v, hasFocus) -> {
                                            if (hasFocus) {
                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(family.getWindowToken(), 0);
                                                family.startAnimation(animation);
                                            } else {
                                                family.clearAnimation();
                                            }
                                        });
                                        original.setOnFocusChangeListener((v, hasFocus) -> {
                                            if (hasFocus) {
                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(original.getWindowToken(), 0);
                                                original.startAnimation(animation);
                                            } else {
                                                original.clearAnimation();
                                            }
                                        });
                                        family.setOnClickListener(v -> {
                                            final String vid = item.link2;
                                            Intent myIntent = new Intent(getApplicationContext(), TVVideoView.class);
                                            myIntent.putExtra("id", vid);
                                            startActivity(myIntent);
                                        });
                                        original.setOnClickListener(v -> {
                                            final String vid = item.link;
                                            Intent myIntent = new Intent(getApplicationContext(), TVVideoView.class);
                                            myIntent.putExtra("id", vid);
                                            startActivity(myIntent);
                                        });

                                    } else {
                                        final String vid = item.link;
                                        Intent myIntent = new Intent(getApplicationContext(), TVVideoView.class);
                                        myIntent.putExtra("id", vid);
                                        startActivity(myIntent);

                                    }

                                }
                            }
                        }));

                    } catch (JSONException e) {
                        // Malformed episode JSON is only printed; the episode list stays empty.
                        e.printStackTrace();
                    }
                }, error -> System.out.println(error.getLocalizedMessage())) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };


        // Same timeout and retry settings as the metadata request.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue2.add(strRequest);
        LinearLayoutManager horizontalLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView feed2 = findViewById(R.id.reccast);
        feed2.setLayoutManager(horizontalLayoutManager2);
        // Cast list for the same show, e.g. abcCast.json for key2 "abc".
        String url3 = getString(R.string.content_server) + "OriginalsJson/" + key2 + "Cast.json";
        RequestQueue queue3 = Volley.newRequestQueue(TVMovieDescription.this);
        StringRequest strRequest2 = new StringRequest
                (Request.Method.GET, url3, response -> {

                    //we need to parse the response data as an array first then for each object we found to resolve the other fields
                    try {
                        // Each cast entry needs both image and name; one entry missing either
                        // aborts the loop and no cast adapter is set.
                        JSONArray jsonArray = new JSONArray(response);
                        List<YTAdapter> listAppFeed = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject genreObject = jsonArray.getJSONObject(i);
                            YTAdapter appSeries = new YTAdapter();
                            appSeries.image = genreObject.getString("image");
                            appSeries.name = genreObject.getString("name");
                            listAppFeed.add(appSeries);
                        }
                        // CastAdapter receives the finished list in one call, so the cast row
                        // appears all at once.
                        feed2.setAdapter(new CastAdapter(TVMovieDescription.this, listAppFeed));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> System.out.println(error.getLocalizedMessage())) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return new byte[0];
            }
        };

        strRequest2.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue3.add(strRequest2);
        // A separate animation instance for the trailer button, so its bounce does not depend on
        // the episode overlay's buttons.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        // Same focus behaviour as the overlay buttons: hide the keyboard and bounce while focused.
        playtrailer.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(playtrailer.getWindowToken(), 0);
                playtrailer.startAnimation(animation);
            } else {
                playtrailer.clearAnimation();
            }
        });
        // Plays the trailer through the same TVVideoView "id" extra as the episodes.
        playtrailer.setOnClickListener(v -> {
            // Nothing to play until the show's trailer has been read, or when it has none.
            if (trailerlink == null) return;
            final String vid = trailerlink;
            Intent myIntent = new Intent(getApplicationContext(), TVVideoView.class);
            myIntent.putExtra("id", vid);
            startActivity(myIntent);
        });


    }

    /**
     * The first back press with the overlay showing only hides it (INVISIBLE, so it keeps its
     * layout space); a press with the overlay hidden deletes the "Active Devices" child and then
     * closes the screen. The delete runs whether or not this visit claimed the slot.
     */
    @Override
    public void onBackPressed() {
        //define what should happen when the back button is pressed
        if (diss.getVisibility() == View.VISIBLE) {
            diss.setVisibility(View.INVISIBLE);
        } else {
            user.child("Active Devices").removeValue();
            super.onBackPressed();
        }

    }
}
