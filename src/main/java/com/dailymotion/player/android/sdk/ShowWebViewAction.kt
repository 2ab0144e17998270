/*
 * Brings the player web view to the front of the container when there is one, and clears the
 * PlayerView's cast-mode flag in every case.
 */
package com.dailymotion.player.android.sdk

internal class ShowWebViewAction(private val playerView: PlayerView) : () -> Unit {
    override fun invoke() {
        playerView.containerView.apply {
            // Bring the WebView to the front
            Logger.logInfo("==> bringPlayerWebViewToFront")
            playerWebView?.let { bringChildToFront(it) }
        }.also {
            playerView.isInCastMode.set(false)
        }
    }
}
