/*
 * Yields the same payload as AdErrorCommand: event JSON with event set to ad_error.
 */
package com.dailymotion.player.android.sdk.webview.bridge

import org.json.JSONObject

internal class AdErrorLegacyCommand(eventString: String) :
    EventCommand(eventString) {
    public override fun toJson(): String = JSONObject(this.eventString!!).apply {
        put("event", "ad_error")
    }.toString()
}
