/*
 * Keeps one process-wide holder for the Google Analytics instance and a map of trackers keyed by
 * caller-chosen integers. initialize must run first: it stores the application context, gets the
 * analytics object from that context, and creates one tracker per entry of the given map. Until
 * then getInstance returns null. createTracker can add trackers later, and getTracker and
 * getTrackerIds return null rather than empty results when nothing matches.
 */
package net.caldalor.maksapp.manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AnalyticsManager {
    //region Fields
    public static AnalyticsManager instance;

    public Map<Integer, Tracker> trackers;

    public GoogleAnalytics analytics;

    public Context context;
    //endregion

    //region Getters
    @Nullable
    public static AnalyticsManager getInstance() {
        // Null before initialize and whenever the stored context is null, so callers must check
        // the result.
        return instance != null && instance.context != null ?
                instance : null;
    }

    @Nullable
    public Tracker getTracker(Integer trackerKey) {
        return trackers != null && !trackers.isEmpty() && trackers.containsKey(trackerKey) ?
                trackers.get(trackerKey) : null;
    }

    @Nullable
    public Set<Integer> getTrackerIds() {
        // Returns the map's live key view, so trackers added later by createTracker appear in it.
        return trackers != null && !trackers.isEmpty() ?
                trackers.keySet() : null;
    }
    //endregion

    //region Static Methods
    public static void initialize(@NonNull Context context,
                                  @Nullable Map<Integer, Integer> trackerIdMap) {
        // Only the first call has any effect; later calls are ignored even if they pass a
        // different map.
        if (instance == null) {
            instance = new AnalyticsManager();
            // The context must be set before initAnalytics, which reads it.
            instance.setContext(context.getApplicationContext());
            instance.initAnalytics();
            // Here the tracker map is created only for a non-empty map; otherwise it stays
            // null until createTracker adds the first tracker.
            if (trackerIdMap != null && !trackerIdMap.isEmpty()) {
                instance.trackers = new HashMap<>();
                instance.createTrackers(trackerIdMap);
            }
        }
    }
    //endregion

    //region Methods --> public
    @Nullable
    public Tracker createTracker(Integer key, Integer trackerId) {
        Tracker tracker = null;
        if (analytics != null) {
            if (trackers == null) {
                trackers = new HashMap<>();
            }
            // A duplicate key leaves the existing tracker in place and returns null. A call made
            // before initAnalytics also returns null.
            if (!trackers.containsKey(key)) {
                tracker = analytics.newTracker(trackerId);
                trackers.put(key, tracker);
            }
        }

        return tracker;
    }

    public final void createTrackers(@NonNull Map<Integer, Integer> trackerIdMap) {
        for (Map.Entry<Integer, Integer> dictionary
                : trackerIdMap.entrySet()) {
            createTracker(dictionary.getKey(), dictionary.getValue());
        }
    }

    public final void initAnalytics() {
        analytics = GoogleAnalytics.getInstance(context);
    }

    public void setContext(Context context) {
        this.context = context;
    }
    //endregion
}
