/*
 * Lets the signed-in user edit a profile record in Firebase Realtime Database and replace its
 * picture through Firebase Storage. onCreate reads the theme and uid extras, styles the views,
 * prefills the fields with one read of Users/<uid>, and wires the done button to write each field
 * back. The image button opens a gallery pick, and onActivityResult uploads the chosen file, saves
 * its download URL and then leaves the screen. The text fields go to the record named by the uid
 * extra, while the picture goes under the uid of the current FirebaseAuth user. The dialog and the
 * record reference are fields because listeners that run after onCreate returns still use them.
 */
package com.calrivia.eortvandroid;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.Objects;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class EditProfile extends AppCompatActivity {

    private ProgressDialog progressDialog;
    /**
     * Request code passed to startActivityForResult in choose(); onActivityResult acts only when
     * the returned code matches it.
     */
    private  static final int PICK_IMAGE_REQUEST=73;
    /**
     * Root of the default Storage bucket, set in onCreate. Uploads go to images/<auth uid>/pics,
     * so each new picture replaces the same object.
     */
    private StorageReference storageReference;
    /**
     * Points at Users/<uid extra>. It is assigned before the done listener is attached and before
     * the prefill read starts, so both see it set.
     */
    private DatabaseReference user;


    @RequiresApi(api = Build.VERSION_CODES.R)
    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        FirebaseStorage storage=FirebaseStorage.getInstance();
        progressDialog=new ProgressDialog(EditProfile.this);
        storageReference= storage.getReference();

        RelativeLayout mainLayout = findViewById(R.id.main);
        // requireNonNull throws if the launching intent carries no extras bundle, so callers must
        // always pass both theme and uid.
        String theme= Objects.requireNonNull(getIntent().getExtras()).getString("theme");
        String uid=Objects.requireNonNull(getIntent().getExtras()).getString("uid");
        Typeface tFBold = Typeface.createFromAsset(getAssets(), "fonts/Frutiger_bold.ttf");
        Typeface tFReg = Typeface.createFromAsset(getAssets(), "fonts/Frutiger.ttf");
        getWindow().setStatusBarColor(Color.BLACK);
        TextView username=findViewById(R.id.name);
        EditText nameedit=findViewById(R.id.nameedit);
        TextView bio=findViewById(R.id.bio);
        EditText bioedit=findViewById(R.id.bioedit);
        TextView agetext=findViewById(R.id.age);
        EditText age=findViewById(R.id.ageedit);
        TextView insta=findViewById(R.id.insta);
        EditText instaedit=findViewById(R.id.instaedit);
        TextView fb=findViewById(R.id.fb);
        EditText fbedit=findViewById(R.id.fbedit);
        TextView yt=findViewById(R.id.yt);
        EditText ytedit=findViewById(R.id.ytedit);
        TextView privacy=findViewById(R.id.info);
        TextView useremail=findViewById(R.id.email);
        ImageButton choose=findViewById(R.id.editttt);
        CheckBox show=findViewById(R.id.show);

        // "Light" gives dark status bar icons and black text on white. Any other value keeps the
        // layout's own colours, and only the system UI flags change.
        if (theme.equals("Light")) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            username.setTextColor(Color.parseColor("#000000"));
            nameedit.setTextColor(Color.BLACK);
            bio.setTextColor(Color.parseColor("#000000"));
            bioedit.setTextColor(Color.BLACK);
            agetext.setTextColor(Color.parseColor("#000000"));
            age.setTextColor(Color.BLACK);
            insta.setTextColor(Color.parseColor("#000000"));
            instaedit.setTextColor(Color.BLACK);
            fb.setTextColor(Color.parseColor("#000000"));
            fbedit.setTextColor(Color.BLACK);
            yt.setTextColor(Color.parseColor("#000000"));
            ytedit.setTextColor(Color.BLACK);
            privacy.setTextColor(Color.parseColor("#000000"));
            useremail.setTextColor(Color.parseColor("#000000"));
            show.setTextColor(Color.BLACK);

        }
        else {
            // Without the light-status-bar flag, the icons stay light against the black bar set
            // above. Both branches draw the layout full-screen behind the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }

        user = FirebaseDatabase.getInstance().getReference("Users").child(uid);

        ImageButton choose1=findViewById(R.id.done);
        choose1.setOnClickListener(view -> {
            String name = nameedit.getText().toString().trim();
            String b = bioedit.getText().toString().trim();
            String a = age.getText().toString().trim();
            String i = instaedit.getText().toString().trim();
            String f = fbedit.getText().toString().trim();
            String y = ytedit.getText().toString().trim();

            // Only the name is required. An empty name shows a toast and writes nothing, not even
            // the checkbox state.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getApplicationContext(), "Name field is empty", Toast.LENGTH_LONG).show();
                return;
            }

            // Empty optional fields are stored as a single space rather than left blank. For
            // example, an age left empty is written as " " and later reloads as one space in the
            // age field.
            if (TextUtils.isEmpty(b)){
                b=" ";
            }
            if (TextUtils.isEmpty(a)){
                a=" ";
            }
            if (TextUtils.isEmpty(i)){
                i=" ";
            }
            if (TextUtils.isEmpty(f)){
                f=" ";
            }
            if (TextUtils.isEmpty(y)){
                y=" ";
            }

            progressDialog.setMessage("Just A Moment");
            progressDialog.show();
            // The checkbox maps to whether the showemail child exists. Checked writes the string
            // "show" and unchecked deletes the child, which matches the prefill read, where
            // existence alone means checked.
            if (show.isChecked()){
                user.child("showemail").setValue("show");
            }
            else {
                user.child("showemail").removeValue();
            }
            // These writes are not awaited, and only the tags write has a completion callback,
            // which closes the screen once it is saved, or shows why it was not.
            user.child("username").setValue(name);
            user.child("age").setValue(a);
            user.child("instagram").setValue(i);
            user.child("youtube").setValue(y);
            user.child("fb").setValue(f);
            // The bio text is saved under the tags key, and the prefill read loads tags back into
            // bioedit.
            String finalB = b;
            user.child("tags").setValue(finalB,(databaseError,databaseReference)->{
                progressDialog.dismiss();
                if (databaseError != null) {
                    Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                // Closes the screen, since the override at the end of the class only delegates to
                // the default back behaviour.
                onBackPressed();
            });


        });
        choose.setOnClickListener(view -> choose());

        // Labels use the regular face and edit fields use the bold one. The privacy and email text
        // views also use bold.
        username.setTypeface(tFReg);
        agetext.setTypeface(tFReg);
        bio.setTypeface(tFReg);
        fb.setTypeface(tFReg);
        yt.setTypeface(tFReg);

        nameedit.setTypeface(tFBold);
        fbedit.setTypeface(tFBold);
        age.setTypeface(tFBold);
        instaedit.setTypeface(tFBold);
        insta.setTypeface(tFReg);
        bioedit.setTypeface(tFBold);
        privacy.setTypeface(tFBold);
        useremail.setTypeface(tFBold);

        ImageView profileimage1=findViewById(R.id.profileimage1);
        ImageView pro=findViewById(R.id.prooo);

        // A one-shot asynchronous read that prefills the form. If the user types before it
        // returns, their text is replaced by the stored values.
        user.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String pic=dataSnapshot.child("pics").getValue(String.class);
                String userAge= dataSnapshot.child("age").getValue(String.class);
                String email=dataSnapshot.child("useremail").getValue(String.class);
                String name=dataSnapshot.child("username").getValue(String.class);
                String tag=dataSnapshot.child("tags").getValue(String.class);
                // The same picture URL is loaded into both image views.
                Glide.with(getApplicationContext()).load(pic).into(profileimage1);
                Glide.with(getApplicationContext()).load(pic).into(pro);
                show.setChecked(dataSnapshot.child("showemail").exists());
                // Instagram, fb and youtube are set only when present, so the layout's own text
                // stays if a child is missing. Name, bio, age and email are set whether or not
                // they exist.
                if (dataSnapshot.child("instagram").exists()){
                    String instagram=dataSnapshot.child("instagram").getValue(String.class);
                    instaedit.setText(instagram);
                }
                if (dataSnapshot.child("fb").exists()){
                    String fb=dataSnapshot.child("fb").getValue(String.class);
                    fbedit.setText(fb);
                }
                if (dataSnapshot.child("youtube").exists()){
                    String youtube=dataSnapshot.child("youtube").getValue(String.class);
                    ytedit.setText(youtube);
                }


                useremail.setText(email);
                nameedit.setText(name);
                bioedit.setText(tag);
                age.setText(userAge);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    private void choose(){
        Intent intent=new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,PICK_IMAGE_REQUEST);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other request code, falls through without changing anything.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            if (imageUri != null) {
                
                // Blocks touches on the window while the upload runs, so the user cannot leave or
                // start a second upload partway. The completion listener clears the flag.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressDialog.setMessage("Just A Moment");
                progressDialog.show();
                // The storage path and the record updated afterwards both use the signed-in user's
                // uid, not the uid extra.
                String authid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                final StorageReference ref = storageReference.child("images").child(authid).child("pics");
                // Chains the upload into getDownloadUrl. A failed upload is rethrown, so the
                // chained task fails with that exception instead of asking for the URL of an
                // object that was never stored.
                ref.putFile(imageUri).continueWithTask(task -> {
                    if(!task.isSuccessful()){
                        throw Objects.requireNonNull(task.getException());
                    }
                    return ref.getDownloadUrl();
                }).addOnCompleteListener(task -> {
                    // Either way the dialog goes and touches come back; a failure is shown.
                    progressDialog.dismiss();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    if (task.isSuccessful()){
                        Uri downloadUrl = task.getResult();
                        // Stores the public URL in the record's pics child. This write is not
                        // awaited, so the success toast and the close happen right away.
                        FirebaseDatabase.getInstance().getReference("Users").child(authid).child("pics").setValue(downloadUrl.toString());
                        Toast.makeText(getApplicationContext(),"Profile Updated",Toast.LENGTH_LONG).show();
                        // Caches the new URL under userpic in the eortvuid preferences. The put
                        // alone would replace the old value; the remove before it is part of the
                        // same edit, and apply() saves it in the background.
                        SharedPreferences shp = getSharedPreferences("eortvuid", MODE_PRIVATE);
                        SharedPreferences.Editor editor=shp.edit();
                        editor.remove("userpic");
                        editor.putString("userpic",downloadUrl.toString());
                        editor.apply();
                        onBackPressed();
                    } else {
                        Toast.makeText(getApplicationContext(), Objects.requireNonNull(task.getException()).getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Only delegates to the default behaviour, which finishes the activity. Both the save path and
     * the upload path call it to close the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
