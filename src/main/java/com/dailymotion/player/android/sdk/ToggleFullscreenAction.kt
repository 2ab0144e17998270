/*
 * Flips the controller's fullscreen flag, then sends a FullscreenToggleCommand to the web player.
 * Without a WebView nothing changes.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.bridge.FullscreenToggleCommand

internal class ToggleFullscreenAction(
    private val playerView: PlayerView,
) : () -> Unit {
    override fun invoke() {
        playerView.playerWebView?.let { webView ->
            val controller = webView.controller
            // Updated before sending, so later fullscreen checks see the new state.
            controller.fullscreen = !controller.fullscreen
            val toggleFullscreenCommand = FullscreenToggleCommand()
            controller.commandSender.sendCommand(toggleFullscreenCommand)
        }
    }
}
