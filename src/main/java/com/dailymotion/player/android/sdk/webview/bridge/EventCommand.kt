/*
 * Base for ad events sent under the one command name ima with a JSON argument from toJson;
 * toEventJson builds a bare {"event": name} object.
 */
package com.dailymotion.player.android.sdk.webview.bridge

import org.json.JSONObject

internal abstract class EventCommand(protected val eventString: String? = null) :
    BridgeCommand(commandName = "ima", JsonArgType) {
    companion object {
        fun toEventJson(eventName: String): String =
            JSONObject().apply {
                put("event", eventName)
            }.toString()
    }
}
