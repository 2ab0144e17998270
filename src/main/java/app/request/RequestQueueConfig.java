package app.request;

import android.content.Context;

import config.AppConfigStore;
import json.JsonUtils;

/**
 * Defaults for every request's retry policy, from a raw JSON config: "timeout" (ms), "maxRetries" and
 * "backOffMultiplier". An api entry's own values override them; before init, Volley's defaults apply.
 */
public final class RequestQueueConfig {

    private static Object config;

    private RequestQueueConfig() {
    }

    /** Needs AppConfigStore initialised. */
    public static void init(Context context, int resId) {
        config = AppConfigStore.getInstance().getValue(resId);
    }

    public static int getInt(String key, int defaultValue) {
        return JsonUtils.getInt(key, config, defaultValue);
    }
}
