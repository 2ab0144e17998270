/*
 * Parses the stored event JSON and overwrites its event field with ad_timeupdate.
 */
package com.dailymotion.player.android.sdk.webview.bridge

import org.json.JSONObject

internal class AdTimeUpdateCommand(eventString: String) :
    EventCommand(eventString) {
    override fun toJson(): String = JSONObject(this.eventString!!).apply {
        put("event", "ad_timeupdate")
    }.toString()
}
