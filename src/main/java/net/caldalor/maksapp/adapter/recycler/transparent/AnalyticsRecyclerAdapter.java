/*
 * Sends screen-view analytics for a recycler adapter. enabledTrackersForScreenView gets a tracker
 * bit mask from the host fragment, then the host activity, falling back to 0.
 * sendScreenViewDataOnEnabledTrackers goes through AnalyticsHelper.trackerFlags and handles each
 * flag set in that mask. For each one it asks screenViewDataForTracker for the data and passes it
 * to the host activity.
 */
package net.caldalor.maksapp.adapter.recycler.transparent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.caldalor.maksapp.activity.transparent.AnalyticsActivity;
import net.caldalor.maksapp.fragment.transparent.AnalyticsFragment;
import net.caldalor.maksapp.helpers.AnalyticsHelper;

public class AnalyticsRecyclerAdapter<T extends RecyclerView.ViewHolder> extends EmptyTransparentRecyclerAdapter<T> {
    public AnalyticsRecyclerAdapter(FragmentActivity fragmentActivity, Object... objects) {
        super(fragmentActivity, objects);
    }

    public AnalyticsRecyclerAdapter(Fragment fragment, Object... objects) {
        super(fragment, objects);
    }

    /**
     * Defaults to false; nothing in this class reads it.
     */
    public boolean autoScreenViewEnabled() {
        return false;
    }

    /**
     * Default data is null for every tracker; subclasses supply data for each tracker and sender.
     */
    public Object screenViewDataForTracker(int trackerType, @Nullable Object sender) {
        return null;
    }

    /**
     * The fragment takes precedence; the activity is consulted only when no AnalyticsFragment is
     * found.
     */
    public int enabledTrackersForScreenView() {
        AnalyticsFragment fragment = getFragmentAs(AnalyticsFragment.class);

        if (fragment != null) {
            return ((AnalyticsFragment) fragment).enabledTrackersForScreenView();
        } else {
            AnalyticsActivity activity = getFragmentActivityAs(AnalyticsActivity.class);

            if (activity != null) {
                return ((AnalyticsActivity) activity).enabledTrackersForScreenView();
            } else {
                // A zero mask matches no flag, so nothing is sent.
                return 0;
            }
        }
    }

    //Send screen view(screen tracking) data on each tracker enabled by the fragment or activity
    public void sendScreenViewDataOnEnabledTrackers(@Nullable Object sender) {
        int enabledTrackersForScreenView = enabledTrackersForScreenView();

        for (int aTrackerLoop : AnalyticsHelper.trackerFlags) {
            // All bits of the flag must be set. For example, with a mask of 5 and flags 1, 2 and
            // 4, data goes to trackers 1 and 4.
            if ((enabledTrackersForScreenView & aTrackerLoop) == aTrackerLoop) {
                sendScreenViewDataOnTracker(aTrackerLoop, screenViewDataForTracker(aTrackerLoop, sender));
            }
        }
    }

    /**
     * Silently drops the data when the host activity is not an AnalyticsActivity, even if a
     * fragment supplied the mask.
     */
    public void sendScreenViewDataOnTracker(int trackerType, Object trackerData) {
        AnalyticsActivity activity = getFragmentActivityAs(AnalyticsActivity.class);

        if (activity != null) {
            activity.sendScreenViewDataOnTracker(trackerType, trackerData);
        }
    }
}
