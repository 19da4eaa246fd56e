/*
 * Lets the user choose a Light, Dark or automatic theme through three checkboxes kept as one
 * choice, and offers a share intent for inviting others. The stored choice is read once from the
 * user's "theme" node under "Users", where a missing node means automatic. Each pick recolours the
 * screen at once, writes or removes that node and mirrors it in the "eortvuid" shared preferences.
 * The theme field follows the colours on screen and goes back to MainActivity with the uid on back
 * press.
 */
package com.calrivia.eortvandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Both come from the intent; each checkbox pick overwrites theme, so onBackPressed passes on
     * the latest colours.
     */
    private String uid, theme;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setWindowFlag(SettingsActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Frutiger_bold.ttf");
        Typeface typeface2 = Typeface.createFromAsset(getAssets(), "fonts/SF-Pro-Display-Heavy.otf");
        Bundle extras = getIntent().getExtras();
        Objects.requireNonNull(extras);
        uid = extras.getString("uid");
        Bundle extras7 = getIntent().getExtras();
        Objects.requireNonNull(extras7);
        // The "theme" extra must be non-null, since equals is called on it below.
        theme = extras7.getString("theme");
        final TextView change = findViewById(R.id.change);
        final TextView inv = findViewById(R.id.inv);
        final TextView set = findViewById(R.id.set);
        RelativeLayout invite = findViewById(R.id.invite);
        RelativeLayout relativeLayout = findViewById(R.id.main);
        CheckBox check = findViewById(R.id.check);
        CheckBox check2 = findViewById(R.id.chec2);
        CheckBox check3 = findViewById(R.id.chec3);

        DatabaseReference databaseReference1 = FirebaseDatabase.getInstance().getReference("Users").child(uid);

        // Ticks the box for the stored value: "Light" ticks the first, any other stored value
        // ticks Dark, and no node ticks automatic. The read is async, so the tick can appear after
        // the colours below are set.
        databaseReference1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChild("theme")) {
                    String theme = dataSnapshot.child("theme").getValue(String.class);
                    if (theme.equals("Light")) {
                        check.setChecked(true);
                    } else {
                        check2.setChecked(true);
                    }
                } else {
                    check3.setChecked(true);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Starting colours follow the extra, not the database; "Light" also sets the light status
        // bar flag so its icons turn dark on the white background, and a value other than the two
        // leaves layout defaults.
        if (theme.equals("Light")) {
            check.setTextColor(Color.parseColor("#000000"));
            check2.setTextColor(Color.parseColor("#000000"));
            check3.setTextColor(Color.parseColor("#000000"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            relativeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            set.setTextColor(Color.parseColor("#000000"));
            inv.setTextColor(Color.parseColor("#000000"));
            change.setTextColor(Color.parseColor("#000000"));
        } else if (theme.equals("Dark")) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            relativeLayout.setBackgroundColor(Color.parseColor("#000000"));
            set.setTextColor(Color.parseColor("#FFFFFF"));
            inv.setTextColor(Color.parseColor("#FFFFFF"));
            change.setTextColor(Color.parseColor("#FFFFFF"));
        }

        ImageView imageView1 = findViewById(R.id.i1);
        ImageView imageView3 = findViewById(R.id.i3);

        set.setTypeface(typeface2);
        inv.setTypeface(typeface);
        change.setTypeface(typeface);

        // Shares a fixed text message through the system chooser; the null title leaves the
        // chooser's default heading.
        invite.setOnClickListener(v -> {
            Intent iCal = new Intent();
            iCal.setAction(Intent.ACTION_SEND);
            iCal.putExtra(android.content.Intent.EXTRA_TEXT, "Check Out The StreamBox Android App. The All New OTT Platform. Download The App Now - https://play.google.com/store/apps/details?id=com.example.streambox");
            iCal.setType("text/plain");
            startActivity(Intent.createChooser(iCal,null));
        });

        // A click toggles the box before this runs, so isChecked means the user just ticked it;
        // unticking the ticked box does nothing else and leaves none ticked with theme unchanged.
        check.setOnClickListener(v -> {
            if (check.isChecked()) {
                theme = "Light";
                // Ticking this box and clearing the other two makes the three act as a radio
                // group.
                check.setChecked(true);
                check2.setChecked(false);
                check3.setChecked(false);
                databaseReference1.child("theme").setValue("Light");
                check.setTextColor(Color.parseColor("#000000"));
                check2.setTextColor(Color.parseColor("#000000"));
                check3.setTextColor(Color.parseColor("#000000"));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                relativeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                change.setTextColor(Color.parseColor("#000000"));
                inv.setTextColor(Color.parseColor("#000000"));
                set.setTextColor(Color.parseColor("#000000"));
                // remove then putString on one editor leaves "Light" stored; apply writes in the
                // background.
                SharedPreferences sharedPref = getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.remove("theme");
                editor.putString("theme", "Light");
                editor.apply();
            }
        });

        // Dark mirror of the Light handler: white text on black and a status bar without the light
        // flag, so its icons stay light.
        check2.setOnClickListener(v -> {
            if (check2.isChecked()) {
                theme = "Dark";
                check2.setChecked(true);
                check.setChecked(false);
                check3.setChecked(false);
                databaseReference1.child("theme").setValue("Dark");
                check.setTextColor(Color.parseColor("#FFFFFF"));
                check2.setTextColor(Color.parseColor("#FFFFFF"));
                check3.setTextColor(Color.parseColor("#FFFFFF"));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                relativeLayout.setBackgroundColor(Color.parseColor("#000000"));
                change.setTextColor(Color.parseColor("#FFFFFF"));
                inv.setTextColor(Color.parseColor("#FFFFFF"));
                set.setTextColor(Color.parseColor("#FFFFFF"));
                SharedPreferences sharedPref = getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.remove("theme");
                editor.putString("theme", "Dark");
                editor.apply();
            }
        });
        check3.setOnClickListener(v -> {
            if (check3.isChecked()) {
                check3.setChecked(true);
                check.setChecked(false);
                check2.setChecked(false);
                // Removing the node makes later reads take the automatic branch, which has no
                // stored value.
                databaseReference1.child("theme").removeValue();
                Calendar calendar = Calendar.getInstance();
                Date date = new Date();
                calendar.setTime(date);
                // HOUR_OF_DAY runs 0 to 23 and 6 through 17 count as day: at 17:59 the hour is 17
                // and the screen turns Light, at 18:00 or 05:59 it turns Dark.
                int timeOfTheDay = calendar.get(Calendar.HOUR_OF_DAY);
                if (timeOfTheDay>=6 && timeOfTheDay<18) {
                    theme = "Light";
                    check.setTextColor(Color.parseColor("#000000"));
                    check2.setTextColor(Color.parseColor("#000000"));
                    check3.setTextColor(Color.parseColor("#000000"));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    relativeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    change.setTextColor(Color.parseColor("#000000"));
                    inv.setTextColor(Color.parseColor("#000000"));
                    set.setTextColor(Color.parseColor("#000000"));
                } else {
                    theme = "Dark";
                    check.setTextColor(Color.parseColor("#FFFFFF"));
                    check2.setTextColor(Color.parseColor("#FFFFFF"));
                    check3.setTextColor(Color.parseColor("#FFFFFF"));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    relativeLayout.setBackgroundColor(Color.parseColor("#000000"));
                    change.setTextColor(Color.parseColor("#FFFFFF"));
                    inv.setTextColor(Color.parseColor("#FFFFFF"));
                    set.setTextColor(Color.parseColor("#FFFFFF"));
                }
                // Removing the key, not storing a value, records the automatic choice in
                // preferences too.
                SharedPreferences sharedPref = getSharedPreferences("eortvuid", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.remove("theme");
                editor.apply();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("theme", theme);
        intent.putExtra("uid", uid);
        startActivity(intent);
        finish();
    }

    /**
     * Sets or clears the given bits in the window's layout flags; with on=false and
     * FLAG_TRANSLUCENT_STATUS only that bit is cleared before the attributes are applied again.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        final Window win = activity.getWindow();
        final WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
