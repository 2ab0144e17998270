package adcallback;

import adlistener.AdMostListener;
import adlistener.AdMostViewListener;

/**
 * Gives the listeners a screen's banners and rewarded ads report to.
 */
public interface AdListenerProvider {

    AdMostViewListener getBaseAdmostViewListener(String adZone);

    AdMostListener getBaseAdmostRewardedAdListener(String adZone);
}
