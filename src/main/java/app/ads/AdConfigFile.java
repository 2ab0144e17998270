package app.ads;

import config.AppConfigStore;
import data.DataMap;
import json.JsonUtils;

/**
 * An ad config resource: a JSON object keyed by ad context (the screen's class name), with a "default" entry for
 * every context it doesn't name.
 */
class AdConfigFile {

    private final DataMap contexts;

    AdConfigFile(int rawResId) {
        Object config = AppConfigStore.getInstance().getValue(rawResId);
        contexts = config instanceof DataMap ? (DataMap) config : new DataMap();
    }

    /** The settings of an ad context, or the default ones. */
    DataMap forContext(String adContext) {
        DataMap settings = JsonUtils.getMap(adContext, contexts);
        return settings != null ? settings : JsonUtils.getMap("default", contexts);
    }
}
