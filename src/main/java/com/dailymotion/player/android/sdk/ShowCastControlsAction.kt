package com.dailymotion.player.android.sdk

/**
 * Always sets cast mode, even when either view is absent.
 */
internal class ShowCastControlsAction(private val playerView: PlayerView) : () -> Unit {
    override fun invoke() {
        playerView.containerView.apply {
            // Bring cast controls to the front
            Logger.logInfo("==> bringCastControlsViewToFront")
            castControlsView?.let { bringChildToFront(it) }
            // Send the WebView to the back
            Logger.logInfo("==> sendPlayerWebViewToBack")
            playerWebView?.let {
                // Re-adding at index 0 makes the web view the first child, drawn beneath the
                // others.
                removeView(it)
                addView(it, 0)
            }
        }.also {
            playerView.isInCastMode.set(true)
        }
    }
}
