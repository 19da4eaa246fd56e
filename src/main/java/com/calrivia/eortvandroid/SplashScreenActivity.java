package com.calrivia.eortvandroid;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.Calendar;

/**
 * The phone program's launcher: shows the splash, then opens LoginActivity when no one is signed in,
 * or MainActivity with the stored uid and the theme (the one chosen in settings, else by the hour).
 */
public class SplashScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ImageView splash = findViewById(R.id.splash);
        Glide.with(getApplicationContext()).load(R.drawable.eorgif).into(splash);
        // The splash shows for half a second before the next screen is chosen.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // eortvuid is also the preferences file the feed uses to store acceptance of the
            // terms.
            SharedPreferences prefs = getSharedPreferences("eortvuid", MODE_PRIVATE);
            // The default string doubles as the "not signed in" marker.
            String uid = prefs.getString("uid", "No name defined");
            Intent i;
            if (uid.equals("No name defined")) {
                i = new Intent(getApplicationContext(), LoginActivity.class);
            } else {
                i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtra("uid", uid);
                // No stored theme means automatic: light from 06:00 to 17:59, dark otherwise.
                int timeofday = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                i.putExtra("theme", prefs.getString("theme", timeofday >= 6 && timeofday < 18 ? "Light" : "Dark"));
            }
            startActivity(i);
            finish();
        }, 500);
    }
}
