/*
 * Reports screen views and events through the host AnalyticsActivity.
 * sendScreenViewDataOnEnabledTrackers walks AnalyticsHelper.trackerFlags and sends data only for
 * flags set in the bitmask from enabledTrackersForScreenView. It gets each tracker's payload from
 * screenViewDataForTracker. Screen view names come from the fragment's DataMap parameters, under a
 * key the activity supplies for each tracker. With the defaults here, no screen view is sent.
 */
package net.caldalor.maksapp.fragment.transparent;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import data.DataMap;

import net.caldalor.maksapp.activity.transparent.AnalyticsActivity;
import net.caldalor.maksapp.helpers.AnalyticsHelper;

public abstract class AnalyticsFragment extends EmptyTransparentFragment {
    public boolean autoScreenViewEnabled() {
        return false;
    }

    public int enabledTrackersForScreenView() {
        // Bitmask of tracker flags; 0 disables all trackers.
        return 0;
    }

    private String getScreenViewNameKey(int trackerFlag) {
        AnalyticsActivity activity = getActivityAs(AnalyticsActivity.class);
        if (activity != null) {
            return activity.getScreenViewNameKey(trackerFlag);
        }
        return null;
    }

    /**
     * Returns null unless all three hold: the parameters are a DataMap, the activity supplies a
     * key, and the map contains that key. The value is cast to String.
     */
    public String getScreenViewName(int trackerFlag) {
        String data = null;
        Object params = getParameters();
        if (params instanceof DataMap) {
            String screenViewNameKey = getScreenViewNameKey(trackerFlag);
            if (screenViewNameKey != null) {
                DataMap dataMap = (DataMap) getParameters();
                if (dataMap.containsKey(screenViewNameKey)) {
                    data = (String) dataMap.get(screenViewNameKey);
                }
            }
        }
        return data;
    }

    public void logEventOnFireBase(String pEventName, Bundle pParams) {
        // These event senders use the getActivityAs result with no null check, unlike the
        // screen-view helpers. Call them only while that result is non-null.
        getActivityAs(AnalyticsActivity.class).logEventOnFireBase(pEventName, pParams);
    }

    public void sendEventOnGoogleAnalytics(Integer pTrackerFlag, String pLabel, String pCategory) {
        getActivityAs(AnalyticsActivity.class).sendEventOnGoogleAnalytics(pTrackerFlag, pLabel, pCategory);
    }

    public void sendEventOnInternalGame(@NonNull String pLabel, @NonNull String pCategory) {
        getActivityAs(AnalyticsActivity.class).sendEventOnInternalGame(pLabel, pCategory);
    }

    public void sendEventOnMultipleGoogleAnalytics(Integer pTrackerFlag, String pLabel, String pCategory) {
        getActivityAs(AnalyticsActivity.class).sendEventOnMultipleGoogleAnalytics(pTrackerFlag, pLabel, pCategory);
    }

    public void sendScreenViewDataOnEnabledTrackers(@Nullable Object pDataParameters) {
        int enabledTrackerFlags = enabledTrackersForScreenView();
        for (int trackerFlag : AnalyticsHelper.trackerFlags) {
            // A flag counts only if all its bits are set in the mask. For example, with flags 1, 2
            // and 4 and mask 5, trackers 1 and 4 receive data and 2 is skipped.
            if ((enabledTrackerFlags & trackerFlag) == trackerFlag) {
                sendScreenViewDataOnTracker(trackerFlag, screenViewDataForTracker(trackerFlag, pDataParameters));
            }
        }
    }

    public void sendScreenViewDataOnTracker(int pTrackerFlag, Object pDataParameters) {
        AnalyticsActivity activity = getActivityAs(AnalyticsActivity.class);
        if (activity != null) {
            activity.sendScreenViewDataOnTracker(pTrackerFlag, pDataParameters);
        }
    }

    public void sendScreenViewOnGoogleAnalytics(Integer pTrackerFlag, String pScreenViewName) {
        getActivityAs(AnalyticsActivity.class).sendScreenViewOnGoogleAnalytics(pTrackerFlag, pScreenViewName);
    }

    public void sendScreenViewOnMultipleGoogleAnalytics(Integer pTrackerFlag, String pScreenViewName) {
        getActivityAs(AnalyticsActivity.class).sendScreenViewOnMultipleGoogleAnalytics(pTrackerFlag, pScreenViewName);
    }

    /**
     * Hook for the payload of each tracker; by default it passes null along.
     */
    public Object screenViewDataForTracker(int trackerFlag, @Nullable Object pDataParameters) {
        return null;
    }
}
