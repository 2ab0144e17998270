/*
 * A page-change listener that, on each page selection, sends an event to every tracker whose flag
 * bits are all set in enabledTrackersForEvent. Subclasses override the hook methods to supply
 * Firebase names and bundles or GA categories and actions, and a null from any hook skips that
 * tracker. The scroll callbacks stay abstract.
 */
package net.caldalor.maksapp.widgets.viewpager.interfaces;

import android.os.Bundle;

import net.caldalor.maksapp.helpers.AnalyticsHelper;
import net.caldalor.maksapp.widgets.view.inerfaces.BaseViewPagerOnPageChangeListener;

abstract public class AnalyticsViewPagerOnPageChangeListener extends BaseViewPagerOnPageChangeListener {

    @Override
    public void onPageSelected(int position) {
        if (autoEventEnabled()) {
            sendEventOnEnabledTrackers(position);
        }
    }

    public void sendEventOnEnabledTrackers(int position) {
        int enabledTrackers = enabledTrackersForEvent();
        // 17 holds bits 16 and 1, so both switch branches below are reached for those flag values.
        for (int tracker : AnalyticsHelper.trackerFlags) {
            if ((enabledTrackers & tracker) == tracker) {
                sendScreenViewDataOnTracker(tracker, position);
            }
        }
    }

    public void sendScreenViewDataOnTracker(int tracker, int position) {
        switch (tracker) {
            // With the defaults nothing is sent: the bundle hook returns null, which stops this
            // branch, and the category hook returns null, which stops the next one, until a
            // subclass overrides them.
            case 16:
                String eventName = firebaseAnalyticsEventNameOnPageSelected(position);
                if (eventName == null) return;
                Bundle eventBundle = firebaseAnalyticsEventBundleOnPageSelected(position);
                if (eventBundle == null) return;
                AnalyticsHelper.getInstance().logFirebaseEvent(eventName, eventBundle);
                break;
            case 1:
                String category = googleAnalyticsEventCategoryOnPageSelected(position);
                if (category == null) return;
                String action = googleAnalyticsEventActionOnPageSelected(position);
                if (action == null) return;
                AnalyticsHelper.getInstance().sendGaEventToAll(4369, category, action);
                break;
        }
    }

    @Override
    abstract public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    @Override
    abstract public void onPageScrollStateChanged(int state);

    /**
     * Overriding this to return false stops onPageSelected from sending any event.
     */
    public boolean autoEventEnabled() {
        return true;
    }

    public int enabledTrackersForEvent() {
        return 17;
    }

    // Implement below methods to do default tracking behavior
    public String googleAnalyticsEventCategoryOnPageSelected(int position) {
        return null;
    }

    public String googleAnalyticsEventActionOnPageSelected(int position) {
        return "ViewPagerPageSelected";
    }

    public String firebaseAnalyticsEventNameOnPageSelected(int position) {
        return "view_pager_page_selected";
    }

    public Bundle firebaseAnalyticsEventBundleOnPageSelected(int position) {
        return null;
    }
}
