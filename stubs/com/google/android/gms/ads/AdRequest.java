/*
 * Stand-in for the Google Mobile Ads request (see AdView.java): the custom targeting it was built with.
 */
package com.google.android.gms.ads;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AdRequest {

    final Map<String, String> customTargeting;

    private AdRequest(Map<String, String> customTargeting) {
        this.customTargeting = customTargeting;
    }

    public static final class Builder {

        private final Map<String, String> customTargeting = new LinkedHashMap<>();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new LinkedHashMap<>(customTargeting));
        }
    }
}
