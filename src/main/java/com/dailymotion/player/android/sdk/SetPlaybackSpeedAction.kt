/*
 * Passes the playback speed to the WebView's setPlaybackSpeed, and does nothing when no WebView
 * exists.
 */
package com.dailymotion.player.android.sdk

internal class SetPlaybackSpeedAction(
    private val playerView: PlayerView,
    private val playbackSpeed: Double
): () -> Unit {
    override fun invoke() {
        playerView.playerWebView?.let { webView ->
            webView.setPlaybackSpeed(playbackSpeed)
        }
    }
}
