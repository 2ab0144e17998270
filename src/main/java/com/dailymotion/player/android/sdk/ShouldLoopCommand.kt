/*
 * Deferred action that sends a loop message through the web view controller's command sender; a
 * null anywhere along that chain makes it a no-op.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.bridge.LoopMessage

class ShouldLoopCommand(
    private val view: PlayerView,
    private val shouldLoop: Boolean,
) : () -> Unit {
    override fun invoke() {
        view.playerWebView?.controller?.commandSender?.sendCommand(LoopMessage(shouldLoop))
    }
}
