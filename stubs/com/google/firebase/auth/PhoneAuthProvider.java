// Part of the Firebase Auth stand-in (a sign-in service, not rebuilt): no text message can be sent
// from here, so a well-formed number is answered with onCodeSent at once, and the code the user then
// enters signs that number in. A malformed number fails.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    /**
     * timeout, unit and activity are ignored here, unlike Firebase.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber.matches("\\+[0-9]{8,15}")) {
            main.post(() -> callbacks.onCodeSent(phoneNumber, new ForceResendingToken()));
        } else {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseException("Invalid format: " + phoneNumber)));
        }
    }

    /** verificationId is what onCodeSent handed out: here, the number itself. */
    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
