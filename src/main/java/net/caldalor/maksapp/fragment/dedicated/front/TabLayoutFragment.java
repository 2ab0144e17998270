/*
 * Hosts a TabLayout bound to a ViewPager whose pages come from a pager adapter built from
 * tabLayoutFragmentPagerAdapterData. makeContentViewConnections finds both views and adds the
 * listeners. updateViewPagerAndTabLayout must then run to set or refresh the adapter, bind the
 * tabs, give them custom views and set the tab mode. Selecting a tab tells the page's TabFragment
 * it is selected and visible; if that page does not exist yet, the position is stored in
 * positionForLateTabFragmentSelectedEvent for the page to replay. Page scroll-state changes are
 * passed to every created ViewPagerFragment page.
 */
package net.caldalor.maksapp.fragment.dedicated.front;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import net.caldalor.maksapp.adapter.viewpager.TabLayoutFragmentPagerAdapter;
import net.caldalor.maksapp.adapter.viewpager.base.BaseTabLayoutFragmentPagerAdapter;

public abstract class TabLayoutFragment extends AdmostFragment
{
    /**
     * Data
     */
    protected static final String TAB_LAYOUT_ITEMS_KEY = "TabLayoutItems";
    /**
     * Parameter keys read by ParameterTabLayoutFragment; only the initial tag key is public.
     */
    protected static final String TAB_MODE_KEY = "TabMode";
    public static final String TAB_LAYOUT_INITIAL_ITEM_TAG_KEY = "TabLayoutInitialItemTag";

    /**
     * Views
     */
    protected TabLayout tabLayout;
    /**
     * Both views are set in makeContentViewConnections, which must run before
     * updateViewPagerAndTabLayout, scrollToInitialTag or getVisibleFragment.
     */
    protected ViewPager viewPager;

    /**
     * Lifecycle, layout and view methods
     */
    @Override
    public void fragmentTransactionShow(boolean playAnimation)
    {
        super.fragmentTransactionShow(playAnimation);

        // Only an animated show announces the current page as visible again, which resends its
        // screen view.
        if (playAnimation)
        {
            Fragment fragment = getVisibleFragment();
            if (fragment instanceof TabFragment)
            {
                visibleFragmentChanged((TabFragment) fragment);
            }
        }
    }

    @Override
    public int getContentViewResId()
    {
        return 2131558570;
    }

    /**
     * Null when there is no pager or its adapter is not a BaseTabLayoutFragmentPagerAdapter.
     * Otherwise it returns the adapter's created pages, keyed by position as getVisibleFragment
     * and onTabSelected read them.
     */
    public SparseArray<Fragment> getActiveFragments()
    {
        SparseArray<Fragment> activeFragments = null;
        if (viewPager != null)
        {
            PagerAdapter pagerAdapter = viewPager.getAdapter();
            if (pagerAdapter instanceof BaseTabLayoutFragmentPagerAdapter)
            {
                activeFragments = ((BaseTabLayoutFragmentPagerAdapter) pagerAdapter).getActiveFragments();
            }
        }
        return activeFragments;
    }

    public int getPositionForLateTabFragmentSelectedEvent()
    {
        return positionForLateTabFragmentSelectedEvent;
    }

    public Fragment getVisibleFragment()
    {
        Fragment visibleFragment = null;
        SparseArray<Fragment> activeFragments = getActiveFragments();
        if (activeFragments != null)
        {
            // SparseArray.get returns null when the page at the selected position has not been
            // created.
            visibleFragment = activeFragments.get(tabLayout.getSelectedTabPosition());
        }
        return visibleFragment;
    }

    private void initTabLayout()
    {
        tabLayout = getView().findViewById(2131363028);
    }

    private void initViewPager()
    {
        viewPager = getView().findViewById(2131363170);
        // Set before any adapter is attached. ViewPager raises the default of 0 to its minimum of
        // 1.
        viewPager.setOffscreenPageLimit(tabLayoutFragmentOffscreenPageLimit());
    }

