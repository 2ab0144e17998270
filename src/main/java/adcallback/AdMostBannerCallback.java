package adcallback;

/**
 * Tells whether a screen shows an ad zone ("topZone", "bottomZone", "interstitialZone", "rewardedZone", list ad tags).
 */
public interface AdMostBannerCallback {

    boolean isAdZoneEnabledForAdmostViews(String adZone);
}
