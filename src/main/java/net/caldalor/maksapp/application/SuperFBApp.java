/*
 * Application subclass that supplies service key and project id strings and, after the base setup
 * runs, registers a fixed map of integer codes to resource ids with AnalyticsManager.
 */
package net.caldalor.maksapp.application;

import java.util.HashMap;
import java.util.Map;

import app.base.DefaultApplication;
import net.caldalor.maksapp.manager.AnalyticsManager;

public class SuperFBApp extends DefaultApplication {

    public final void configureStyles() {
        // Two entries, codes 1 and 16, each mapped to its own resource id.
        Map<Integer, Integer> mappings = new HashMap<>();
        mappings.put(1, 2132148227);
        mappings.put(16, 2132148228);

        AnalyticsManager.initialize(getApplicationContext(), mappings);
    }

    @Override
    public String getServiceKey() {
        return "YOUR_SERVICE_KEY";
    }

    @Override
    public String getServiceSecret() {
        return null;
    }

    @Override
    public String getServiceProjectId() {
        return "YOUR_PROJECT_ID";
    }

    @Override
    public void setup() {
        super.setup();

        configureStyles();
    }
}
