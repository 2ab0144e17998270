package net.caldalor.maksapp.adapter.viewpager;

import androidx.fragment.app.FragmentManager;

import net.caldalor.maksapp.adapter.viewpager.base.BaseTabLayoutFragmentPagerAdapter;

/**
 * The pager of a tab layout, one page per tab item of the data (an ItemList of tab descriptions).
 */
public class TabLayoutFragmentPagerAdapter extends BaseTabLayoutFragmentPagerAdapter {

    public TabLayoutFragmentPagerAdapter(FragmentManager fm, Object data, Object... parameters) {
        super(fm, data, parameters);
    }
}
