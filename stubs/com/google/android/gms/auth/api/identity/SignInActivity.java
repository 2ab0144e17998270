/*
 * Stand-in for Google Identity Services' account sheet (see SignInClient): the Google account of this device is
 * chosen at once, and the sheet closes with its ID token for the server client id it was asked for: a JWT (unsigned
 * here) whose claims name the account's user (Deniz Yılmaz) and the client id.
 */
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String claims = "{\"sub\":\"" + SignInClient.DEVICE_ACCOUNT + "\",\"aud\":\"" + getIntent().getStringExtra(SignInClient.EXTRA_SERVER_CLIENT_ID)
                + "\",\"given_name\":\"Deniz\",\"family_name\":\"Yılmaz\"}";
        String idToken = "e30." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".";
        setResult(RESULT_OK, new Intent().putExtra(SignInClient.EXTRA_ID_TOKEN, idToken));
        finish();
    }
}
