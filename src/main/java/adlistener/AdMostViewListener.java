package adlistener;

import android.view.View;

import admost.sdk.listener.AdMostFullScreenCallBack;

/**
 * Base of the app's banner listeners; refreshMillis is how long a shown banner stays before it may be replaced.
 */
public class AdMostViewListener implements admost.sdk.listener.AdMostViewListener {

    public final long refreshMillis;

    public AdMostViewListener(long refreshMillis) {
        this.refreshMillis = refreshMillis;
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
