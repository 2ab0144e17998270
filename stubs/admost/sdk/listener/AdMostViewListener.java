/*
 * Stand-in for the AdMost SDK's banner listener (see admost/sdk/base/AdMost.java): what an AdMostView reports.
 */
package admost.sdk.listener;

import android.view.View;

public interface AdMostViewListener {

    void onReady(String network, int viewStatus, View view);

    void onFail(int errorCode);

    void onAdRevenuePaid(AdMostFullScreenCallBack.AdMostImpressionData impressionData);
}
