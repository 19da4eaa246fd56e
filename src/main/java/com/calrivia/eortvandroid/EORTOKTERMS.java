/*
 * Shows the terms text with a theme taken from the "theme" extra. "Light" gives a white
 * background, black text and dark status-bar icons; any other value keeps the layout's own
 * colours. The status bar is made transparent with content drawn behind it, and the back button
 * behaves like system back.
 */
package com.calrivia.eortvandroid;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class EORTOKTERMS extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_e_o_r_t_o_k_t_e_r_m_s);
        setWindowFlag(this,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        ImageButton back = findViewById(R.id.back); back.setOnClickListener(v -> onBackPressed());
        TextView privacy = findViewById(R.id.terms);
        RelativeLayout mainrel = findViewById(R.id.mainrel);
        Bundle extras = getIntent().getExtras();
        // A missing "theme" extra makes theme null, and the equals call below then throws.
        Objects.requireNonNull(extras);
        String theme = extras.getString("theme");
        if(theme.equals("Light")){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            mainrel.setBackgroundColor(Color.WHITE);
            privacy.setTextColor(Color.BLACK);
        }else{
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // setJustificationMode exists only from API 26, so older devices keep the default
        // alignment.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            privacy.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }

    }
    /**
     * Clears only the given bits when on is false. FLAG_TRANSLUCENT_STATUS must be off for the
     * transparent status-bar colour to apply.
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
    public void onBackPressed() {
        super.onBackPressed();
    }
}
