/*
 * Resumes playback. When IMA is initialized, the ad container is brought to the front if needed
 * and resumed, and then a ResumeCommand goes to the web player if a WebView exists.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.bridge.ResumeCommand

internal class ResumeAction(
    private val playerView: PlayerView,
) : () -> Unit {
    override fun invoke() {
        if (playerView.imaWrapper?.isInitialized == true) {
            playerView.imaWrapper?.run {
                if (isInitialized) {
                    playerViewRef.get()?.apply {
                        // Skipped when the reference yields null.
                        bringAdContainerToFrontIfNeeded()
                    }
                    adContainerRef.get()?.resume()
                }
            }
        }
        playerView.playerWebView?.let { webView ->
            webView.controller.let { controller ->
                val resumeCommand = ResumeCommand()
                controller.commandSender.sendCommand(resumeCommand)
            }
        }
    }
}