    @Override
    public void makeContentViewConnections()
    {
        super.makeContentViewConnections();

        initTabLayout();
        initViewPager();

        // Both listeners are added here, before any adapter exists.
        addOnPageChangeListenerToViewPager();
        addOnTabSelectedListenerToTablayout();
    }

    /**
     * Falls back to page 0 when there is no tag, when the adapter is of another type, or when the
     * tag is not found (Integer.MIN_VALUE). For example, a tag found at position 2 scrolls
     * smoothly to page 2.
     */
    public void scrollToInitialTag()
    {
        String initialTag = tabLayoutFragmentPagerAdapterInitialTabTag();
        int scrollPosition = 0;
        if (initialTag != null)
        {
            if (viewPager.getAdapter() instanceof BaseTabLayoutFragmentPagerAdapter)
            {
                int positionWithTag = ((BaseTabLayoutFragmentPagerAdapter) viewPager.getAdapter()).
                    getPositionWithTag(initialTag);

                if (positionWithTag != Integer.MIN_VALUE)
                {
                    scrollPosition = positionWithTag;
                }
            }
        }
        viewPager.setCurrentItem(scrollPosition, true);
    }

    public String tabLayoutFragmentTabMode()
    {
        // Default mode; ParameterTabLayoutFragment reads the mode from its parameters instead.
        return "MODE_FIXED";
    }

    public void updateViewPagerAndTabLayout()
    {
        // Creates a TabLayoutFragmentPagerAdapter on the first call, or when another adapter type
        // is set. After that it gives new data to the same adapter and notifies it. Null data
        // leaves the adapter unchanged.
        Object tabLayoutItems = tabLayoutFragmentPagerAdapterData();
        if (tabLayoutItems != null)
        {
            TabLayoutFragmentPagerAdapter viewPagerAdapter = null;
            if (viewPager.getAdapter() == null || !(viewPager.getAdapter() instanceof TabLayoutFragmentPagerAdapter))
            {
                viewPagerAdapter = new TabLayoutFragmentPagerAdapter(getChildFragmentManager(),
                    tabLayoutItems);

                viewPager.setAdapter(viewPagerAdapter);
            } else
            {
                viewPagerAdapter = (TabLayoutFragmentPagerAdapter) viewPager.getAdapter();
                viewPagerAdapter.setData(tabLayoutItems);
                viewPagerAdapter.notifyDataSetChanged();
            }
        }

        // Tabs are rebound and given custom views on every call, even when the data was null.
        setupTabLayout();

        String tabMode = tabLayoutFragmentTabMode();
        // A null mode leaves the tab mode as it is; any unknown string falls back to MODE_FIXED.
        if (tabMode != null)
        {
            switch (tabMode)
            {
                case "MODE_FIXED":
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    break;
                case "MODE_SCROLLABLE":
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    break;
                default:
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    break;
            }
        }
    }

