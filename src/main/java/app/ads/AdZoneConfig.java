package app.ads;

import java.util.Arrays;
import java.util.List;

import json.JsonUtils;

/**
 * Fixed banner zones per screen: {"<AdContext>": {"<zone>": {"enabled": bool, "size": "AD_BANNER",
 * "zoneIds": {"AD_BANNER": "<AdMost zone id>"}}}}.
 */
public final class AdZoneConfig {

    /** The ad containers a screen has. */
    public static final List<String> zoneNames = Arrays.asList("topZone", "bottomZone");
    /** The banner zones AdMost fills. */
    public static final List<String> zoneIds = zoneNames;
    /** The zones a tab layout may hide for the visible tab. */
    public static final List<String> fixedBannerZones = zoneNames;

    private static AdZoneConfig instance;

    private final AdConfigFile config;

    private AdZoneConfig(int rawResId) {
        config = new AdConfigFile(rawResId);
    }

    public static void init(int rawResId) {
        instance = new AdZoneConfig(rawResId);
    }

    public static AdZoneConfig getInstance() {
        return instance;
    }

    public boolean isZoneEnabled(String adContext, String zone) {
        return JsonUtils.getBoolean("enabled", JsonUtils.getMap(zone, config.forContext(adContext)));
    }

    public String getZoneSize(String adContext, String zone) {
        return JsonUtils.getString("size", JsonUtils.getMap(zone, config.forContext(adContext)));
    }

    public String getZoneId(String adContext, String zone, String size) {
        return JsonUtils.getString(size, JsonUtils.getMap("zoneIds", JsonUtils.getMap(zone, config.forContext(adContext))));
    }
}
