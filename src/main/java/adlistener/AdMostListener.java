package adlistener;

import admost.sdk.listener.AdMostFullScreenCallBack;

/**
 * Base of the app's interstitial and rewarded ad listeners.
 */
public class AdMostListener extends AdMostFullScreenCallBack {
}
