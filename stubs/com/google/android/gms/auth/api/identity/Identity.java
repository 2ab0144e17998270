/*
 * Stand-in for Google Identity Services' sign-in (play-services-auth needs Google Play services on the device): see
 * SignInClient.
 */
package com.google.android.gms.auth.api.identity;

import android.app.Activity;

public final class Identity {

    private Identity() {
    }

    public static SignInClient getSignInClient(Activity activity) {
        return new SignInClient(activity);
    }
}
