/*
 * Stand-in for Firebase Authentication's credential (see FirebaseAuth): a provider id and the token the provider's
 * sign-in handed the app; FirebaseAuth.signInWithCredential keeps one account per provider and token.
 */
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
