/*
 * Lets a subclass add an options menu by returning a menu resource id; Integer.MIN_VALUE means
 * none. onActivityCreated tells the framework whether a menu exists. onCreateOptionsMenu inflates
 * it, first clearing existing items if supressActivityOptionsMenu is true. When the fragment is
 * shown as part of a transition, the activity is asked to rebuild its menu.
 */
package net.caldalor.maksapp.fragment.transparent;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.annotation.Nullable;

import net.caldalor.maksapp.activity.transparent.AppBarLayoutActivity;

public abstract class AppBarLayoutFragment extends AnalyticsFragment {

    @Override
    public void fragmentTransactionShow(boolean pFragmentIsTransitioning) {
        super.fragmentTransactionShow(pFragmentIsTransitioning);
        // Shows that are not part of a transition leave the menu as it is.
        if (pFragmentIsTransitioning) {
            notifyOptionsMenuChanged();
        }
    }

    public int getOptionsMenuResId() {
        return Integer.MIN_VALUE;
    }

    public void notifyOptionsMenuChanged() {
        AppBarLayoutActivity activity = getActivityAs(AppBarLayoutActivity.class);
        if (activity != null) {
            activity.notifyOptionsMenuChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Evaluated once, when the activity is created. A later change in getOptionsMenuResId does
        // not switch hasOptionsMenu.
        setHasOptionsMenu(getOptionsMenuResId() != Integer.MIN_VALUE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int optionsMenuResId = getOptionsMenuResId();
        if (optionsMenuResId != Integer.MIN_VALUE) {
            // clear() removes items already placed in this menu, so only this fragment's items
            // remain.
            if (supressActivityOptionsMenu() && menu != null) {
                menu.clear();
            }
            inflater.inflate(optionsMenuResId, menu);
        }
    }

    public boolean supressActivityOptionsMenu() {
        return false;
    }
}
