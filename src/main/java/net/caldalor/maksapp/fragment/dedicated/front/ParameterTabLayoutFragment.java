/*
 * Tab layout fragment configured from its parameters: the tab items, the initial tab tag and the
 * tab mode are read under the keys defined in TabLayoutFragment. Each parameter change rebuilds
 * the pager and tabs, and each show scrolls to the initial tab.
 */
package net.caldalor.maksapp.fragment.dedicated.front;

import json.JsonUtils;

public abstract class ParameterTabLayoutFragment extends AdTabLayoutFragment
{
    /**
     * Lifecycle, layout and view methods
     */
    @Override
    public void fragmentTransactionShow(boolean playAnimation)
    {
        super.fragmentTransactionShow(playAnimation);

        scrollToInitialTag();
    }

    @Override
    public void parametersChanged(Object parameters)
    {
        super.parametersChanged(parameters);

        updateViewPagerAndTabLayout();
    }

    @Override
    public int tabLayoutFragmentOffscreenPageLimit()
    {
        // Keeps one page on each side of the current page alive.
        return 1;
    }

    @Override
    public Object tabLayoutFragmentPagerAdapterData()
    {
        return JsonUtils.getObject(TAB_LAYOUT_ITEMS_KEY, getParameters());
    }

    @Override
    public String tabLayoutFragmentPagerAdapterInitialTabTag()
    {
        return JsonUtils.getString(TAB_LAYOUT_INITIAL_ITEM_TAG_KEY, getParameters());
    }

    @Override
    public String tabLayoutFragmentTabMode()
    {
        return JsonUtils.getString(TAB_MODE_KEY, getParameters());
    }
}
