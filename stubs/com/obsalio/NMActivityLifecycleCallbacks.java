/*
 * Stand-in for the Obsalio SDK's activity tracking (see Obsalio.java): notes in the log when the app comes to the
 * foreground and when it leaves it (the SDK's state knows whether the app is active), and marks a push read when its notification has opened an activity.
 */
package com.obsalio;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class NMActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    private int startedActivities;

    public NMActivityLifecycleCallbacks(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            NMSDKModule.INSTANCE.getStateManager().setAppActive(true);
            Obsalio.debug("session start, " + application.getPackageName());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            NMSDKModule.INSTANCE.getStateManager().setAppActive(false);
            Obsalio.debug("session end, " + application.getPackageName());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Obsalio.openPush(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
