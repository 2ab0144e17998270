package app.ads;

import config.AppConfigStore;
import json.JsonUtils;

/**
 * Google Mobile Ads units: {"<location>": {"<zone>": {"<size>": "<ad unit id>"}}}.
 */
public final class RemoteSettings {

    private static RemoteSettings instance;

    private final Object settings;

    private RemoteSettings(int rawResId) {
        settings = AppConfigStore.getInstance().getValue(rawResId);
    }

    public static void init(int rawResId) {
        instance = new RemoteSettings(rawResId);
    }

    public static RemoteSettings getInstance() {
        return instance;
    }

    public String getString(String location, String zone, String size) {
        return JsonUtils.getString(size, JsonUtils.getMap(zone, JsonUtils.getMap(location, settings)));
    }
}
