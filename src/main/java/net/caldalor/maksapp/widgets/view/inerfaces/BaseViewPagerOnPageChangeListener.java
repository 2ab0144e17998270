/*
 * Redeclares every ViewPager.OnPageChangeListener callback as abstract, so each concrete subclass
 * must implement all three.
 */
package net.caldalor.maksapp.widgets.view.inerfaces;

import androidx.viewpager.widget.ViewPager;

abstract public class BaseViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    abstract public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    @Override
    abstract public void onPageSelected(int position);

    @Override
    abstract public void onPageScrollStateChanged(int state);
}
