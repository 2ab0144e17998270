/*
 * Wraps the callback in PlayerStateCallbackAdapter, installs it as the controller's player state
 * listener, and then sends a PlayerStateSubscribeMessage. When there is no web view, nothing
 * happens.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.bridge.PlayerStateSubscribeMessage

internal class RegisterStateCallbackAction(
    private val playerView: PlayerView,
    private val callback: PlayerView.PlayerStateCallback
) : () -> Unit {
    override fun invoke() {
        playerView.playerWebView?.let { playerWebView ->
            val playerStateBlock = PlayerStateCallbackAdapter(callback)
            playerWebView.controller.playerStateListener = playerStateBlock
            playerWebView.controller.commandSender.sendCommand(PlayerStateSubscribeMessage())
        }
    }
}
