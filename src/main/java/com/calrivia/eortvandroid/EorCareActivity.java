/*
 * Shows, for the user whose id comes in the launching intent's extras, a per-day total stored
 * under Users/<uid>/EOR Care, where each key is a yyyy-MM-dd date. onCreate styles the views and
 * applies a light palette when the "theme" extra is "Light". It then builds the date keys and
 * weekday labels for today and the six days before, attaches one click listener per day image, and
 * starts a one-shot read of today's value. Each click highlights that day's ring and reads the
 * node once, writing the formatted total into the same todaytime view that today's read fills. A
 * repeating color animation runs on that view until onDestroy cancels it.
 */
package com.calrivia.eortvandroid;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class EorCareActivity extends AppCompatActivity {
    /**
     * Kept as a field so onDestroy can cancel the infinitely repeating animator that onCreate
     * starts as its last step; it is null until onCreate reaches that step.
     */
    private ObjectAnimator colorAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eor_care);
        // Clears the translucent-status flag, and the next line makes the status bar transparent.
        // With the layout-fullscreen flags set in both theme branches below, the content is drawn
        // under a see-through status bar.
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Three typefaces are loaded from the app's assets folder. The two heavier faces go to the
        // total and the headings, and the regular face goes to the message text and the seven
        // weekday labels.
        Typeface Frutiger_bold = Typeface.createFromAsset(getAssets(), "fonts/Frutiger_bold.ttf");
        Typeface Frutiger = Typeface.createFromAsset(getAssets(), "fonts/Frutiger.ttf");
        Typeface SF_Pro_Display_Heavy = Typeface.createFromAsset(getAssets(), "fonts/SF-Pro-Display-Heavy.otf");
        TextView label = findViewById(R.id.label);
        TextView daily = findViewById(R.id.daily);
        TextView msg = findViewById(R.id.msg);
        TextView todaytime = findViewById(R.id.todaytime);
        TextView today = findViewById(R.id.today);
        TextView lasttext = findViewById(R.id.lasttext);
        TextView firsttext = findViewById(R.id.firsttext);
        TextView midtext = findViewById(R.id.midtext);
        TextView twotext = findViewById(R.id.twotext);
        TextView threetext = findViewById(R.id.threetext);
        TextView fivetext = findViewById(R.id.fivetext);
        TextView sixtext = findViewById(R.id.sixtext);
        // The *2 images are the per-day highlight rings. They are final because every tap listener
        // below sets all seven of them, making exactly one visible and the other six invisible.
        final ImageView first2 = findViewById(R.id.first2);
        final ImageView two2 = findViewById(R.id.two2);
        final ImageView three2 = findViewById(R.id.three2);
        final ImageView mid2 = findViewById(R.id.mid2);
        final ImageView five2 = findViewById(R.id.five2);
        final ImageView six2 = findViewById(R.id.six2);
        final ImageView last2 = findViewById(R.id.last2);
        TextView week = findViewById(R.id.week);
        TextView week2 = findViewById(R.id.week2);
        // The plain day images are the tap targets, one per day, from first (six days ago) to last
        // (today); each gets its own listener below.
        ImageView first = findViewById(R.id.first);
        ImageView two = findViewById(R.id.two);
        ImageView three = findViewById(R.id.three);
        ImageView mid = findViewById(R.id.mid);
        ImageView five = findViewById(R.id.five);
        ImageView six = findViewById(R.id.six);
        ImageView last = findViewById(R.id.last);
        todaytime.setTypeface(SF_Pro_Display_Heavy);
        label.setTypeface(SF_Pro_Display_Heavy);
        daily.setTypeface(Frutiger_bold);
        msg.setTypeface(Frutiger);
        today.setTypeface(Frutiger_bold);
        lasttext.setTypeface(Frutiger);
        firsttext.setTypeface(Frutiger);
        twotext.setTypeface(Frutiger);
        threetext.setTypeface(Frutiger);
        fivetext.setTypeface(Frutiger);
        sixtext.setTypeface(Frutiger);
        midtext.setTypeface(Frutiger);
        final RelativeLayout main = findViewById(R.id.main);

        // requireNonNull makes a launch without extras fail at once with a NullPointerException.
        // Both the "uid" and "theme" values are read from this same extras Bundle.
        Bundle bundle = Objects.requireNonNull(getIntent().getExtras());
        final String userId = bundle.getString("uid");
        Bundle bundle2 = Objects.requireNonNull(getIntent().getExtras());
        String theme = bundle2.getString("theme");
        // theme.equals throws if the "theme" extra is absent, so the caller has to supply it. Any
        // value other than "Light" keeps the layout's default colors and only sets the layout
        // flags.
        if (theme.equals("Light")) {
            View v1 = findViewById(R.id.v1);
            View v2 = findViewById(R.id.v2);
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark status-bar icons so they stay readable on
            // the white background set next. The else branch sets the same two layout flags
            // without it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            main.setBackgroundColor(Color.parseColor("#FFFFFF"));
            label.setTextColor(Color.parseColor("#000000"));
            daily.setTextColor(Color.parseColor("#1E1E1E"));
            msg.setTextColor(Color.parseColor("#1E1E1E"));
            today.setTextColor(Color.parseColor("#1E1E1E"));
            v1.setBackgroundColor(Color.parseColor("#1E1E1E"));
            v2.setBackgroundColor(Color.parseColor("#1E1E1E"));
            week.setTextColor(Color.parseColor("#1E1E1E"));
            week2.setTextColor(Color.parseColor("#1E1E1E"));
            lasttext.setTextColor(Color.parseColor("#000000"));
            firsttext.setTextColor(Color.parseColor("#000000"));
            midtext.setTextColor(Color.parseColor("#000000"));
            twotext.setTextColor(Color.parseColor("#000000"));
            threetext.setTextColor(Color.parseColor("#000000"));
            fivetext.setTextColor(Color.parseColor("#000000"));
            sixtext.setTextColor(Color.parseColor("#000000"));
            // All seven highlight images get the circling2 drawable as their background for the
            // light palette; their visibility is still decided only by the tap listeners.
            first2.setBackground(getApplicationContext().getDrawable(R.drawable.circling2));
            two2.setBackground(getApplicationContext().getDrawable(R.drawable.circling2));
            three2.setBackground(getApplicationContext().getDrawable(R.drawable.circling2));
            mid2.setBackground(getApplicationContext().getDrawable(R.drawable.circling2));
            five2.setBackground(getApplicationContext().getDrawable(R.drawable.circling2));
            six2.setBackground(getApplicationContext().getDrawable(R.drawable.circling2));
            last2.setBackground(getApplicationContext().getDrawable(R.drawable.circling2));

        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Points at this user's node. Only today's first read at the end of onCreate uses it; each
        // tap listener builds its own reference to the EOR Care child.
        DatabaseReference allviews = FirebaseDatabase.getInstance().getReference("Users").child(userId);

        // Dates are taken from the device's default time zone and locale, so keys follow the local
        // calendar day. A lookup only matches if the stored keys use the same zero-padded
        // yyyy-MM-dd form.
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("EE");
        String todaydate = sdf.format(currentTime.getTime());
        // Seven calendars start at the same instant and are then moved back 0 to 6 days.
        // Calendar.add carries across month and year bounds, so on the 2nd of a month cal2 through
        // cal6 land on the last days of the previous month.
        Calendar cal = Calendar.getInstance();
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        Calendar cal3 = Calendar.getInstance();
        Calendar cal4 = Calendar.getInstance();
        Calendar cal5 = Calendar.getInstance();
        Calendar cal6 = Calendar.getInstance();
        cal.setTime(currentTime);
        cal1.setTime(currentTime);
        cal2.setTime(currentTime);
        cal3.setTime(currentTime);
        cal4.setTime(currentTime);
        cal5.setTime(currentTime);
        cal6.setTime(currentTime);
        // Adding 0 leaves cal on today, so cal through cal6 line up with offsets 0 to -6.
        cal.add(Calendar.DAY_OF_MONTH, 0);
        cal1.add(Calendar.DAY_OF_MONTH, -1);
        cal2.add(Calendar.DAY_OF_MONTH, -2);
        cal3.add(Calendar.DAY_OF_MONTH, -3);
        cal4.add(Calendar.DAY_OF_MONTH, -4);
        cal5.add(Calendar.DAY_OF_MONTH, -5);
        cal6.add(Calendar.DAY_OF_MONTH, -6);

        // cal10 to cal16 are the database keys for today back to six days ago; cal10 holds the
        // same text as todaydate.
        String cal10 = sdf.format(cal.getTime());
        String cal11 = sdf.format(cal1.getTime());
        String cal12 = sdf.format(cal2.getTime());
        String cal13 = sdf.format(cal3.getTime());
        String cal14 = sdf.format(cal4.getTime());
        String cal15 = sdf.format(cal5.getTime());
        String cal16 = sdf.format(cal6.getTime());


        // cal20 to cal26 are locale-dependent short weekday names in the same order, for example
        // "Mon" in an English locale.
        String cal20 = sdf2.format(cal.getTime());
        String cal21 = sdf2.format(cal1.getTime());
        String cal22 = sdf2.format(cal2.getTime());
        String cal23 = sdf2.format(cal3.getTime());
        String cal24 = sdf2.format(cal4.getTime());
        String cal25 = sdf2.format(cal5.getTime());
        String cal26 = sdf2.format(cal6.getTime());
        // The labels are filled in reverse order of the keys: lasttext gets today and firsttext
        // gets six days ago. Each tap listener below reads the key for the day shown on its own
        // label.
        lasttext.setText("" + cal20);
        sixtext.setText("" + cal21);
        fivetext.setText("" + cal22);
        midtext.setText("" + cal23);
        threetext.setText("" + cal24);
        twotext.setText("" + cal25);
        firsttext.setText("" + cal26);
        // Tapping first (six days ago) shows only first2 and reads key cal16. The seven listeners
        // are built the same way and differ only in which ring they show and which key they read,
        // so a change to the time format has to be made in each of them and in today's read.
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first2.setVisibility(View.VISIBLE);
                two2.setVisibility(View.INVISIBLE);
                three2.setVisibility(View.INVISIBLE);
                mid2.setVisibility(View.INVISIBLE);
                five2.setVisibility(View.INVISIBLE);
                six2.setVisibility(View.INVISIBLE);
                last2.setVisibility(View.INVISIBLE);
                // The whole EOR Care node is fetched once per tap, and the chosen date is then
                // looked up as a child of that snapshot.
                DatabaseReference allusers = FirebaseDatabase.getInstance().getReference("Users").child(userId).child("EOR Care");
                allusers.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A day with no stored entry shows "0m", which replaces any total shown
                        // before.
                        if (snapshot.child(cal16).exists()) {
                            // The entry is read as a String holding milliseconds and then parsed.
                            // A value that is not a decimal integer makes Long.parseLong throw
                            // NumberFormatException inside the callback.
                            long millis = Long.parseLong(snapshot.child(cal16).getValue(String.class));
                            // Minutes wrap at 60 but hours do not, and seconds are dropped.
                            // Example: 5,400,000 ms gives minute = 90 % 60 = 30 and hour = 1,
                            // shown as "1h 30m"; 90,000,000 ms gives "25h 0m".
                            long minute = (millis / (1000 * 60)) % 60;
                            long hour = millis / (1000 * 60 * 60);
                            String time2 = "";
                            // Under an hour only minutes are shown: 1,500,000 ms gives hour 0 and
                            // minute 25, so "25m". Anything under 60,000 ms shows "0m", the same
                            // as a missing day.
                            if (hour == 0) {
                                time2 = (minute) + "m";
                            } else {
                                time2 = hour + "h " + (minute) + "m";
                            }
                            todaytime.setText(time2);
                        } else {
                            todaytime.setText("0m");
                        }
                    }


                    // A cancelled read changes nothing, so the text keeps its previous total while
                    // the newly tapped ring stays visible.
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        });
        // Five days ago: shows two2 and reads key cal15; otherwise the same as the first listener.
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first2.setVisibility(View.INVISIBLE);
                two2.setVisibility(View.VISIBLE);
                three2.setVisibility(View.INVISIBLE);
                mid2.setVisibility(View.INVISIBLE);
                five2.setVisibility(View.INVISIBLE);
                six2.setVisibility(View.INVISIBLE);
                last2.setVisibility(View.INVISIBLE);
                DatabaseReference allusers = FirebaseDatabase.getInstance().getReference("Users").child(userId).child("EOR Care");
                allusers.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.child(cal15).exists()) {
                            long millis = Long.parseLong(snapshot.child(cal15).getValue(String.class));
                            long minute = (millis / (1000 * 60)) % 60;
                            long hour = millis / (1000 * 60 * 60);
                            String time2 = "";
                            if (hour == 0) {
                                time2 = (minute) + "m";
                            } else {
                                time2 = hour + "h " + (minute) + "m";
                            }
                            todaytime.setText(time2);
                        } else {
                            todaytime.setText("0m");
                        }
                    }


                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        });
        // Four days ago: shows three2 and reads key cal14.
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first2.setVisibility(View.INVISIBLE);
                two2.setVisibility(View.INVISIBLE);
                three2.setVisibility(View.VISIBLE);
                mid2.setVisibility(View.INVISIBLE);
                five2.setVisibility(View.INVISIBLE);
                six2.setVisibility(View.INVISIBLE);
                last2.setVisibility(View.INVISIBLE);
                DatabaseReference allusers = FirebaseDatabase.getInstance().getReference("Users").child(userId).child("EOR Care");
                allusers.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.child(cal14).exists()) {
                            long millis = Long.parseLong(snapshot.child(cal14).getValue(String.class));
                            long minute = (millis / (1000 * 60)) % 60;
                            long hour = millis / (1000 * 60 * 60);
                            String time2 = "";
                            if (hour == 0) {
                                time2 = (minute) + "m";
                            } else {
                                time2 = hour + "h " + (minute) + "m";
                            }
                            todaytime.setText(time2);
                        } else {
                            todaytime.setText("0m");
                        }
                    }


                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        });
        // Three days ago: shows mid2 and reads key cal13.
        mid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first2.setVisibility(View.INVISIBLE);
                two2.setVisibility(View.INVISIBLE);
                three2.setVisibility(View.INVISIBLE);
                mid2.setVisibility(View.VISIBLE);
                five2.setVisibility(View.INVISIBLE);
                six2.setVisibility(View.INVISIBLE);
                last2.setVisibility(View.INVISIBLE);
                DatabaseReference allusers = FirebaseDatabase.getInstance().getReference("Users").child(userId).child("EOR Care");
                allusers.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.child(cal13).exists()) {
                            long millis = Long.parseLong(snapshot.child(cal13).getValue(String.class));
                            long minute = (millis / (1000 * 60)) % 60;
                            long hour = millis / (1000 * 60 * 60);
                            String time2 = "";
                            if (hour == 0) {
                                time2 = (minute) + "m";
                            } else {
                                time2 = hour + "h " + (minute) + "m";
                            }
                            todaytime.setText(time2);
                        } else {
                            todaytime.setText("0m");
                        }
                    }


                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        });
        // Two days ago: shows five2 and reads key cal12.
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first2.setVisibility(View.INVISIBLE);
                two2.setVisibility(View.INVISIBLE);
                three2.setVisibility(View.INVISIBLE);
                mid2.setVisibility(View.INVISIBLE);
                five2.setVisibility(View.VISIBLE);
                six2.setVisibility(View.INVISIBLE);
                last2.setVisibility(View.INVISIBLE);
                DatabaseReference allusers = FirebaseDatabase.getInstance().getReference("Users").child(userId).child("EOR Care");
                allusers.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.child(cal12).exists()) {
                            long millis = Long.parseLong(snapshot.child(cal12).getValue(String.class));
                            long minute = (millis / (1000 * 60)) % 60;
                            long hour = millis / (1000 * 60 * 60);
                            String time2 = "";
                            if (hour == 0) {
                                time2 = (minute) + "m";
                            } else {
                                time2 = hour + "h " + (minute) + "m";
                            }
                            todaytime.setText(time2);
                        } else {
                            todaytime.setText("0m");
                        }
                    }


                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        });
        // Yesterday: shows six2 and reads key cal11.
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first2.setVisibility(View.INVISIBLE);
                two2.setVisibility(View.INVISIBLE);
                three2.setVisibility(View.INVISIBLE);
                mid2.setVisibility(View.INVISIBLE);
                five2.setVisibility(View.INVISIBLE);
                six2.setVisibility(View.VISIBLE);
                last2.setVisibility(View.INVISIBLE);
                DatabaseReference allusers = FirebaseDatabase.getInstance().getReference("Users").child(userId).child("EOR Care");
                allusers.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.child(cal11).exists()) {
                            long millis = Long.parseLong(snapshot.child(cal11).getValue(String.class));
                            long minute = (millis / (1000 * 60)) % 60;
                            long hour = millis / (1000 * 60 * 60);
                            String time2 = "";
                            if (hour == 0) {
                                time2 = (minute) + "m";
                            } else {
                                time2 = hour + "h " + (minute) + "m";
                            }
                            todaytime.setText(time2);
                        } else {
                            todaytime.setText("0m");
                        }
                    }


                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        });
        // Today: shows last2 and reads cal10, the same key as the read made when the screen opens,
        // so a tap fetches today's total again.
        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first2.setVisibility(View.INVISIBLE);
                two2.setVisibility(View.INVISIBLE);
                three2.setVisibility(View.INVISIBLE);
                mid2.setVisibility(View.INVISIBLE);
                five2.setVisibility(View.INVISIBLE);
                six2.setVisibility(View.INVISIBLE);
                last2.setVisibility(View.VISIBLE);
                DatabaseReference allusers = FirebaseDatabase.getInstance().getReference("Users").child(userId).child("EOR Care");
                allusers.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.child(cal10).exists()) {
                            long millis = Long.parseLong(snapshot.child(cal10).getValue(String.class));
                            long minute = (millis / (1000 * 60)) % 60;
                            long hour = millis / (1000 * 60 * 60);
                            String time2 = "";
                            if (hour == 0) {
                                time2 = (minute) + "m";
                            } else {
                                time2 = hour + "h " + (minute) + "m";
                            }
                            todaytime.setText(time2);
                        } else {
                            todaytime.setText("0m");
                        }
                    }


                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        });
        // Fills in today's total when the screen opens. It changes no ring visibility, so the
        // rings stay as the theme setup and layout left them until the first tap.
        allviews.child("EOR Care").child(todaydate).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Here the snapshot is the date node itself, so exists() is called on it directly
                // instead of on a child as the tap listeners do.
                if (!snapshot.exists()) {
                    todaytime.setText("0m");
                    return;
                }
                // Uses the same millisecond-to-"Xh Ym" formatting as the tap listeners.
                long millis = Long.parseLong(snapshot.getValue(String.class));
                long minute = (millis / (1000 * 60)) % 60;
                long hour = millis / (1000 * 60 * 60);
                String time2 = "";
                if (hour == 0) {
                    time2 = (minute) + "m";
                } else {
                    time2 = hour + "h " + (minute) + "m";
                }
                todaytime.setText(time2);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // ofInt drives todaytime's setTextColor through the "textColor" property. ArgbEvaluator
        // blends each color channel separately; plain int blending of the packed values would pass
        // through unrelated colors. With INFINITE repeats and REVERSE mode, each 3000 ms pass goes
        // red to blue and then back, without end.
        colorAnim = ObjectAnimator.ofInt(todaytime, "textColor", Color.RED, Color.BLUE);
        colorAnim.setDuration(3000);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the infinite animator, which would otherwise keep updating the
        // destroyed activity's text view.
        colorAnim.cancel();
    }

    /**
     * Sets or clears the given flag bits on the activity's window. When on is true the bits are
     * ORed in; otherwise the flags are ANDed with their complement. The changed params are then
     * passed to setAttributes so the window applies them, and all other bits stay as they were.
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
