package app.ads;

import android.content.Context;

import json.JsonUtils;

/**
 * Rewarded ads per screen: {"<AdContext>": {"rewardedZoneId": "<AdMost zone id>"}}.
 */
public final class AdUnitConfig {

    private static AdUnitConfig instance;

    private final AdConfigFile config;

    private AdUnitConfig(int rawResId) {
        config = new AdConfigFile(rawResId);
    }

    public static void init(Context context, int rawResId) {
        instance = new AdUnitConfig(rawResId);
    }

    public static AdUnitConfig getInstance() {
        return instance;
    }

    /** The rewarded ad zone of a screen, or null when it has none. */
    public String getRewardedZoneId(String adContext) {
        return JsonUtils.getString("rewardedZoneId", config.forContext(adContext));
    }
}
