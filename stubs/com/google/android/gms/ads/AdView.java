/*
 * Stand-in for the Google Mobile Ads banner view (its API classes are in no served artifact, and the SDK needs Google
 * Play services). A load gets no fill: the listener is told onAdFailedToLoad with a no-fill error on the main thread,
 * and the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private static final int NO_FILL = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        handler.post(() -> {
            loading = false;
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(NO_FILL, "No fill for " + adUnitId + " (" + adSize + ")"));
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    /** The response of the last filled load; no load is filled here. */
    public ResponseInfo getResponseInfo() {
        return null;
    }

    /** Nothing plays in an empty banner. */
    public void pause() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loading = false;
        adListener = null;
    }
}
