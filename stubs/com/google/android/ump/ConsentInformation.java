/*
 * Stand-in for Google's User Messaging Platform consent information (see ConsentRequestParameters.java): an update
 * succeeds and keeps the parameters it was made with; no consent form is required afterwards.
 */
package com.google.android.ump;

import android.app.Activity;

public final class ConsentInformation {

    private ConsentRequestParameters parameters;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        this.parameters = parameters;
        successListener.onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
