package app.ads;

import android.content.Context;

import json.JsonUtils;

/**
 * Interstitials per screen: {"<AdContext>": {"adUnitId": "<AdMost zone id>"}}.
 */
public final class PlacementRegistry {

    private static PlacementRegistry instance;

    private final AdConfigFile config;

    private PlacementRegistry(int rawResId) {
        config = new AdConfigFile(rawResId);
    }

    public static void init(Context context, int rawResId) {
        instance = new PlacementRegistry(rawResId);
    }

    public static PlacementRegistry getInstance() {
        return instance;
    }

    /** The interstitial zone of a placement (screen), or null when it has none. */
    public String getAdUnitId(String placement) {
        return JsonUtils.getString("adUnitId", config.forContext(placement));
    }
}
