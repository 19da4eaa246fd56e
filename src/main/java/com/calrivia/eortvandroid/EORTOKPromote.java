/*
 * Runs a paid-promotion flow for one item: the user picks a profile or website promotion, picks
 * one of three plan cards, pays through Razorpay Checkout, and on success the promotion window is
 * written to Firebase. onCreate starts two one-shot reads that fill the API key and the payer's
 * email and number in fields, which startRazor later reads. Each card tap sets amount and leaves a
 * bounce animation running on that card only. onPaymentSuccess works out the plan from whichever
 * card still has its animation running. It then writes the end date, start date, type and, for
 * websites, the url under tok.
 */
package com.calrivia.eortvandroid;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.json.JSONObject;

public class EORTOKPromote extends AppCompatActivity implements PaymentResultListener {
    /**
     * Set only by the card taps and sent to Checkout unchanged, in the currency's smallest unit.
     * It stays 0 until a card is tapped.
     */
    private int amount;
    /**
     * email holds the trimmed website text from the input field, and url is the copy that
     * onPaymentSuccess writes when type is "website".
     */
    private String url,email;
    /**
     * Filled asynchronously from the user record and used only as Checkout prefill values. Both
     * are null until that read returns.
     */
    private String emaill,numberr;
    /**
     * Read from the "razor" child at the database root.
     */
    private String myApiKey;
    /**
     * Either "profile" or "website", set by the two choice panels and stored as the promotion's
     * "type".
     */
    private String type;
    private CardView cardView,cardView12,cardView3;
    /**
     * Node under "EOR Tok2" keyed by the "timestamp" extra, where every promotion field is
     * written.
     */
    private DatabaseReference tok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_o_r_t_o_k_promote);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setWindowFlag(this,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        Typeface tyface = Typeface.createFromAsset(getAssets(),"fonts/Frutiger_bold.ttf");
        Typeface tyface2 = Typeface.createFromAsset(getAssets(),"fonts/SF-Pro-Display-Heavy.otf");
        Typeface tyface3 = Typeface.createFromAsset(getAssets(),"fonts/Frutiger.ttf");
        Bundle extras1 = getIntent().getExtras();
        // Both extras come from the launching intent; requireNonNull throws NullPointerException
        // if the intent has no extras bundle at all.
        Objects.requireNonNull(extras1);
        final String id = extras1.getString("uid");
        Bundle extras3 = getIntent().getExtras();
        Objects.requireNonNull(extras3);
        final String moment = extras3.getString("timestamp");
        // Reads the whole root once only to take the "razor" key. The callback arrives later, so
        // myApiKey stays null until it fires.
        FirebaseDatabase.getInstance().getReference().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                myApiKey = snapshot.child("razor").getValue(String.class);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // One-shot read of the user's record. onCancelled does nothing, so on an error emaill and
        // numberr stay null.
        FirebaseDatabase.getInstance().getReference("Users").child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                emaill = snapshot.child("useremail").getValue(String.class);
                numberr = snapshot.child("usernumber").getValue(String.class);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        tok = FirebaseDatabase.getInstance().getReference("EOR Tok2").child(moment);
        TextView lot  = findViewById(R.id.lot);
        lot.setTypeface(tyface);
        ImageView i1 = findViewById(R.id.i1);
        ImageView i3 = findViewById(R.id.i3);
        TextView change = findViewById(R.id.change);
        TextView inv = findViewById(R.id.inv);
        RelativeLayout invite = findViewById(R.id.invite);
        RelativeLayout pass = findViewById(R.id.pass);
        final TextView bb = findViewById(R.id.bb);
        bb.setTypeface(tyface2);
        final Animation sideAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.sideanim);

        i1.startAnimation(sideAnim);
        i3.startAnimation(sideAnim);
        inv.setTypeface(tyface);
        change.setTypeface(tyface);
        final TextView select  = findViewById(R.id.select);
        // Cycles the text colour from red to blue over 3 s and back, forever. ArgbEvaluator blends
        // each colour channel, where plain int interpolation of the packed value would pass
        // through unrelated colours.
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(select, "textColor", Color.RED, Color.BLUE);
        colorAnim.setDuration(3000);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.start();
        select.setTypeface(tyface2);

        ObjectAnimator colorAnim2 = ObjectAnimator.ofInt(bb, "textColor", Color.RED, Color.BLUE);
        colorAnim2.setDuration(3000);
        colorAnim2.setEvaluator(new ArgbEvaluator());
        colorAnim2.setRepeatCount(ValueAnimator.INFINITE);
        colorAnim2.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim2.start();

        final RelativeLayout rel1 = findViewById(R.id.rel1);
        final RelativeLayout rel2 = findViewById(R.id.rel2);
        final RelativeLayout rel3 = findViewById(R.id.rel3);
        final Button button = findViewById(R.id.selectt);
        button.setTypeface(tyface);
        TextView rs1 = findViewById(R.id.price1);
        TextView rs3 = findViewById(R.id.price3);
        TextView rs = findViewById(R.id.price);
        cardView = findViewById(R.id.card1);
        cardView12 = findViewById(R.id.card2);
        cardView3 = findViewById(R.id.card3);
        // Choosing a profile promotion hides the first panel and goes straight to the plan panel
        // rel2.
        invite.setOnClickListener(v -> {
            rel1.setVisibility(View.INVISIBLE);
            rel2.setVisibility(View.VISIBLE);
            type = "profile";
        });

        // The website path adds the rel3 step, which collects a URL before the plan panel is
        // shown.
        pass.setOnClickListener(v -> {
            rel1.setVisibility(View.INVISIBLE);
            rel3.setVisibility(View.VISIBLE);
            type = "website";
        });
        Button website = findViewById(R.id.webbtn);
        website.setTypeface(tyface);
        // Empty or whitespace-only input shows a toast and stays on rel3. Otherwise the trimmed
        // text becomes url and the plan panel opens.
        website.setOnClickListener(v -> {
            EditText ed = findViewById(R.id.edit);
            email = ed.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                Toast.makeText(getApplicationContext(), "Please Enter Your Website", Toast.LENGTH_SHORT).show();
                return;
            }
            url = email;
            rel3.setVisibility(View.INVISIBLE);
            rel2.setVisibility(View.VISIBLE);
        });
        TextView rs4  = findViewById(R.id.rs);
        TextView rs6 = findViewById(R.id.rs1);
        TextView rs7  = findViewById(R.id.rs3);

        rs4.setTypeface(tyface3);
        rs6.setTypeface(tyface3);
        rs7.setTypeface(tyface3);
        rs.setTypeface(tyface2);
        rs3.setTypeface(tyface2);
        rs1.setTypeface(tyface2);
        TextView d1 = findViewById(R.id.duration1);
        TextView d = findViewById(R.id.duration);
        TextView d6 = findViewById(R.id.duration3);
        TextView d3 = findViewById(R.id.duration33);
        TextView d4 = findViewById(R.id.duration11);
        TextView d5 = findViewById(R.id.duration00);
        d.setTypeface(tyface);
        d4.setTypeface(tyface);
        d3.setTypeface(tyface);
        d6.setTypeface(tyface);
        d1.setTypeface(tyface);
        d5.setTypeface(tyface);
        // Each card tap bounces that card, clears the bounce from the other two, shows the pay
        // button and sets the matching amount. This card pairs 10000 with the 30-day window in
        // onPaymentSuccess.
        cardView3.setOnClickListener(v -> {
            Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bounce);
            cardView3.startAnimation(myAnim);
            cardView.clearAnimation();
            cardView12.clearAnimation();
            button.setVisibility(View.VISIBLE);
            amount = 10000;
        });

        // This card pairs 2000 with the 7-day window.
        cardView12.setOnClickListener(v -> {
            Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bounce);
            cardView12.startAnimation(myAnim);
            cardView.clearAnimation();
            cardView3.clearAnimation();
            button.setVisibility(View.VISIBLE);
            amount = 2000;
        });

        // This card pairs 6000 with the 15-day window.
        cardView.setOnClickListener(v -> {
            Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bounce);
            cardView.startAnimation(myAnim);
            cardView3.clearAnimation();
            cardView12.clearAnimation();
            button.setVisibility(View.VISIBLE);
            amount = 6000;

        });
        button.setOnClickListener(v -> startRazor());


    }
    /**
     * Builds the Checkout options from fields set earlier and opens the payment screen. The
     * outcome comes back to this activity through onPaymentSuccess or onPaymentError. Any
     * exception thrown while building or opening is shown as a long toast.
     */
    private void startRazor(){
        Checkout checkout = new Checkout();
        checkout.setKeyID(myApiKey);
        try {
            JSONObject options = new JSONObject();
            // With currency INR, Razorpay reads this in paise, so 6000 charges 60 rupees.
            options.put("amount",amount);
            options.put("name","EORTOK Promotion");
            options.put("currency","INR");
            options.put("prefill.email",emaill);
            options.put("prefill.contact",numberr);
            options.put("payment_capture",true);
            checkout.open(EORTOKPromote.this,options);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets or clears only the given bits in the window's layout flags, e.g. flags 0b1100 with bits
     * 0b0100 and on=false gives 0b1000. setAttributes is needed for the change to take effect.
     * Here it clears FLAG_TRANSLUCENT_STATUS, because setStatusBarColor has no effect while that
     * flag is set.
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
    @Override
    public void onPaymentSuccess(String s) {
        // The selected plan is the card whose bounce animation is still running
        Animation anim3 = cardView3.getAnimation();
        Animation anim1 = cardView.getAnimation();
        Animation anim2 = cardView12.getAnimation();
        // 30-day branch for cardView3 (amount 10000). The three branches differ only in the day
        // offset. If no card still has a running animation, none of them writes anything.
        if(anim3 != null && anim3.hasStarted() && !anim3.hasEnded()) {
        tok.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat a = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat b = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");
                String today = sdf.format(currentTime);
                String today1 = a.format(currentTime);
                String stamp = b.format(currentTime);
                Calendar c = Calendar.getInstance();
                c.setTime(currentTime);
                // Calendar.add carries over month and year ends, so adding 30 days near the end of
                // a month lands in the next month.
                c.add(Calendar.DATE, 30);
                Date currentTimePlus30 = c.getTime();
                String futureDate = sdf.format(currentTimePlus30);
                // promotion holds the end date and started holds today, both as dd-MM-yyyy. Each
                // is a separate write rather than one atomic update.
                tok.child("promotion").setValue(futureDate);
                tok.child("started").setValue(today);
                tok.child("type").setValue(type);
                // url is written only for website promotions; for a profile promotion any existing
                // url child is left as it was.
                if (type.equals("website")) {
                    tok.child("url").setValue(url);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        }
        // 15-day branch for cardView (amount 6000).
        if(anim1 != null && anim1.hasStarted() && !anim1.hasEnded()) {
            tok.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    Date currentTime = Calendar.getInstance().getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat a = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat b = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");
                    String stamp = b.format(currentTime);
                    String today = sdf.format(currentTime);
                    String today1 = a.format(currentTime);
                    Calendar c = Calendar.getInstance();
                    c.setTime(currentTime);
                    c.add(Calendar.DATE, 15);
                    Date currentTimePlus15 = c.getTime();
                    String futureDate = sdf.format(currentTimePlus15);
                    tok.child("promotion").setValue(futureDate);
                    tok.child("started").setValue(today);
                    tok.child("type").setValue(type);
                    if (type.equals("website")) {
                        tok.child("url").setValue(url);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }
        // 7-day branch for cardView12 (amount 2000).
        if(anim2 != null && anim2.hasStarted() && !anim2.hasEnded()) {
            tok.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    Date currentTime = Calendar.getInstance().getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat a = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat b = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");
                    String today = sdf.format(currentTime);
                    String today1 = a.format(currentTime);
                    String stamp = b.format(currentTime);
                    Calendar c = Calendar.getInstance();
                    c.setTime(currentTime);
                    c.add(Calendar.DATE, 7);
                    Date currentTimePlus7 = c.getTime();
                    String futureDate = sdf.format(currentTimePlus7);
                    tok.child("promotion").setValue(futureDate);
                    tok.child("started").setValue(today);
                    tok.child("type").setValue(type);
                    if (type.equals("website")) {
                        tok.child("url").setValue(url);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }
    }

    /**
     * On a failed or cancelled payment nothing is written and the screen stays as it is.
     */
    @Override
    public void onPaymentError(int code, String s) {
    }
}
