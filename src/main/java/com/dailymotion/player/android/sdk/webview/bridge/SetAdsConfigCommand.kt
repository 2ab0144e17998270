/*
 * Copies each entry of the custom config into a JSON object that becomes the set-ads-config
 * argument; values follow JSONObject.put's rules.
 */
package com.dailymotion.player.android.sdk.webview.bridge

import org.json.JSONObject

internal class SetAdsConfigCommand(private val customConfig: Map<String, Any>) : BridgeCommand(
    "set-ads-config",
    JsonArgType
) {
    override fun toJson(): String {
        val jsonObject = JSONObject()
        customConfig.entries.forEach { (key, value) -> jsonObject.put(key, value) }
        return jsonObject.toString()
    }
}
