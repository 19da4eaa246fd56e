package com.calrivia.eortvandroid;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The about page: the terms page's screen and theme, showing what the app is.
 */
public class AboutUsActivity extends EORTOKTERMS {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate because that call sets the terms layout, which is where
        // this text view comes from.
        TextView about = findViewById(R.id.terms);
        about.setText(R.string.about);
    }
}
