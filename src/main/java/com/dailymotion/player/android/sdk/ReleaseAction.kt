/*
 * Releases the IMA wrapper only when it is initialized, then releases the WebView controller if a
 * WebView exists.
 */
package com.dailymotion.player.android.sdk

internal class ReleaseAction(
    private val playerView: PlayerView,
) : () -> Unit {

    override fun invoke() {
        if(playerView.imaWrapper?.isInitialized == true) {
            playerView.imaWrapper?.release()
        }

        playerView.playerWebView?.controller?.release()
    }
}
