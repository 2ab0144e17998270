/*
 * Passes the quality string to the WebView's setQuality, and does nothing when no WebView exists.
 */
package com.dailymotion.player.android.sdk

internal class SetQualityAction(
    private val playerView: PlayerView,
    private val quality: String
): () -> Unit {
    override fun invoke() {
        playerView.playerWebView?.let { webView ->
            webView.setQuality(quality)
        }
    }
}
