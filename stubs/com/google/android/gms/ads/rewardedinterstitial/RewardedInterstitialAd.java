/*
 * Stand-in for the Google Mobile Ads rewarded interstitial (see com/google/android/gms/ads/AdView.java); the app only
 * keeps it as a type, and no such ad loads here.
 */
package com.google.android.gms.ads.rewardedinterstitial;

public abstract class RewardedInterstitialAd {
}
