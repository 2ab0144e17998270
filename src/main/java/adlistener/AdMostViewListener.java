package adlistener;

import android.view.View;

import admost.sdk.listener.AdMostFullScreenCallBack;

/**
 * Base of the app's banner listeners; timeoutMillis is how long a banner may take to load.
 */
public class AdMostViewListener implements admost.sdk.listener.AdMostViewListener {

    public final long timeoutMillis;

    public AdMostViewListener(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void onReady(String network, int viewStatus, View view) {
    }

    @Override
    public void onFail(int errorCode) {
    }

    @Override
    public void onAdRevenuePaid(AdMostFullScreenCallBack.AdMostImpressionData impressionData) {
    }
}
