package analytics;

import android.os.Bundle;
import android.view.View;

import net.caldalor.maksapp.helpers.AnalyticsHelper;

/**
 * Click listener that logs the click before the subclass's own onClick (which calls super first):
 * the event name and bundle to Firebase, the item name (category) and event name (action) to
 * Google Analytics. A null name, item name or bundle skips the tracker that needs it.
 */
public abstract class AnalyticsClickListener implements View.OnClickListener {

    /** Tracker flags of the Google Analytics events, as used for the app's other touch events. */
    static final int GA_TRACKER_FLAGS = 4369;

    public abstract String getEventName(View view);

    public abstract String getItemName(View view);

    public abstract Bundle getAnalyticsBundle(View view);

    @Override
    public void onClick(View view) {
        String eventName = getEventName(view);
        if (eventName == null) {
            return;
        }
        AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance();
        Bundle bundle = getAnalyticsBundle(view);
        if (bundle != null) {
            analyticsHelper.logFirebaseEvent(eventName, bundle);
        }
        String itemName = getItemName(view);
        if (itemName != null) {
            analyticsHelper.sendGaEventToAll(GA_TRACKER_FLAGS, itemName, eventName);
        }
    }
}
