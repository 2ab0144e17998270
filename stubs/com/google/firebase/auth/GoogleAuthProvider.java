/*
 * Stand-in for Firebase Authentication's Google provider (see FirebaseAuth): turns a Google sign-in's tokens into a
 * credential.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken != null ? idToken : accessToken);
    }
}
