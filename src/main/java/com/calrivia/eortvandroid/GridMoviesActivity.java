/*
 * Shows one category of titles as a three-column grid, with a spinning loader and a search box.
 * onCreate reads the launching intent's extras and applies the light or dark colors. It then picks
 * a JSON file on the content server from key1 and fetches it with Volley. When the response
 * parses, the titles go to a new GridAdapter and the loader stops. key1, theme and uid are static
 * so that GridAdapter's click handler can read them, which means they hold the values of the most
 * recently created instance. The search box filters the adapter's list without a new request, and
 * onDestroy stops the queue.
 */
package com.calrivia.eortvandroid;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridMoviesActivity extends AppCompatActivity {
private ImageView load;
private RecyclerView recorig;
private RequestQueue queue;
    /**
     * Set from the "uid" extra and forwarded by GridAdapter to the description screen.
     */
    public static String uid;

    /**
     * Compared with "Light" here and in GridAdapter. Any other value, including a different letter
     * case, gives the dark look, and a null value makes onCreate throw.
     */
    public static String theme;
    /**
     * Category chosen on the previous screen. It selects the JSON file, which field is stored as
     * an item's link, and which screen GridAdapter opens on a tap.
     */
    public static String key1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_movies);

        // Clearing the translucent-status flag lets the transparent status bar color below take
        // effect. The layout flags set later let the content draw behind the status bar.
        setWindowFlag(GridMoviesActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Heavy display font read from the app's assets and applied to the category heading after
        // the request is queued.
        Typeface hed = Typeface.createFromAsset(getAssets(), "fonts/SF-Pro-Display-Heavy.otf");


        load = findViewById(R.id.load);
        recorig = findViewById(R.id.rec1);
        EditText edit1 = findViewById(R.id.textView35);

       TextView type = findViewById(R.id.type);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // Three columns, so each row holds up to three posters and rows line up.
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(this.getApplicationContext(), 3);

        recorig.setLayoutManager(staggeredGridLayoutManager);

        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // The loader spins until a successful parse hides it. In the non-Languages categories a
        // network error hides it as well.
        load.startAnimation(animation);


        Bundle extras = getIntent().getExtras();
        // requireNonNull throws NullPointerException at once if the activity was started with no
        // extras at all. A single missing key still comes back as null, and key1 and theme must be
        // present for the equals calls below.
        Objects.requireNonNull(extras);
        key1 = extras.getString("key1");

        Bundle extras1 = getIntent().getExtras();
        Objects.requireNonNull(extras1);
        uid = extras1.getString("uid");

        Bundle extras2 = getIntent().getExtras();
        Objects.requireNonNull(extras2);
        // key2 is only read in the Languages branch, where it must be the numeric index of the
        // chosen language.
        String key = extras2.getString("key2");

        Bundle extras5 = getIntent().getExtras();
        Objects.requireNonNull(extras5);
        theme = extras5.getString("theme");

        RelativeLayout main = findViewById(R.id.main);
        RelativeLayout rel = findViewById(R.id.rel1);

        // The "Light" theme adds the light-status-bar flag so that status icons draw dark on the
        // white background.
        if (theme.equals("Light")) {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            main.setBackgroundColor(Color.parseColor("#FFFFFF"));
            type.setTextColor(Color.parseColor("#000000"));
            rel.setBackgroundColor(Color.parseColor("#f4f4f4"));
            edit1.setTextColor(Color.parseColor("#000000"));
            edit1.setHintTextColor(Color.parseColor("#1E1E1E"));

        }else {
            // The dark path keeps the layout's own colors and only lets the content extend under
            // the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }


        // Languages reads one shared file and lists only the chosen language's shows; every other
        // category reads a file of its own.
        if (key1.equals("Languages")) {

            // The queue is kept in a field so that onDestroy can stop it.
            queue = Volley.newRequestQueue(this);
                String url = getString(R.string.content_server) + "json/Languages.json";
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
                    try {

                        // The response must be a JSON array of language objects. For key2 "2", the
                        // third object's "Shows" array is listed. A non-numeric key2 throws
                        // NumberFormatException, which the JSONException handler does not catch.
                        // An index past the end throws JSONException, which is only printed.
                        JSONArray jsonArray = new JSONArray(response);
                        List<YTAdapter> listData = new ArrayList<YTAdapter>();
                        YTAdapter ytAdapter = null;

                        // "key2" holds the index of the selected language
                        JSONArray jsonArray2 = (JSONArray) jsonArray.getJSONObject(Integer.parseInt(key)).get("Shows");

                        for (int j = 0; j < jsonArray2.length(); ++j) {
                            JSONObject c1 = jsonArray2.getJSONObject(j);

                            ytAdapter = new YTAdapter();
                            ytAdapter.image = c1.getString("image");
                            ytAdapter.name = c1.getString("name") ;
                            // Languages items store "id" as their link, which GridAdapter sends to
                            // the description screen.
                            ytAdapter.link = c1.getString("id");
                            listData.add(ytAdapter);

                        }
                        // A new adapter is made for each response; the search box finds it through
                        // recorig.getAdapter().
                        GridAdapter gridAdapter = new GridAdapter(GridMoviesActivity.this, listData);
                        recorig.setAdapter(gridAdapter);

                        load.setVisibility(View.INVISIBLE);
                        load.clearAnimation();


                    } catch (JSONException e) {
                        // A malformed response is only logged, so the loader keeps spinning and
                        // the grid stays empty.
                        e.printStackTrace();

                    }

                }, error -> Toast.makeText(getApplicationContext(),"Error Code - "+(error.networkResponse != null ? String.valueOf(error.networkResponse.statusCode) : "unknown"), Toast.LENGTH_LONG).show()) {
                    // Both overrides give the request an empty body and JSON Content-Type and
                    // Accept headers.
                    @Override
                    public byte[] getBody() {
                        return new byte[0];
                    }
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("Content-Type", "application/json");
                        params.put("Accept", "application/json");
                        return params;
                    }
                };
            // A 15 second timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // Volley runs the request off the main thread and delivers the response and error
                // lambdas back on the main thread, where touching views is allowed.
                queue.add(stringRequest);

            }
        else {

                    // Default file, used when key1 matches none of the cases below; each case only
                    // overwrites it.
                    String uri = getString(R.string.content_server) + "json/Horror.json";

                    switch (key1) {
                        case "English Movies":
                            // File names are written URL-encoded, where %20 stands for a space, so
                            // this fetches the server's "English Movies.json".
                            uri = getString(R.string.content_server) + "json/English%20Movies.json";
                            break;
                        case "Tamil Movies":
                            uri = getString(R.string.content_server) + "json/Tamil.json";
                            break;
                        case "Telugu Movies":
                            uri = getString(R.string.content_server) + "json/Telugu%20Movies.json";
                            break;
                        case "Punjabi Movies":
                            uri = getString(R.string.content_server) + "json/Punjabi.json";
                            break;
                        case "Marathi Movies":
                            uri = getString(R.string.content_server) + "json/Marathi%20movies.json";
                            break;
                        case "Gujarati Movies":
                            uri = getString(R.string.content_server) + "json/Gujarati.json";
                            break;
                        case "Bhojpuri Movies":
                            uri = getString(R.string.content_server) + "json/Bhojpuri.json";
                            break;
                        case "Kannada Movies":
                            uri = getString(R.string.content_server) + "json/Kannada.json";
                            break;
                        case "Malayalam Movies":
                            uri = getString(R.string.content_server) + "json/Malyalam.json";
                            break;
                        case "Bengali Movies":
                            uri = getString(R.string.content_server) + "json/Bengali%20Movies.json";
                            break;
                        case "Black And White Movies":
                            uri = getString(R.string.content_server) + "json/Black%20&%20White.json";
                            break;
                        case "Originals":
                            uri = getString(R.string.content_server) + "json/Originals.json";
                            break;
                        case "Behind The Scenes":
                            uri = getString(R.string.content_server) + "json/Behind.json";
                            break;
                        case "LGBTQ":
                            uri = getString(R.string.content_server) + "json/LGBTQ.json";
                            break;
                        case "Tourism":
                            uri = getString(R.string.content_server) + "json/Tour.json";
                            break;
                        case "Movies":
                            uri = getString(R.string.content_server) + "json/Hindi%20Movies.json";
                            break;
                        case "Music":
                            uri = getString(R.string.content_server) + "json/Music.json";
                            break;

                    }

                    queue = Volley.newRequestQueue(this);
                    // The lambda below may only capture an effectively final variable. uri is
                    // reassigned in the switch, so a final copy is taken.
                    final String finalUri = uri;
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, finalUri, response -> {
                        try {

                            JSONArray jsonArray = new JSONArray(response);
                            List<YTAdapter> listData = new ArrayList<YTAdapter>();
                            YTAdapter ytAdapter = null;
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                JSONObject c = jsonArray.getJSONObject(i);


                                    ytAdapter = new YTAdapter();
                                    ytAdapter.image = c.getString("image");

                                // Originals, Behind The Scenes and Music items are keyed by "id",
                                // matching GridAdapter sending them to the description screen. All
                                // other categories store the playable "link" for the video player.
                                // A missing field throws JSONException, and the whole list is
                                // dropped.
                                if (!(key1.equals("Originals")) & !(key1.equals("Behind The Scenes")) & !(key1.equals("Music"))) {
                                    ytAdapter.link = c.getString("link");
                                }else {
                                    ytAdapter.link = c.getString("id");
                                }
                                    ytAdapter.name = c.getString("name");
                                    listData.add(ytAdapter);
                            }
                            GridAdapter gridAdapter = new GridAdapter(GridMoviesActivity.this, listData);
                            recorig.setAdapter(gridAdapter);

                            load.setVisibility(View.INVISIBLE);
                            load.clearAnimation();


                        } catch (JSONException e) {
                            e.printStackTrace();


                        }
                    }, error -> {
                        // Hides the loader and shows the HTTP status. When no response came back,
                        // as with a timeout or no connection, it shows "unknown".
                        load.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(),"Error Code - "+(error.networkResponse != null ? String.valueOf(error.networkResponse.statusCode) : "unknown"), Toast.LENGTH_LONG).show();
                    }) {
                        @Override
                        public byte[] getBody() {
                            return new byte[0];
                        }

                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("Content-Type", "application/json");
                            params.put("Accept", "application/json");
                            return params;
                        }
                    };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(stringRequest);
        }

        // Applied after the request is queued; the response arrives later, so this still runs
        // before the grid fills.
        type.setTypeface(hed);

        // Both branches hide the card and push it 40dp down; only the non-Languages categories
        // replace the heading text with key1.
        if (key1.equals("Languages")) {

        CardView card = findViewById(R.id.cardss);
            card.setVisibility(View.INVISIBLE);

            // density converts dp to pixels. At density 2.75, 40dp becomes 110 px; at 1.33 it is
            // 53.2, and the int cast truncates that to 53.
            final float scale = this.getResources().getDisplayMetrics().density;
            int pixels = (int) (40 * scale);

            // Builds fresh RelativeLayout params from the card's current ones so that only the top
            // margin is changed here.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(card.getLayoutParams());
            params1.setMargins(0, pixels, 0, 0);
            card.setLayoutParams(params1);


        }else {
            type.setText(key1);
            CardView card = findViewById(R.id.cardss);
            card.setVisibility(View.INVISIBLE);

            final float scale = this.getResources().getDisplayMetrics().density;
            int pixels = (int) (40 * scale);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(card.getLayoutParams());
            params1.setMargins(0, pixels, 0, 0);
            card.setLayoutParams(params1);
        }

        // Filtering happens in afterTextChanged; the other two callbacks change nothing.
        edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                edit1.getText().toString();

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Lowercasing both sides makes the match case-insensitive, so typing "ab" keeps
                // "Abc" and "Crab". An empty box matches every name and restores the full list.
                String typed = edit1.getText().toString().toLowerCase();
                GridAdapter grid = (GridAdapter) recorig.getAdapter();
                // The adapter stays null until the response arrives, so text typed before then
                // filters nothing.
                if (grid != null) {
                    // A new list is needed because data starts as the same object as all; adding
                    // to it in place would grow the full list.
                    grid.data = new ArrayList<>();
                    for (YTAdapter item : grid.all) {
                        if (item.name.toLowerCase().contains(typed)) {
                            grid.data.add(item);
                        }
                    }
                    // Redraws every cell, since the whole list has been replaced.
                    grid.notifyDataSetChanged();
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The category's request queue and its threads go with the screen.
        if (queue != null) queue.stop();
    }


    /**
     * Sets the given flag bits when on is true and clears them otherwise, then reapplies the
     * attributes, leaving all other flags as they were. For example, flags 0b1010 with bits 0b0010
     * and on false gives 0b1000.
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

}
