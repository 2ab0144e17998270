package net.caldalor.maksapp.fragment.dedicated.front;

/**
 * A page of a TabLayoutFragment that wants to know its pager's scroll state.
 */
public interface ViewPagerFragment {

    void setViewPagerScrollState(int state);
}
