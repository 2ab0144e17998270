/*
 * Wraps a PlayerSetupListener for the JS player's initialization. A failure is logged as an error
 * and passed on. A success marks the web view ready, applies the default fullscreen orientation,
 * registers the web view with the PlayerView, enters cast mode if a cast session is connected, and
 * then notifies the wrapped listener.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.DailymotionWebView
import com.dailymotion.player.android.sdk.webview.error.PlayerError
import com.dailymotion.player.android.sdk.webview.fullscreen.FullscreenState

internal class WebViewSetupListener(
    private val playerView: PlayerView,
    private val playerId: String,
    private val parameters: PlayerParameters,
    private val webView: DailymotionWebView,
    val listener: Dailymotion.PlayerSetupListener
) : Dailymotion.PlayerSetupListener {
    override fun onPlayerSetupFailed(error: PlayerError) {
        Logger.logError("Error during JS Player initialization: ${error.message}")
        listener.onPlayerSetupFailed(error)
    }

    override fun onPlayerSetupSuccess(player: PlayerView) {
        playerView.isPlayerWebViewReady.set(true)
        DebugLog.log(StringBuilder("["), playerId, "] Successfully initialized JS Player")
        FullscreenState.defaultOrientation = parameters.defaultFullscreenOrientation
        playerView.registerPlayerWebView(webView)
        if (playerView.castWrapper.isConnected()) {
            playerView.enterCastMode()
        }
        // The listener receives this class's playerView field, not the player argument.
        listener.onPlayerSetupSuccess(playerView)
    }
}
