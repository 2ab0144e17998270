/*
 * Dialog fragment that forwards analytics calls to its host activity, taken as an
 * AnalyticsActivity. Screen-view reporting runs from onCreate only when autoScreenViewEnabled
 * returns true. sendScreenViewDataOnEnabledTrackers then walks AnalyticsHelper.trackerFlags and
 * keeps each flag fully set in the mask from enabledTrackersForScreenView. For each kept flag it
 * asks screenViewDataForTracker for that tracker's payload and sends it. The three hook methods
 * default to off, an empty mask and null data, so a subclass must override them before anything is
 * reported.
 */
package net.caldalor.maksapp.fragment.dialog.transparent;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.caldalor.maksapp.activity.transparent.AnalyticsActivity;
import net.caldalor.maksapp.helpers.AnalyticsHelper;

public class AnalyticsDialogFragment extends EmptyTransparentDialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (autoScreenViewEnabled()) {
            sendScreenViewDataOnEnabledTrackers(null);
        }
    }

    /**
     * Yields null instead of failing when no AnalyticsActivity host is returned.
     */
    private String getScreenViewNameKey(int trackerFlag) {
        AnalyticsActivity activity = getActivityAs(AnalyticsActivity.class);
        return (activity != null) ? activity.getScreenViewNameKey(trackerFlag) : null;
    }

    /**
     * Precondition for this and the other direct forwarders: the fragment must be attached to an
     * AnalyticsActivity, since the returned activity is used without a check.
     */
    public void logEventOnFireBase(String eventName, Bundle eventParameters) {
        AnalyticsActivity activity = getActivityAs(AnalyticsActivity.class);
        activity.logEventOnFireBase(eventName, eventParameters);
    }

    public void sendEventOnGoogleAnalytics(Integer id, String category, String action) {
        AnalyticsActivity activity = getActivityAs(AnalyticsActivity.class);
        activity.sendEventOnGoogleAnalytics(id, category, action);
    }

    public void sendEventOnInternalGame(@NonNull String category, @NonNull String action) {
        AnalyticsActivity activity = getActivityAs(AnalyticsActivity.class);
        activity.sendEventOnInternalGame(category, action);
    }

    public void sendEventOnMultipleGoogleAnalytics(Integer id, String category, String action) {
        AnalyticsActivity activity = getActivityAs(AnalyticsActivity.class);
        activity.sendEventOnMultipleGoogleAnalytics(id, category, action);
    }

    public void sendScreenViewDataOnEnabledTrackers(@Nullable Object parameters) {
        int trackers = enabledTrackersForScreenView();
        for (int trackerFlag : AnalyticsHelper.trackerFlags) {
            // A flag passes only if all its bits are in the mask: with a mask of 5, a flag of 4
            // gives 5 & 4 = 4 and is sent, while a flag of 2 gives 0 and is skipped.
            if ((trackers & trackerFlag) == trackerFlag) {
                Object data = screenViewDataForTracker(trackerFlag, parameters);
                sendScreenViewDataOnTracker(trackerFlag, data);
            }
        }
    }

    public void sendScreenViewDataOnTracker(int trackerFlag, Object data) {
        AnalyticsActivity activity = getActivityAs(AnalyticsActivity.class);

        // Without a host activity the screen view is dropped silently.
        if (activity != null) {
            activity.sendScreenViewDataOnTracker(trackerFlag, data);
        }
    }

    public void sendScreenViewOnGoogleAnalytics(Integer id, String screenName) {
        AnalyticsActivity activity = getActivityAs(AnalyticsActivity.class);
        activity.sendScreenViewOnGoogleAnalytics(id, screenName);
    }

    public void sendScreenViewOnMultipleGoogleAnalytics(Integer id, String screenName) {
        AnalyticsActivity activity = getActivityAs(AnalyticsActivity.class);
        activity.sendScreenViewOnMultipleGoogleAnalytics(id, screenName);
    }

    public boolean autoScreenViewEnabled() {
        return false;
    }

    public int enabledTrackersForScreenView() {
        return 0;
    }

    public Object screenViewDataForTracker(int trackerFlag, @Nullable Object parameters) {
        return null;
    }
}
