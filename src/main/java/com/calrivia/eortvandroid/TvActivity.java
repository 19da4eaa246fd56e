/*
 * Requests Originals.json from the content server with Volley. Each JSON entry becomes an
 * EpisodesItems holding image, id and an optional name, shown four per row through TVMovieHolder.
 * Choosing a show opens TVMovieDescription with category "Originals", the show's id and the
 * signed-in uid. A network error shows a toast, while a malformed response is only logged and
 * leaves the grid empty.
 */
package com.calrivia.eortvandroid;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV home: the shows of the content server's Originals, in a grid; a show opens its TV page.
 */
public class TvActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv);
        String uid = getIntent().getStringExtra("uid");
        RecyclerView shows = findViewById(R.id.shows);
        shows.setLayoutManager(new GridLayoutManager(this, 4));
        // The URL is the content_server string with json/Originals.json appended, so that string
        // must end with a slash.
        StringRequest request = new StringRequest(Request.Method.GET, getString(R.string.content_server) + "json/Originals.json", response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                List<EpisodesItems> items = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    EpisodesItems item = new EpisodesItems();
                    // getString throws JSONException when image or id is missing, which abandons
                    // the whole list before any adapter is set. optString turns a missing name
                    // into an empty string.
                    item.image = jsonObject.getString("image");
                    item.id = jsonObject.getString("id");
                    item.name = jsonObject.optString("name");
                    items.add(item);
                }
                // The click handler captures the uid from the intent, so every show opened carries
                // the same account.
                shows.setAdapter(new TVMovieHolder(this, items, item -> {
                    Intent intent = new Intent(getApplicationContext(), TVMovieDescription.class);
                    intent.putExtra("key1", "Originals");
                    intent.putExtra("key2", item.id);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show());
        // The request runs on a queue created here for this screen.
        Volley.newRequestQueue(this).add(request);
    }
}
