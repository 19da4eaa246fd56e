/*
 * Splash screen that shows an image and, only when a network is connected, waits 500 ms and then
 * opens the login screen or the main screen depending on whether a user id is saved.
 */
package com.calrivia.eortvandroid;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class TVSplash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_v_splash);
        ImageView splash = findViewById(R.id.splash);
        Glide.with(getApplicationContext()).load(R.drawable.eorgif).into(splash);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Any connected network will do: Wi-Fi, ethernet or mobile data.
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        // With no connected network only the toast appears; the splash stays up and nothing
        // retries.
        if (network != null && network.isConnected()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // The delayed task runs on the main looper, so it can start an activity directly.
            mainHandler.postDelayed(() -> {
                SharedPreferences prefs = getSharedPreferences("calrivia", MODE_PRIVATE);
                // "No name defined" is the default returned when no uid is saved, and it routes to
                // login.
                String uid = prefs.getString("uid", "No name defined");
                Intent i;
                if (uid.equals("No name defined")) {
                    i = new Intent(getApplicationContext(), TVLoginActivty.class);
                }
                else {
                    // A saved uid goes to the main screen with the uid passed on as an extra.
                    i = new Intent(getApplicationContext(), TvActivity.class);
                    i.putExtra("uid", uid);

                }
                startActivity(i);
                // finish removes the splash so back does not return to it.
                finish();
            }, 500);
        }
        else {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

        }
    }
}
