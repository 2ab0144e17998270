package adfactory;

import android.app.Activity;

import admost.sdk.AdMostInterstitial;
import admost.sdk.AdMostView;
import admost.sdk.listener.AdMostFullScreenCallBack;
import adlistener.AdMostViewListener;

/**
 * Makes the app's AdMost banners and full-screen ads.
 */
public final class AdMostFactory {

    private AdMostFactory() {
    }

    /** A banner of the zone and size; with load it asks for its ad at once. The tag rides along unused. */
    public static AdMostView createView(Activity activity, String zoneId, int size, AdMostViewListener listener, String tag, boolean load) {
        AdMostView view = new AdMostView(activity, zoneId, size, listener);
        if (load) {
            view.load();
        }
        return view;
    }

    public static AdMostInterstitial createInterstitial(Activity activity, String zoneId, AdMostFullScreenCallBack callBack) {
        return new AdMostInterstitial(activity, zoneId, callBack);
    }
}
