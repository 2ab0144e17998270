package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.bridge.MuteMessage
import com.dailymotion.player.android.sdk.webview.bridge.UnmuteMessage

internal class SetMutedAction(
    private val playerView: PlayerView,
    private val muted: Boolean
) : () -> Unit {

    /**
     * Ads are muted or unmuted first, only when IMA is initialized; muting then sends
     * MuteMessage, unmuting sends UnmuteMessage, each skipped without a WebView.
     */
    override fun invoke() {
        if (muted) {
            if(playerView.imaWrapper?.isInitialized == true) {
                playerView.imaWrapper?.run {
                    if (isInitialized) {
                        adContainerRef.get()?.mute()
                    }
                }
            }
            playerView.playerWebView?.controller?.commandSender?.sendCommand(MuteMessage())
        } else {
            if(playerView.imaWrapper?.isInitialized == true) {
                playerView.imaWrapper?.run {
                    if (isInitialized) {
                        adContainerRef.get()?.unMute()
                    }
                }
            }
            // When unmuting, send the unmute command to the player
            playerView.playerWebView?.controller?.commandSender?.sendCommand(UnmuteMessage())
        }
    }

}