    /**
     * Listener methods and listener implementation methods
     */
    private void addOnTabSelectedListenerToTablayout()
    {
        if (tabLayout != null)
        {
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
            {
                @Override
                public void onTabSelected(TabLayout.Tab tab)
                {
                    int position = tab.getPosition();

                    // Only a BaseTabLayoutFragmentPagerAdapter is consulted. A created page that
                    // is not a TabFragment gets no events, and no late position is stored for it.
                    if (viewPager != null && viewPager.getAdapter() instanceof BaseTabLayoutFragmentPagerAdapter)
                    {
                        BaseTabLayoutFragmentPagerAdapter baseTabLayoutFragmentPagerAdapter =
                            (BaseTabLayoutFragmentPagerAdapter) viewPager.getAdapter();
                        Fragment fragment = baseTabLayoutFragmentPagerAdapter.getActiveFragments().get(position);

                        if (fragment instanceof TabFragment)
                        {
                            TabFragment tabFragment = (TabFragment) fragment;
                            tabFragment.tabFragmentSelected();
                            visibleFragmentChanged(tabFragment);
                        } else if (fragment == null)
                        {
                            // The fragment is not created yet; it handles the selection in onActivityCreated
                            setPositionForLateTabFragmentSelectedEvent(position);
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab)
                {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab)
                {

                }
            });
        }
    }

    private void addOnPageChangeListenerToViewPager()
    {
        if (viewPager != null)
        {
            ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                    //Ignored
                }

                @Override
                public void onPageSelected(int position)
                {

                }

                // Scroll-state changes are the only pager event used here; selection is handled by
                // the tab listener.
                @Override
                public void onPageScrollStateChanged(int state)
                {
                    notifyPageScrollState(TabLayoutFragment.this, state);
                }
            };
            viewPager.addOnPageChangeListener(onPageChangeListener);
        }
    }

    public static void notifyPageScrollState(TabLayoutFragment tabLayoutFragment, int state)
    {
        tabLayoutFragment.updateActiveFragmentsViewPagerPageScrollState(state);
    }

    public void visibleFragmentChanged(TabFragment tabFragment)
    {
        // Subclasses can override this. By default it only marks the page visible, which sends its
        // screen view.
        tabFragment.tabFragmentVisible();
    }


    /**
     * (Custom) utility methods
     */
    protected int positionForLateTabFragmentSelectedEvent = Integer.MIN_VALUE;

    /**
     * The null default means updateViewPagerAndTabLayout never sets an adapter.
     */
    public Object tabLayoutFragmentPagerAdapterData()
    {
        return null;
    }

    public String tabLayoutFragmentPagerAdapterInitialTabTag()
    {
        return null;
    }

    public int tabLayoutFragmentOffscreenPageLimit()
    {
        return 0;
    }

    private void generateTabCustomViews()
    {
        // Gives each tab the adapter's custom view for the same index. It runs after
        // setupWithViewPager because that call recreates the tabs from the adapter.
        BaseTabLayoutFragmentPagerAdapter baseTabLayoutFragmentPagerAdapter =
            (BaseTabLayoutFragmentPagerAdapter) viewPager.getAdapter();
        if (baseTabLayoutFragmentPagerAdapter != null)
        {
            for (int i = 0; i < tabLayout.getTabCount(); i++)
            {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null)
                {
                    tabLayout.getTabAt(i);

                    tab.setCustomView(baseTabLayoutFragmentPagerAdapter.getTabCustomView(getContext(), i));
                }
            }
        }
    }

    private void setupTabLayout()
    {
        if (tabLayout != null && viewPager != null)
        {
            // Passing true makes the tabs follow later adapter data changes.
            tabLayout.setupWithViewPager(viewPager, true);
            generateTabCustomViews();
        }
    }

    /**
     * Pushes the scroll state to each created page that is a ViewPagerFragment; other pages are
     * skipped.
     */
    private void updateActiveFragmentsViewPagerPageScrollState(int state)
    {
        SparseArray<Fragment> activeFragments = getActiveFragments();
        for (int i = 0; i < activeFragments.size(); i++)
        {
            Fragment fragment = activeFragments.valueAt(i);
            if (fragment instanceof ViewPagerFragment)
            {
                ViewPagerFragment viewPagerFragment = (ViewPagerFragment) fragment;
                viewPagerFragment.setViewPagerScrollState(state);
            }
        }
    }

    /**
     * Set to a tab position when that page is not yet created, and set back to Integer.MIN_VALUE
     * by the page once it replays the event.
     */
    public void setPositionForLateTabFragmentSelectedEvent(int positionForLateTabFragmentSelectedEvent)
    {
        this.positionForLateTabFragmentSelectedEvent = positionForLateTabFragmentSelectedEvent;
    }
}
