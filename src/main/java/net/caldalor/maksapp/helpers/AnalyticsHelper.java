/*
 * Sends analytics and competition events through one process-wide instance. initialize builds that
 * instance once from the application context and obtains FirebaseAnalytics. Google Analytics hits
 * go to trackers that AnalyticsManager looks up by flag, either to one tracker or to every
 * registered tracker whose id bits are all set in a given mask. Competition events are posted as
 * API requests with this object as the listener, and onResponse dispatches on the request key to
 * update points, show an error message or report an app-open event.
 */
package net.caldalor.maksapp.helpers;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.net.ApiManager;
import network.JsonResponseHandler.JsonResponseListener;
import json.JsonUtils;
import net.caldalor.maksapp.manager.AnalyticsManager;
import net.caldalor.maksapp.manager.CompetitionManager;
import queue.RequestQueueManager;
import request.ApiRequest;

public class AnalyticsHelper implements JsonResponseListener {
    /**
     * Flags walked by initFirebaseAnalytics; only the value 16 has any effect there.
     */
    public static final int[] trackerFlags = {1, 16 /* Firebase Analytics */, 256};
    /**
     * Stays null until initialize runs, so getInstance returns null before that.
     */
    public static AnalyticsHelper instance;

    public FirebaseAnalytics firebaseAnalytics;
    public Context context;

    public static AnalyticsHelper getInstance() {
        return instance;
    }

    /**
     * Later calls are ignored, so the first context wins; the application context is kept instead
     * of the one passed in, so no short-lived context is held.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper();
            instance.setContext(context.getApplicationContext());
            instance.initFirebaseAnalytics();
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * FirebaseAnalytics is obtained only when 16 is listed in the flags; without it
     * firebaseAnalytics stays null and logFirebaseEvent drops every event.
     */
    public final void initFirebaseAnalytics() {
        for (int flag : trackerFlags) {
            if (flag == 16) {
                // Obtain the FirebaseAnalytics instance.
                firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            }
        }
    }

    /**
     * Posts the competition event (key) for the content (category) with the member's params; the
     * answer comes back to onResponse.
     */
    public void logEmptyEvent(String key, String category) {
        // When CompetitionManager has no instance, the event is dropped without a request.
        CompetitionManager competitionManager = CompetitionManager.getInstance();

        if (competitionManager != null) {
            // The event key and the content id are added on top of the manager's base params; the
            // request key names the API call, and onResponse matches on that key.
            TreeMap params = competitionManager.buildRequestParams();
            params.put("event", key);
            params.put("id", category);
            ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest("PostCompetitionEvent", params, this);
            RequestQueueManager.getInstance().add(request);
        }
    }

    public void logFirebaseEvent(String event, Bundle params) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(event, params);
        }
    }


    public void sendGaEvent(Integer trackerFlag, String category, String action) {
        Tracker tracker = AnalyticsManager.getInstance().getTracker(trackerFlag);

        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
        }
    }

    /**
     * Example: with a mask of 17 and tracker ids 1, 16 and 256, 17&1 is 1 and 17&16 is 16, so
     * those two receive the hit, while 17&256 is 0 and is skipped. An id of 0 matches every mask.
     */
    public void sendGaEventToAll(Integer trackerFlag, String category, String action) {
        Set<Integer> trackerIds = AnalyticsManager.getInstance().getTrackerIds();

        for (Integer integer : trackerIds) {
            if ((trackerFlag & integer) == integer) {
                sendGaEvent(integer, category, action);
            }
        }
    }

    public void sendScreenView(Integer trackerFlag, String screenName) {
        Tracker tracker = AnalyticsManager.getInstance().getTracker(trackerFlag);

        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void sendScreenViewToAll(Integer trackerFlag, String screenName) {
        Set<Integer> trackerIds = AnalyticsManager.getInstance().getTrackerIds();

        for (Integer integer : trackerIds) {
            if ((trackerFlag & integer) == integer) {
                sendScreenView(integer, screenName);
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError, Object requestUniqueKey, Map requestParams, Map responseHeaders) {
        // Do nothing for now.
    }

    @Override
    public void onResponse(Object jsonObject, Object requestUniqueKey, Map requestParams, Map responseHeaders) {
        // The key is cast to String, so every request that uses this listener must carry a String
        // tag; a null tag throws on equalsIgnoreCase.
        String key = ((String) requestUniqueKey);

        if (key.equalsIgnoreCase("PostCompetitionEvent")) {
            boolean success = JsonUtils.getBoolean("success", jsonObject);
            CompetitionManager competitionManager = CompetitionManager.getInstance();

            if (competitionManager != null) {
                if (success) {
                    // The event key is read back from the params that logEmptyEvent posted, so the
                    // points update names the event that was sent.
                    String eventKey = (String) requestParams.get("event");

                    if (eventKey != null) {
                        competitionManager.notifyUserPointsChanged(eventKey);
                    }
                } else {
                    String errorMessage = JsonUtils.getString("message", jsonObject);

                    if (errorMessage != null && !errorMessage.isEmpty()) {
                        competitionManager.showCookieBar(null, errorMessage);
                    }
                }
            }
        } else if (key.equalsIgnoreCase("PostStreakGameAppOpenEvent")) {
            String actionResultLogMessage = "";

            if (jsonObject != null) {
                actionResultLogMessage = jsonObject.toString();
            }

            // Only a successful app-open post notifies StreakGameNotifier; a failed one is not
            // reported anywhere.
            boolean success = JsonUtils.getBoolean("success", jsonObject);

            if (success) {
                StreakGameNotifier streakGameNotifier = StreakGameNotifier.getInstance();

                if (streakGameNotifier != null) {
                    streakGameNotifier.notifyAppOpenSent();
                }
            }
        }
    }
}
