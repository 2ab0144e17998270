/*
 * Stand-in for the Google Mobile Ads load error (see AdView.java).
 */
package com.google.android.gms.ads;

public final class LoadAdError {

    private final int code;
    private final String message;

    LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
