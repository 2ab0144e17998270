/*
 * Stand-in for the Google Mobile Ads response of a filled load (see AdView.java); loads are never filled here, so
 * there is none.
 */
package com.google.android.gms.ads;

public final class ResponseInfo {

    private ResponseInfo() {
    }
}
