/*
 * Sends a LoadCommand with the optional video id, type and time through the WebView controller's
 * command sender, and does nothing when no WebView exists.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.bridge.LoadCommand

internal class LoadVideoAction(
    private val playerView: PlayerView,
    private val id: String?,
    private val type: String?,
    private val time: Long?,
) : () -> Unit {
    override fun invoke() {
        playerView.playerWebView?.let { webView ->
            val loadCommand = LoadCommand(id, type, time)
            webView.controller.commandSender.sendCommand(loadCommand)
        }
    }
}
