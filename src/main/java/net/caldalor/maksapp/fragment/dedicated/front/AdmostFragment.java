/*
 * Fragment that owns AdMost banner views and rewarded ads and hands all ad work to its
 * AdmostActivity host. When it is not inside a tab layout parent, showing it requests ads and
 * hiding it clears the ad containers; inside a tab layout it skips both. Pause, resume and destroy
 * are forwarded to the activity with the same maps, and paid-revenue events from the banner
 * listener go to the activity's static revenue tracker. Each activity call is skipped when
 * getActivityAs yields null.
 */
package net.caldalor.maksapp.fragment.dedicated.front;

import admost.sdk.AdMostInterstitial;
import admost.sdk.AdMostView;
import admost.sdk.listener.AdMostFullScreenCallBack;

import adcallback.AdMostBannerCallback;
import adcallback.AdListenerProvider;

import adlistener.AdMostListener;
import adlistener.AdMostViewListener;

import android.view.View;

import java.util.HashMap;

import net.caldalor.maksapp.activity.dedicated.AdmostActivity;

public class AdmostFragment extends MemberFragment implements AdMostBannerCallback, AdListenerProvider
{
	/**
	 * String-keyed banner views, created lazily before the first banner request and handed to the
	 * activity on every request; null until then.
	 */
	protected HashMap<String, AdMostView> adMostViews;
	/**
	 * Same lazy pattern for rewarded ads, created by requestRewardedZone.
	 */
	protected HashMap<String, AdMostInterstitial> adMostRewardedVideos;

	public void addAdmostViewsToContainer()
	{
		AdmostActivity activity = getActivityAs(AdmostActivity.class);
		if (activity != null)
			activity.addAdmostAdViewsToContainer(adMostViews);
	}

	@Override
	public void fragmentTransactionHide()
	{
		super.fragmentTransactionHide();
		if (isParentFragmentTabLayoutFragment() == false)
			clearAdContainers();
	}

	@Override
	public void fragmentTransactionShow(boolean isAlreadyAdded)
	{
		super.fragmentTransactionShow(isAlreadyAdded);
		if (isParentFragmentTabLayoutFragment() == false)
		{
			// First show requests fresh banners and rewarded ads; a re-show of an already added
			// fragment re-attaches the views already in adMostViews instead.
			if (isAlreadyAdded == false)
			{
				requestBannerForAllFixedZones();
				requestRewardedZone();
			}
			else
				addAdmostViewsToContainer();

			// The interstitial is requested on every show, first or not.
			requestInterstitialZone();
		}
	}

	@Override
	public AdMostListener getBaseAdmostRewardedAdListener(String zoneId)
	{
		return new AdMostListener();
	}

	@Override
	public AdMostViewListener getBaseAdmostViewListener(String zoneId)
	{
		// Uses a Long.MAX_VALUE timeout and stores the zone id on the listener.
		return new AdmostViewListener(Long.MAX_VALUE, zoneId);
	}

	public void initializeAdMostRewardedVideos()
	{
		// Existing maps are kept so views from earlier requests stay reachable for pause, resume
		// and destroy.
		if (adMostRewardedVideos == null)
			adMostRewardedVideos = new HashMap<>();
	}

	public void initializeAdmostViews()
	{
		if (adMostViews == null)
			adMostViews = new HashMap<>();
	}

	@Override
	public boolean isAdZoneEnabledForAdmostViews(String zoneId)
	{
		// Only rewardedZone is reported disabled for banner views; every other zone id is enabled.
		// A null zone id throws NullPointerException in the string switch.
		switch (zoneId)
		{
			case "rewardedZone":
				return false;
		}
		return true;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Banner views are destroyed before rewarded ads, both after the superclass destroy.
		onDestroyAdFixedZones();
		onDestroyRewardedAd();
	}

	public void onDestroyAdFixedZones()
	{
		AdmostActivity activity = getActivityAs(AdmostActivity.class);
		if (activity != null)
			activity.onDestroyAdFixedZones(adMostViews);
	}

	public void onDestroyRewardedAd()
	{
		AdmostActivity activity = getActivityAs(AdmostActivity.class);
		if (activity != null)
			activity.onDestroyRewardedAd(adMostRewardedVideos);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		onPauseFixedZones();
	}

	public void onPauseFixedZones()
	{
		AdmostActivity activity = getActivityAs(AdmostActivity.class);
		if (activity != null)
			activity.onPauseFixedZones(adMostViews);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		onResumeFixedZones();
	}

	public void onResumeFixedZones()
	{
		AdmostActivity activity = getActivityAs(AdmostActivity.class);
		if (activity != null)
			activity.onResumeFixedZones(adMostViews);
	}

	public void requestBannerForAllFixedZones()
	{
		AdmostActivity activity = getActivityAs(AdmostActivity.class);
		if (activity != null)
		{
			initializeAdmostViews();
			// The activity is passed as context and this fragment fills the callback and listener
			// provider arguments.
			activity.requestBannerForAllFixedZones_Admost_Version(activity, adMostViews, this, this, this);
		}
	}

	public void requestInterstitialZone()
	{
		AdmostActivity activity = getActivityAs(AdmostActivity.class);
		if (activity != null)
			activity.requestInterstitialZone_Admost_Version(this, this);
	}

	public void requestRewardedZone()
	{
		AdmostActivity activity = getActivityAs(AdmostActivity.class);
		if (activity != null)
		{
			initializeAdMostRewardedVideos();
			activity.requestRewardedZone_Admost_Version(activity, adMostRewardedVideos, this, this, this);
		}
	}

	public void trackAdjustAdRevenue(double revenue, String currencyCode, String networkName)
	{
		AdmostActivity.trackAdjustAdRevenue(revenue, currencyCode, networkName);
	}

	public class AdmostViewListener extends AdMostViewListener
	{
		public String zoneId;

		public AdmostViewListener(long timeOut, String zoneId)
		{
			super(timeOut);
			this.zoneId = zoneId;
		}

		@Override
		public void onAdRevenuePaid(AdMostFullScreenCallBack.AdMostImpressionData data)
		{
			super.onAdRevenuePaid(data);
			// Revenue, currency and network of each impression go to the static tracker.
			trackAdjustAdRevenue(data.Revenue, data.Currency, data.Network);
		}

		@Override
		public void onFail(int fail)
		{
			super.onFail(fail);
		}

		@Override
		public void onReady(String view, int width, View height)
		{
			super.onReady(view, width, height);
		}
	}
}
