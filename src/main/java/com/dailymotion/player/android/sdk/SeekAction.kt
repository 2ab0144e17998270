/*
 * Sends a SeekCommand with position passed as seekToSeconds through the WebView controller's
 * command sender, and does nothing when no WebView exists.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.bridge.SeekCommand

internal class SeekAction(
    private val playerView: PlayerView,
    private val position: Long,
) : () -> Unit {
    override fun invoke() {
        playerView.playerWebView?.let { webView ->
            val seekCommand = SeekCommand(seekToSeconds = position)
            webView.controller.commandSender.sendCommand(seekCommand)
        }
    }
}
