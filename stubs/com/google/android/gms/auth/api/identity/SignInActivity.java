/*
 * Stand-in for Google Identity Services' account sheet (see SignInClient): the Google account of this device is
 * chosen at once, and the sheet closes with its ID token for the server client id it was asked for.
 */
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String idToken = SignInClient.DEVICE_ACCOUNT + "@" + getIntent().getStringExtra(SignInClient.EXTRA_SERVER_CLIENT_ID);
        setResult(RESULT_OK, new Intent().putExtra(SignInClient.EXTRA_ID_TOKEN, idToken));
        finish();
    }
}
