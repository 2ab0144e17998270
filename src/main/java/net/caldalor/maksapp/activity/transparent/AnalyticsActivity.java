/*
 * Routes screen views and events to the AnalyticsHelper singleton and sends screen views
 * automatically on resume. Subclasses opt in by overriding autoScreenViewEnabled,
 * enabledTrackersForScreenView (a bit mask) and screenViewDataForTracker. onResume then walks
 * AnalyticsHelper.trackerFlags, keeps each flag whose bits are all set in the mask, asks for that
 * tracker's data and dispatches it. Tracker 16 takes a Bundle, logged to Firebase as "view_item",
 * and tracker 1 takes a String, sent as a Google Analytics screen view. With the defaults nothing
 * is sent.
 */
package net.caldalor.maksapp.activity.transparent;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.caldalor.mframework.base.activity.BaseActivity;
import net.caldalor.maksapp.helpers.AnalyticsHelper;

public abstract class AnalyticsActivity extends BaseActivity {
    // Tracker 1: Google Analytics, tracker 16: Firebase
    public String getScreenViewNameKey(int tracker) {
        // Returns null for any tracker other than 1 and 16.
        String nameKey = null;
        switch (tracker) {
            case 1:
                nameKey = "GoogleAnalyticsScreenName";
                break;
            case 16:
                nameKey = "FireBaseScreenName";
                break;
            default:
                break;
        }
        return nameKey;
    }

    public boolean autoScreenViewEnabled() {
        return false;
    }

    public int enabledTrackersForScreenView() {
        // A mask of 0 matches no nonzero flag, so no tracker is selected.
        return 0;
    }

    public Object screenViewDataForTracker(int tracker, @Nullable Object data) {
        // A null result fails both instanceof checks in sendScreenViewDataOnTracker, so that
        // tracker gets nothing.
        return null;
    }

    //region ANALYTICS
    //region Firebase Analytics
    public void logEventOnFireBase(String name, Bundle bundle) {
        AnalyticsHelper.getInstance().logFirebaseEvent(name, bundle);
    }

    //endregion

    //region Internal Game Analytics
    public void sendEventOnInternalGame(@NonNull String category, @NonNull String action) {
        AnalyticsHelper.getInstance().logEmptyEvent(category, action);
    }
    //endregion

    //region Google Analytics
    public void sendScreenViewOnGoogleAnalytics(Integer trackerPriority, String screenName) {
        AnalyticsHelper.getInstance().sendScreenView(trackerPriority, screenName);
    }

    public void sendScreenViewOnMultipleGoogleAnalytics(Integer trackerFlags, String screenName) {
        AnalyticsHelper.getInstance().sendScreenViewToAll(trackerFlags, screenName);
    }

    public void sendEventOnGoogleAnalytics(Integer trackerPriority, String category, String action) {
        AnalyticsHelper.getInstance().sendGaEvent(trackerPriority, category, action);
    }

    public void sendEventOnMultipleGoogleAnalytics(Integer trackerFlags, String category, String action) {
        AnalyticsHelper.getInstance().sendGaEventToAll(trackerFlags, category, action);
    }

    //endregion

    public void sendScreenViewDataOnTracker(int tracker, Object data) {
        switch (tracker) {
            case 16:
                // Data of the wrong type for a tracker is dropped without any error.
                if (data instanceof Bundle) {
                    logEventOnFireBase("view_item", (Bundle) data);
                }
                break;
            case 1:
                if (data instanceof String) {
                    sendScreenViewOnMultipleGoogleAnalytics(4369, (String) data);
                }
                break;
        }
    }

    public void sendScreenViewDataOnEnabledTrackers(@Nullable Object data) {
        int enabledTrackers = enabledTrackersForScreenView();
        for (int tracker : AnalyticsHelper.trackerFlags) {
            // For example, with a mask of 17 the flag 16 gives 17 & 16 = 16 and is sent, while a
            // flag of 2 gives 0 and is skipped.
            int currentTracker = enabledTrackers & tracker;
            if (currentTracker == tracker) {
                Object trackerData = screenViewDataForTracker(currentTracker, data);
                sendScreenViewDataOnTracker(currentTracker, trackerData);
            }
        }
    }
    //endregion

    //region BaseActivity Lifecycle Methods
    @Override
    public void onResume() {
        super.onResume();
        if (autoScreenViewEnabled()) {
            // No data exists at resume, so null is passed and each subclass builds its payload in
            // screenViewDataForTracker.
            sendScreenViewDataOnEnabledTrackers(null);
        }
    }
    //endregion
}
