/*
 * Keeps two string-keyed maps, one of Google AdView banners and one of rewarded interstitial ads,
 * and creates both in onCreate after the superclass setup. It then calls the no-argument rewarded
 * request hook, which is empty here and left for subclasses to override.
 */
package net.caldalor.maksapp.activity.dedicated;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import java.util.HashMap;

import callback.AdErrorCallback;
import callback.AdLoadCallback;
import ads.AdContextProvider;

public class GoogleAdsActivity extends AdmostActivity {

    protected HashMap<String, AdView> googleAdViews;
    protected HashMap<String, RewardedInterstitialAd> googleRewardedInterstitialAds;


    /**
     * The null check lets the initializer run more than once without dropping entries already
     * stored.
     */
    public void initializeGoogleAdViews() {
        if (googleAdViews == null) {
            googleAdViews = new HashMap<>();
        }
    }

    public void initializeGoogleRewardedInterstitialAds() {
        if (googleRewardedInterstitialAds == null) {
            googleRewardedInterstitialAds = new HashMap<>();
        }
    }


    public void requestRewardedZone_Google_Version(){}

    public void requestRewardedZone_Google_Version(@NonNull Context context, HashMap<String, RewardedInterstitialAd> adsHashes, @NonNull AdContextProvider adContextProvider, @NonNull AdLoadCallback loadCallback, @NonNull AdErrorCallback errorCallback){
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeGoogleAdViews();
        initializeGoogleRewardedInterstitialAds();
        // Runs last, so an override finds both maps already created.
        requestRewardedZone_Google_Version();
    }
}
