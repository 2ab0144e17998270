/*
 * Parses the stored event JSON and overwrites its event field with ad_error.
 */
package com.dailymotion.player.android.sdk.webview.bridge

import org.json.JSONObject

internal class AdErrorCommand(eventString: String) :
    EventCommand(eventString) {
    public override fun toJson(): String = JSONObject(this.eventString!!).apply {
        put("event", "ad_error")
    }.toString()
}
