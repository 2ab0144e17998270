/*
 * Stand-in for the AdMost SDK's interstitial and rewarded ad (see admost/sdk/base/AdMost.java). A load gets no fill:
 * the callback is told onFail with the no-fill code on the main thread, and the ad is never loaded or ready to show.
 */
package admost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import admost.sdk.listener.AdMostFullScreenCallBack;

public class AdMostInterstitial {

    private static final int NO_FILL = 400;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile AdMostFullScreenCallBack callBack;
    private volatile boolean loading;
    private volatile boolean destroyed;

    public AdMostInterstitial(Activity activity, String zoneId, AdMostFullScreenCallBack callBack) {
        this.callBack = callBack;
    }

    /** Starts a load; the flag doesn't change a load that gets no fill. */
    public void refreshAd(boolean flag) {
        if (destroyed) {
            return;
        }
        loading = true;
        handler.post(() -> {
            loading = false;
            callBack.onFail(NO_FILL);
        });
    }

    /** Shows the ad if one is loaded; none ever is here. */
    public void show() {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isReadyToShow() {
        return false;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        loading = false;
        handler.removeCallbacksAndMessages(null);
    }

    public AdMostFullScreenCallBack getFullScreenCallBack() {
        return callBack;
    }

    public void setListener(AdMostFullScreenCallBack callBack) {
        this.callBack = callBack;
    }
}
