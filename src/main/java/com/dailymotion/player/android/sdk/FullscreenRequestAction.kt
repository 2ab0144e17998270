/*
 * Requests a fullscreen change from the web player only when the controller's fullscreen flag
 * differs from the wanted one. It stores the orientation in the shared FullscreenState first and
 * does nothing without a WebView.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.fullscreen.FullscreenState
import org.json.JSONObject

internal class FullscreenRequestAction(
    private val playerView: PlayerView,
    private val fullscreen: Boolean,
    private val orientation: Orientation
) : () -> Unit {
    override fun invoke() {
        // Avoid triggering fullscreen change if already in desired state
        playerView.playerWebView?.let { webView ->
            if(webView.controller.fullscreen != fullscreen) {
                FullscreenState.orientation = orientation
                playerView.playerWebView?.let { webView ->
                    val controller = webView.controller
                    val message = JSONObject().apply {
                        put("event", "fullscreen_toggle_requested")
                    }
                    // The message carries no target state, only a toggle request, so the check
                    // above keeps it from leaving the wanted state.
                    controller.postMessage(message.toString())
                }
            }
        }
    }
}
