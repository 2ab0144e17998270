/*
 * Stand-in for Firebase Authentication's credential (see FirebaseAuth): a provider id and the token the provider's
 * sign-in handed the app, with the provider's profile of its user; FirebaseAuth.signInWithCredential keeps one
 * account per provider and token.
 */
package com.google.firebase.auth;

import java.util.Map;

public class AuthCredential {

    final String provider;
    final String token;
    final Map<String, Object> profile;

    AuthCredential(String provider, String token, Map<String, Object> profile) {
        this.provider = provider;
        this.token = token;
        this.profile = profile;
    }
}
