/*
 * Nests the parsed ad JSON under an ad key beside event impression, instead of rewriting that
 * object's own event field.
 */
package com.dailymotion.player.android.sdk.webview.bridge

import org.json.JSONObject

internal class ImpressionCommand(eventString: String) : EventCommand(eventString) {

    override fun toJson(): String {
        return JSONObject().apply {
            put("event", "impression")
            if (eventString != null) {
                put("ad", JSONObject(eventString))
            }
        }.toString()
    }
}
