// Part of the Firebase Auth stand-in (a sign-in service, not rebuilt).
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    private final String smsCode;

    PhoneAuthCredential(String phoneNumber, String smsCode) {
        super("phone", phoneNumber);
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
