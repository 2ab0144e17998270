/*
 * Manages ad units for an activity through the AdMost SDK: banner views held per zone tag, a
 * rewarded ad under the key "rewardedZone", and interstitials fetched from
 * AdmostInterstitialManager. onCreate creates both maps and requests the rewarded ad; onResume
 * resumes banners, creates any missing banner for enabled zones and adds ready ones to the layout,
 * then shows or loads an interstitial; onPause pauses banners and onDestroy destroys everything
 * and empties the maps. Each request does nothing until AdMost reports its initialisation
 * complete, so zones missed then are tried again on the next resume. Revenue reported to banner
 * listeners is forwarded to Adjust.
 */
package net.caldalor.maksapp.activity.dedicated;

import admost.sdk.AdMostInterstitial;
import admost.sdk.AdMostView;
import admost.sdk.base.AdMost;
import admost.sdk.listener.AdMostFullScreenCallBack;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;

import java.util.HashMap;
import java.util.List;

import adcallback.AdListenerProvider;
import adcallback.AdMostBannerCallback;
import ads.AdContextProvider;
import adfactory.AdMostFactory;
import adlistener.AdMostListener;
import adlistener.AdMostViewListener;
import app.ads.AdZoneConfig;
import app.ads.AdUnitConfig;
import net.caldalor.maksapp.manager.AdmostInterstitialManager;

public class AdmostActivity extends DeeplinkActivity implements AdMostBannerCallback, AdListenerProvider {

	/**
	 * Banner views keyed by zone tag from AdZoneConfig.zoneIds; a tag already present is skipped,
	 * so there is at most one view per tag.
	 */
	protected HashMap<String, AdMostView> adMostViews;
	/**
	 * Holds at most one entry, under "rewardedZone".
	 */
	protected HashMap<String, AdMostInterstitial> adMostRewardedVideos;

	/**
	 * Turns a size name into the size argument for AdMostFactory.createView: "AD_BANNER" gives 50,
	 * "AD_MEDIUM_RECTANGLE" 250, "AD_LEADERBOARD" 90, and any other name 0.
	 */
	public static int convertToAdmostSize(@NonNull String size) {
		switch (size) {
			case "AD_MEDIUM_RECTANGLE":
				return 250;
			case "AD_BANNER":
				return 50;
			case "AD_LEADERBOARD":
				return 90;
		}
		return 0;
	}

	/**
	 * A null map counts as not initialised.
	 */
	private boolean isAdmostViewInitialized(HashMap<String, AdMostView> admostBanners, @NonNull String adZoneTag) {
		return admostBanners != null && admostBanners.containsKey(adZoneTag);
	}

	public static void trackAdjustAdRevenue(double revenue, String currency, String network) {
		// The source label "admost_sdk" marks the revenue as coming from this SDK; revenue and
		// currency are passed on as given.
		AdjustAdRevenue adRevenue = new AdjustAdRevenue("admost_sdk");
		adRevenue.setRevenue(revenue, currency);
		adRevenue.setAdRevenueNetwork(network);
		Adjust.trackAdRevenue(adRevenue);
	}

