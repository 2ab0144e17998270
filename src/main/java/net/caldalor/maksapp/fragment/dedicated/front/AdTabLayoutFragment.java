/*
 * Tab layout fragment that can show or hide fixed banner ad containers according to which tab is
 * visible.
 */
package net.caldalor.maksapp.fragment.dedicated.front;

import app.ads.AdZoneConfig;

import android.view.View;

import java.util.List;

public class AdTabLayoutFragment extends TabLayoutFragment
{
	public boolean canVisibleFragmentHideFixedBannerZones()
	{
		// Default false leaves all banner containers unchanged on tab switches; a subclass returns
		// true to run the loop below.
		return false;
	}

	@Override
	public void fragmentTransactionHide()
	{
		super.fragmentTransactionHide();
	}

	@Override
	public void fragmentTransactionShow(boolean isAlreadyAdded)
	{
		super.fragmentTransactionShow(isAlreadyAdded);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void visibleFragmentChanged(TabFragment visibleFragment)
	{
		super.visibleFragmentChanged(visibleFragment);
		if (canVisibleFragmentHideFixedBannerZones())
			for (String zoneId : (List<String>) AdZoneConfig.fixedBannerZones)
			{
				// Each fixed banner zone is shown when the visible tab enables it for banner
				// views, otherwise set to GONE.
				changeVisibilityOfAdContainer(zoneId, visibleFragment.isAdZoneEnabledForAdmostViews(zoneId) ? View.VISIBLE : View.GONE);
			}
	}
}
