/*
 * Stand-in for the AdMost ad mediation SDK's entry point (served by no Maven registry; it serves ads from its own
 * network). Init completes at once with the configuration kept; the views and interstitials it makes get no fill.
 */
package admost.sdk.base;

import admost.sdk.listener.AdMostInitListener;

public final class AdMost {

    private static AdMost instance;

    private AdMostConfiguration configuration;
    private boolean initStarted;
    private boolean initCompleted;

    private AdMost() {
    }

    public static synchronized AdMost getInstance() {
        if (instance == null) {
            instance = new AdMost();
        }
        return instance;
    }

    public boolean isInitStarted() {
        return initStarted;
    }

    public boolean isInitCompleted() {
        return initCompleted;
    }

    public void init(AdMostConfiguration configuration, AdMostInitListener listener) {
        this.configuration = configuration;
        initStarted = true;
        initCompleted = true;
        listener.onInitCompleted();
    }
}
