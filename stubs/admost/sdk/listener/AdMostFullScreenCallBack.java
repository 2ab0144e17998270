/*
 * Stand-in for the AdMost SDK's interstitial and rewarded ad callback (see admost/sdk/base/AdMost.java); subclasses
 * override the events they want.
 */
package admost.sdk.listener;

public abstract class AdMostFullScreenCallBack {

    public void onReady(String network, int status) {
    }

    public void onFail(int errorCode) {
    }

    public void onShown(String network) {
    }

    public void onDismiss(String message) {
    }

    public void onStatusChanged(int status) {
    }

    public void onComplete(String network) {
    }

    public void onClicked(String network) {
    }

    public void onAdRevenuePaid(AdMostImpressionData impressionData) {
    }

    /** What a shown ad earned. */
    public static class AdMostImpressionData {

        public double Revenue;
        public String Currency;
        public String Network;
    }
}
