/*
 * Asks the player web view to toggle fullscreen by sending a JSON message whose event field is
 * fullscreen_toggle_requested, and does nothing when there is no web view.
 */
package com.dailymotion.player.android.sdk

import org.json.JSONObject

internal class FullscreenToggleAction(private val playerView: PlayerView) : () -> Unit {
    override fun invoke() {
        playerView.playerWebView?.let {
            it.controller.sendMessage(JSONObject().apply {
                put("event", "fullscreen_toggle_requested")
            }.toString())
        }
    }
}
