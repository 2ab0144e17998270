/*
 * Gives fragments access to the ad containers of the host activity. Each container call is
 * forwarded to the activity only when getActivityAs returns an AdActivity; otherwise it does
 * nothing. The ad context name is the simple name of the runtime class. Auto-refresh scheduling
 * comes from AutoRefreshFragment.
 */
package net.caldalor.maksapp.fragment.transparent;

import android.view.View;

import ads.AdContextProvider;

import net.caldalor.maksapp.activity.transparent.AdActivity;
import net.caldalor.maksapp.fragment.dedicated.front.TabLayoutFragment;

public abstract class AdFragment extends AutoRefreshFragment implements AdContextProvider {

    public void addViewToAddContainer(View pView, String pAddLocation, boolean pShowDivider) {
        AdActivity activity = getActivityAs(AdActivity.class);
        if (activity != null) {
            activity.addViewToAddContainer(pView, pAddLocation, pShowDivider);
        }
    }

    public void changeVisibilityOfAdContainer(String pAddLocation, int pVisibility) {
        AdActivity activity = getActivityAs(AdActivity.class);
        if (activity != null) {
            activity.changeVisibilityOfAdContainer(pAddLocation, pVisibility);
        }
    }

    public void changeVisibilityOfAllAdContainers(int pVisibility) {
        AdActivity activity = getActivityAs(AdActivity.class);
        if (activity != null) {
            activity.changeVisibilityOfAllAdContainers(pVisibility);
        }
    }

    public void clearAdContainer(String pAddLocation) {
        AdActivity activity = getActivityAs(AdActivity.class);
        if (activity != null) {
            activity.clearAdContainer(pAddLocation);
        }
    }

    public void clearAdContainers() {
        AdActivity activity = getActivityAs(AdActivity.class);
        if (activity != null) {
            activity.clearAdContainers();
        }
    }

    @Override
    public String getAdContextName() {
        // Uses the runtime class, so each concrete subclass reports its own name, not
        // "AdFragment".
        return getClass().getSimpleName();
    }

    public boolean isParentFragmentTabLayoutFragment() {
        // True only when the direct parent fragment is a TabLayoutFragment; false when there is no
        // parent.
        return (getParentFragment() instanceof TabLayoutFragment);
    }
}
