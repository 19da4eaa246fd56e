package com.calrivia.eortvandroid;

import android.os.Bundle;
import android.view.View;

/**
 * Another user's profile: the profile screen for the user in the extra "uuid", without the owner's
 * own controls (editing, settings, drafts and the follower reward).
 */
public class UserProfileTok extends EORTOKProfile {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // uid must be replaced before super.onCreate reads it, so that the profile loads the
        // viewed user.
        getIntent().putExtra("uid", getIntent().getStringExtra("uuid"));
        super.onCreate(savedInstanceState);
        // Each of these ids must exist in the profile layout, or findViewById returns null and
        // this throws.
        for (int id : new int[]{R.id.editttt, R.id.profileSettings, R.id.mydrafts, R.id.mydraftsview, R.id.tenmillion, R.id.tenmillion2}) {
            findViewById(id).setVisibility(View.GONE);
        }
    }
}
