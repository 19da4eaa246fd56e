/*
 * Reads the typed phone number's entry under Phone Numbers in the Firebase database once. When a
 * uid is stored there, it saves the uid and opens TvActivity with it. An empty field or an unknown
 * number shows a toast and leaves the screen open for another try.
 */
package com.calrivia.eortvandroid;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Signs a TV in with the phone number of an account: the phone app indexes each account under
 * Phone Numbers/<number>. The uid found is kept in the "calrivia" preferences for TVSplash.
 */
public class TVLoginActivty extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_v_login);
        EditText number = findViewById(R.id.number);
        Button signin = findViewById(R.id.signin);
        signin.setOnClickListener(v -> {
            // Surrounding spaces are removed because the number is used verbatim as a child key.
            // Any other difference from the stored key's format finds no account.
            String n = number.getText().toString().trim();
            if (TextUtils.isEmpty(n)) {
                Toast.makeText(getApplicationContext(), "Enter your phone number", Toast.LENGTH_LONG).show();
                return;
            }
            // A single-value read returns the entry as it is now; later changes to it do not reach
            // this screen.
            FirebaseDatabase.getInstance().getReference("Phone Numbers").child(n).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // A missing node reads as null, which is how an unregistered number is
                    // detected.
                    String uid = snapshot.getValue(String.class);
                    if (uid == null) {
                        Toast.makeText(getApplicationContext(), "No account uses this number. Sign up on your phone first.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    SharedPreferences.Editor editor = getSharedPreferences("calrivia", MODE_PRIVATE).edit();
                    editor.putString("uid", uid);
                    // apply writes the preference in the background, but the new value is already
                    // visible in memory to the next screen.
                    editor.apply();
                    Intent i = new Intent(getApplicationContext(), TvActivity.class);
                    i.putExtra("uid", uid);
                    startActivity(i);
                    // finish drops the login screen, so going back from the TV home does not
                    // return to it.
                    finish();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        });
    }
}
