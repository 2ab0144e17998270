/*
 * Stand-in for the Google Mobile Ads entry point (see AdView.java). A registered web view would be tied to the ads
 * SDK for its in-page ads; there are none here, so the web view is left as it is.
 */
package com.google.android.gms.ads;

import android.util.Log;
import android.webkit.WebView;

public final class MobileAds {

    private MobileAds() {
    }

    public static void registerWebView(WebView webView) {
        Log.d("MobileAds", "web view registered: " + webView);
    }
}
