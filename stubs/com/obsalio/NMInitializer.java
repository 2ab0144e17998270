/*
 * Stand-in for the Obsalio SDK's component start-up (see Obsalio.java): registers the SDK's activity tracking on the
 * application, once.
 */
package com.obsalio;

import android.app.Application;
import android.content.Context;

public final class NMInitializer {

    private static NMActivityLifecycleCallbacks lifecycleCallbacks;

    private NMInitializer() {
    }

    public static synchronized void initializeComponents(Context context) {
        if (lifecycleCallbacks == null) {
            Application application = (Application) context.getApplicationContext();
            lifecycleCallbacks = new NMActivityLifecycleCallbacks(application);
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}
