/*
 * Builds the load payload by hand from only the non-null fields.
 */
package com.dailymotion.player.android.sdk.webview.bridge

import org.json.JSONObject

/**
 * Used to load a video or a playlist
 */
internal class LoadCommand(
    private val video: String?,
    private val playlist: String?,
    private val start: Long?
) : BridgeCommand("load", JsonArgType) {
    override fun toJson(): String {
        val resParts = mutableListOf<String>()
        if (video != null) {
            resParts.add("\"video\":${JSONObject.quote(video)}")
        }
        if (playlist != null) {
            resParts.add("\"playlist\":${JSONObject.quote(playlist)}")
        }
        if (start != null) {
            resParts.add("\"start\":$start")
        }
        // Strings are quoted and start stays numeric: video "abc" with start 30 gives
        // {"video":"abc","start":30}, and all null gives {}.
        return "{${resParts.joinToString(",")}}"
    }
}
