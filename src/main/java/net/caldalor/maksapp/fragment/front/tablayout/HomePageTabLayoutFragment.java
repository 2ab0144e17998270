/*
 * Home tab layout with periodic auto-refresh turned on. The visible page is allowed to hide the
 * fixed banner zones.
 */
package net.caldalor.maksapp.fragment.front.tablayout;

import net.caldalor.maksapp.fragment.dedicated.front.AutoRefreshTabLayoutFragment;

public class HomePageTabLayoutFragment extends AutoRefreshTabLayoutFragment {

    @Override
    public boolean canVisibleFragmentHideFixedBannerZones() {
        return true;
    }

    @Override
    public Boolean isAutoRefreshEnabled() {
        return true;
    }

}
