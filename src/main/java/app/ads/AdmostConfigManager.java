package app.ads;

import android.content.Context;

import data.DataMap;
import json.JsonUtils;
import model.ItemList;

/**
 * Ads inside lists, per screen: {"<AdContext>": {"unitIds": {"<size>": "<AdMost zone id>"}, "fixedAds":
 * [{"section", "position", "size"}], "repeatingAds": {"section", "every", "size"}}}. A kind of ad is enabled for a
 * screen when its entry is there.
 */
public final class AdmostConfigManager {

    private static AdmostConfigManager instance;

    private final AdConfigFile config;

    private AdmostConfigManager(int rawResId) {
        config = new AdConfigFile(rawResId);
    }

    public static void init(Context context, int rawResId) {
        instance = new AdmostConfigManager(rawResId);
    }

    public static AdmostConfigManager getInstance() {
        return instance;
    }

    public DataMap getUnitIds(String adContext) {
        return JsonUtils.getMap("unitIds", config.forContext(adContext));
    }

    public ItemList getFixedAds(String adContext) {
        return JsonUtils.getList("fixedAds", config.forContext(adContext));
    }

    public DataMap getRepeatingAds(String adContext) {
        return JsonUtils.getMap("repeatingAds", config.forContext(adContext));
    }

    public boolean isEnabled(String adContext, String adKind) {
        DataMap settings = config.forContext(adContext);
        return settings != null && settings.containsKey(adKind);
    }
}