	public void addAdmostAdViewsToContainer(@NonNull HashMap<String, AdMostView> adMostViewHashMap) {

		for (String zoneTag : adMostViewHashMap.keySet()) {
			AdMostView admostView = adMostViewHashMap.get(zoneTag);

			// A view whose status is 0 is left out; every other view is handed on at each call,
			// including ones handed on at a previous resume.
			if (admostView != null && admostView.getViewStatus() != 0) {

				View admostAdView = admostView.getView();
				addViewToAddContainer(admostAdView, zoneTag, true);
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The maps must exist before requestRewardedZone_Admost_Version reads the rewarded map, so
		// this order matters.
		initializeAdmostViews();
		initializeAdMostRewardedVideos();

		requestRewardedZone_Admost_Version();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Each ad is destroyed after the superclass teardown, and the maps are then emptied.
		onDestroyAdFixedZones(adMostViews);
		onDestroyRewardedAd(adMostRewardedVideos);
	}

	public void onDestroyAdFixedZones(@Nullable HashMap<String, AdMostView> adMostViewHashMap) {

		if (adMostViewHashMap != null
				&& !adMostViewHashMap.isEmpty()) {

			for (String zoneTag : adMostViewHashMap.keySet()) {
				AdMostView admostView = adMostViewHashMap.get(zoneTag);

				if (admostView != null) {
					admostView.destroy();
				}
			}

			// Clearing after destroying means isAdmostViewInitialized reports false for every zone
			// afterwards.
			adMostViewHashMap.clear();
		}
	}

	public void onDestroyRewardedAd(@Nullable HashMap<String, AdMostInterstitial> adMostInterstitialHashMap) {

		if (adMostInterstitialHashMap != null
				&& !adMostInterstitialHashMap.isEmpty()) {

			for (String zoneTag : adMostInterstitialHashMap.keySet()) {
				AdMostInterstitial admost = adMostInterstitialHashMap.get(zoneTag);

				if (admost != null) {
					admost.destroy();
				}
			}
			adMostInterstitialHashMap.clear();
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		onPauseFixedZones(adMostViews);
	}

	public void onPauseFixedZones(@Nullable HashMap<String, AdMostView> adMostViewHashMap) {
		if (adMostViewHashMap != null
				&& !adMostViewHashMap.isEmpty()) {
			for (String tag : adMostViewHashMap.keySet()) {
				AdMostView zoneView = adMostViewHashMap.get(tag);

				if (zoneView != null) {
					zoneView.pause();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		onResumeFixedZones(adMostViews);
		// The activity itself serves as context, context-name provider, zone filter and listener
		// provider.
		requestBannerForAllFixedZones_Admost_Version(this, adMostViews, this, this, this);
		requestInterstitialZone_Admost_Version(this, this);

	}

	public void onResumeFixedZones(@Nullable HashMap<String, AdMostView> adMostViewHashMap) {
		if (adMostViewHashMap != null
				&& !adMostViewHashMap.isEmpty()) {
			for (String zoneTag : adMostViewHashMap.keySet()) {
				AdMostView zoneView = adMostViewHashMap.get(zoneTag);

				if (zoneView != null) {
					zoneView.resume();
				}
			}
		}
	}

	/**
	 * A view is created for a zone id only when the zone filter allows it, the config enables it
	 * for the current ad context, it has no view yet, and the config gives both a size and an
	 * AdMost zone id; a missing size or id skips the zone silently. New views go into banners, and
	 * then all views in the map are passed to addAdmostAdViewsToContainer.
	 */
	public void requestBannerForAllFixedZones_Admost_Version(@NonNull Context context, @NonNull HashMap<String, AdMostView> banners, @NonNull AdContextProvider adContextProvider, @NonNull AdMostBannerCallback adMostBannerCallback, @NonNull AdListenerProvider adListenerProvider){

		boolean isAdmostSDKInitialized = AdMost.getInstance().isInitCompleted();

		if (isAdmostSDKInitialized){

			for (String adZoneId : (List<String>) AdZoneConfig.zoneIds){

				String adContextName = adContextProvider.getAdContextName();
				boolean isAdZoneEnabledForActivity = adMostBannerCallback.isAdZoneEnabledForAdmostViews(adZoneId);
				boolean isAdZoneEnabledForUser = AdZoneConfig.getInstance().isZoneEnabled(adContextName, adZoneId);
				boolean isAdmostBannerInitialized = isAdmostViewInitialized(banners, adZoneId);

				if (isAdZoneEnabledForActivity && isAdZoneEnabledForUser && !isAdmostBannerInitialized){

					String zoneSize = AdZoneConfig.getInstance().getZoneSize(adContextName, adZoneId);

					if (zoneSize != null){

						String adMostZoneId = AdZoneConfig.getInstance().getZoneId(adContextName, adZoneId, zoneSize);

						if (adMostZoneId != null){

							// Each view gets its own listener carrying its zone tag.
							AdMostView admostView = AdMostFactory.createView(this, adMostZoneId, convertToAdmostSize(zoneSize), adListenerProvider.getBaseAdmostViewListener(adZoneId), null, true);
							banners.put(adZoneId, admostView);
						}
					}
				}
			}

			addAdmostAdViewsToContainer(banners);
		}
	}

	public void requestInterstitialZone_Admost_Version(@NonNull AdContextProvider adContextProvider, @NonNull AdMostBannerCallback adMostBannerCallback) {

		boolean isAdmostSDKInitialized = AdMost.getInstance().isInitCompleted();

		if (isAdmostSDKInitialized) {

			// Uses the same filter as the banners, with the fixed tag "interstitialZone".
			boolean isAdZoneEnabledForActivity = adMostBannerCallback.isAdZoneEnabledForAdmostViews("interstitialZone");

			if (isAdZoneEnabledForActivity) {

				String context = adContextProvider.getAdContextName();
				// A ready interstitial for this context is shown at once; otherwise loading is
				// started through the manager.
				AdMostInterstitial interstitial = AdmostInterstitialManager.getInstance().getReadyInterstitial(context, true);

				if (interstitial != null) {
					interstitial.show();
				} else {
					AdmostInterstitialManager.getInstance().loadInterstitial(context, this, true);
				}
			}
		}
	}

	/**
	 * Uses the activity's own map and callbacks; the map must already exist, since it is read
	 * without a null check.
	 */
	public void requestRewardedZone_Admost_Version() {

		requestRewardedZone_Admost_Version(this, adMostRewardedVideos, this, this, this);
	}

	public void requestRewardedZone_Admost_Version(@NonNull Context context, HashMap<String, AdMostInterstitial> map, @NonNull AdContextProvider adContextProvider, @NonNull AdMostBannerCallback adMostBannerCallback, @NonNull AdListenerProvider adListenerProvider) {
		boolean isAdmostSDKInitialized = AdMost.getInstance().isInitCompleted();

		if (isAdmostSDKInitialized) {
			String adContext = adContextProvider.getAdContextName();
			boolean isAdZoneEnabledForActivity = adMostBannerCallback.isAdZoneEnabledForAdmostViews("rewardedZone");

			if (isAdZoneEnabledForActivity) {

				AdMostInterstitial adView = map.get("rewardedZone");
				String rewardedVideoZoneId = AdUnitConfig.getInstance().getRewardedZoneId(adContext);
				if (rewardedVideoZoneId != null) {
					// A new ad replaces the entry when there is none, it was destroyed, it loaded
					// but is not ready to show, or it is neither loading nor loaded; an ad still
					// loading, or loaded and ready, is kept. For example, a loaded ad whose
					// isReadyToShow is false is rebuilt and refreshed.
					if (adView == null
							|| adView.isDestroyed()
							|| (adView.isLoaded() && !adView.isReadyToShow())
							|| (!adView.isLoading() && !adView.isLoaded())) {
						AdMostInterstitial rewardedVideo = AdMostFactory.createInterstitial(this, rewardedVideoZoneId, adListenerProvider.getBaseAdmostRewardedAdListener(null));
						rewardedVideo.refreshAd(false);
						map.put("rewardedZone", rewardedVideo);
					}
				}
			}
		}
	}

	public void initializeAdmostViews() {

		if (adMostViews == null) {
			adMostViews = new HashMap<>();
		}
	}

	public void initializeAdMostRewardedVideos() {
		if (adMostRewardedVideos == null) {
			adMostRewardedVideos = new HashMap<>();
		}
	}

	@Override
	public AdMostViewListener getBaseAdmostViewListener(String adZoneViewTag) {
		// Each banner gets a fresh listener with Long.MAX_VALUE as the duration argument and its
		// own zone tag.
		return new AdmostViewListener(Long.MAX_VALUE, adZoneViewTag);
	}

	@Override
	public AdMostListener getBaseAdmostRewardedAdListener(String screenId) {
		// The screen id is ignored.
		return new AdMostListener();
	}

	/**
	 * Every tag is enabled except "rewardedZone", so by default requestRewardedZone_Admost_Version
	 * returns without creating anything; an override can change which zones load.
	 */
	@Override
	public boolean isAdZoneEnabledForAdmostViews(String zoneViewTag) {

		boolean isAdZoneEnabledForAdmostViews = true;

		switch (zoneViewTag) {
			case "rewardedZone":
				isAdZoneEnabledForAdmostViews = false;
				break;
		}

		return isAdZoneEnabledForAdmostViews;
	}

	/**
	 * Banner listener that keeps its zone tag and forwards each paid impression's revenue,
	 * currency and network to trackAdjustAdRevenue; failure and ready events only go to the base
	 * class.
	 */
	public class AdmostViewListener extends AdMostViewListener {

		public String zoneId;

		public AdmostViewListener(long duration, String zone) {
			super(duration);
			this.zoneId = zone;
		}

		@Override
		public void onFail(int err_code) {
			super.onFail(err_code);
		}

		@Override
		public void onReady(String provider, int viewStatus, View view) {
			super.onReady(provider, viewStatus, view);
		}

		@Override
		public void onAdRevenuePaid(AdMostFullScreenCallBack.AdMostImpressionData adMostImpressionData) {
			super.onAdRevenuePaid(adMostImpressionData);

			trackAdjustAdRevenue(adMostImpressionData.Revenue,adMostImpressionData.Currency,adMostImpressionData.Network);
		}
	}
}
