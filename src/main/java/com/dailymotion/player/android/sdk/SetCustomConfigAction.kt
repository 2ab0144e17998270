/*
 * Hands the custom config map to the WebView's setCustomConfig, and does nothing when no WebView
 * exists.
 */
package com.dailymotion.player.android.sdk

internal class SetCustomConfigAction(
    private val playerView: PlayerView,
    private val customConfig: Map<String, String>,
) : () -> Unit {
    override fun invoke() {
        playerView.playerWebView?.let { webView ->
            webView.setCustomConfig(customConfig)
        }
    }
}
