/*
 * Stand-in for Firebase Authentication's Google provider (see FirebaseAuth): turns a Google sign-in's tokens into a
 * credential; the profile is the claims of the ID token (a JWT, whose middle part is the claims' JSON).
 */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        Map<String, Object> profile = idToken == null ? null : new Gson().fromJson(
                new String(Base64.decode(idToken.split("\\.")[1], Base64.URL_SAFE), StandardCharsets.UTF_8), Map.class);
        return new AuthCredential("google.com", idToken != null ? idToken : accessToken, profile);
    }
}
