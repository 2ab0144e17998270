/*
 * Stand-in for Google Identity Services' sign-in client (play-services-auth needs Google Play services on the
 * device). beginSignIn hands back the pending intent of the account sheet (SignInActivity), which picks the Google
 * account of this device, one per process, at once; its result carries a Google ID token for that account and the
 * request's server client id, which Firebase Authentication's stand-in accepts as a Google credential. A request
 * that doesn't ask for ID tokens fails, as there is nothing else to sign in with.
 */
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class SignInClient {

    static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    static final String EXTRA_ID_TOKEN = "googleIdToken";
    static final String DEVICE_ACCOUNT = UUID.randomUUID().toString().replace("-", "");

    private final Activity activity;

    SignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        BeginSignInRequest.GoogleIdTokenRequestOptions options = request.googleIdTokenRequestOptions;
        if (options == null || !options.supported) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "No sign-in option requested.")));
        }
        Intent sheet = new Intent(activity, SignInActivity.class).putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId);
        return Tasks.forResult(new BeginSignInResult(PendingIntent.getActivity(activity, 0, sheet, PendingIntent.FLAG_IMMUTABLE)));
    }

    /** The user closed the sheet when the result holds no credential. */
    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            throw new ApiException(Status.RESULT_CANCELED);
        }
        return new SignInCredential(idToken);
    }
}
