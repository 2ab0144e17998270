/*
 * Pushes one PlayerParameters set into the player's web view in a fixed order: custom config
 * first, then mute state, scale mode and loop flag, each through the web view or its controller's
 * command sender. When the PlayerView has no web view yet, nothing is sent.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.bridge.LoopMessage
import com.dailymotion.player.android.sdk.webview.bridge.MuteMessage
import com.dailymotion.player.android.sdk.webview.bridge.UnmuteMessage

internal class ApplyPlayerParametersAction(
    private val playerView: PlayerView,
    private val parameters: PlayerParameters
) : () -> Unit {
    override fun invoke() {
        playerView.playerWebView?.let {

            // 1. Apply custom config first
            parameters.customConfig?.also { customConfig ->
                it.setCustomConfig(customConfig)
            }

            // 2. Setup mute state
            if (parameters.mute) {
                // One of MuteMessage or UnmuteMessage is sent on every call, so the parameter
                // overrides whatever mute state the player currently has.
                it.controller.commandSender.sendCommand(MuteMessage())
            } else {
                it.controller.commandSender.sendCommand(UnmuteMessage())
            }

            // 3. Setup scale mode
            it.setScaleMode(parameters.scaleMode.stringValue)

            // 4. Set looping video mode
            it.controller.commandSender.sendCommand(LoopMessage(parameters.loop))
        }
    }
}
