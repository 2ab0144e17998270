/*
 * Page fragment inside a TabLayoutFragment that keeps its tab position and receives selected and
 * visible callbacks. If its tab was selected before the page existed, the parent stores that
 * position. onActivityCreated then replays the selected and visible events once and resets the
 * stored value.
 */
package net.caldalor.maksapp.fragment.dedicated.front;

import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class TabFragment extends FrontFragment
{
    /**
     * Data
     */
    private int position;
    private boolean shouldTriggerListenerMethodTabFragmentSelected;

    /**
     * Template methods, lifecycle and view methods
     */
    public int getPosition()
    {
        return position;
    }

    public Boolean isAutoRefresingEnabledIfAvabible()
    {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (getParentFragment() instanceof TabLayoutFragment)
        {
            final TabLayoutFragment tabLayoutFragment = (TabLayoutFragment) getParentFragment();
            if (tabLayoutFragment.getPositionForLateTabFragmentSelectedEvent() == getPosition())
            {
                // Clearing to Integer.MIN_VALUE before dispatching means a page created later at
                // the same position does not replay the event.
                tabLayoutFragment.setPositionForLateTabFragmentSelectedEvent(Integer.MIN_VALUE);
                tabFragmentSelected();
                tabFragmentVisible();
            }
        }
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void tabFragmentSelected()
    {
    }

    public void tabFragmentUnselected()
    {
    }

    public void tabFragmentVisible()
    {
        // Becoming visible reports a screen view with no data layer container.
        sendScreenViewDataOnEnabledTrackers(null);
    }
}
