/*
 * Stand-in for Google Identity Services' credential (see SignInClient): the Google ID token the sheet handed back.
 */
package com.google.android.gms.auth.api.identity;

public final class SignInCredential {

    private final String googleIdToken;

    SignInCredential(String googleIdToken) {
        this.googleIdToken = googleIdToken;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }
}
