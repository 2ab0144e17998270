package touch;

import android.os.Bundle;

import listener.OnItemSingleTapUpListener;

import net.caldalor.maksapp.helpers.AnalyticsHelper;
import net.caldalor.mframework.widget.recycler.RecyclerTouchProcessor;

import section.Section;

/**
 * Tap and long-press handler for recycler rows. Each touch is logged first: the event name and
 * bundle to Firebase, the item name (category) and event name (action) to Google Analytics. A
 * subclass then runs its own action after calling super. A null name, item name or bundle skips
 * the tracker that needs it.
 */
public abstract class BaseItemTouchListener implements OnItemSingleTapUpListener, RecyclerTouchProcessor.LongPressListener {

    /** Tracker flags of the Google Analytics events, as used for the app's other touch events. */
    static final int GA_TRACKER_FLAGS = 4369;

    public abstract String getEventName(int position, boolean isInner, Section section, int sectionPosition, Object data);

    public abstract String getItemName(int position, boolean isInner, Section section, int sectionPosition, Object data);

    public abstract Bundle getBundle(int position, boolean isInner, Section section, int sectionPosition, Object data);

    @Override
    public boolean chekForHasAdapterView() {
        return false;
    }

    @Override
    public boolean isSingleTapEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressEnabled() {
        return true;
    }

    @Override
    public void onSingleTapUp(int position, boolean isInner, Section section, int sectionPosition, Object data) {
        logTouchEvent(position, isInner, section, sectionPosition, data);
    }

    @Override
    public void onLongPress(int position, boolean isInner, Section section, int sectionPosition, Object data) {
        logTouchEvent(position, isInner, section, sectionPosition, data);
    }

    private void logTouchEvent(int position, boolean isInner, Section section, int sectionPosition, Object data) {
        String eventName = getEventName(position, isInner, section, sectionPosition, data);
        if (eventName == null) {
            return;
        }
        AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance();
        Bundle bundle = getBundle(position, isInner, section, sectionPosition, data);
        if (bundle != null) {
            analyticsHelper.logFirebaseEvent(eventName, bundle);
        }
        String itemName = getItemName(position, isInner, section, sectionPosition, data);
        if (itemName != null) {
            analyticsHelper.sendGaEventToAll(GA_TRACKER_FLAGS, itemName, eventName);
        }
    }
}
