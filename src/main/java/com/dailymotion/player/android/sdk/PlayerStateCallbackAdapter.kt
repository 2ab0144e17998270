/*
 * Adapts a PlayerView.PlayerStateCallback to the web view's PlayerStateListener and forwards each
 * PlayerView and player state unchanged.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.webview.PlayerStateListener
import com.dailymotion.player.android.sdk.webview.events.PlayerEvent

internal class PlayerStateCallbackAdapter(private val callback: PlayerView.PlayerStateCallback) : PlayerStateListener {
    override fun onPlayerStateReceived(playerView: PlayerView, playerState: PlayerEvent.PlayerState) {
        callback.onPlayerStateReceived(playerView, playerState)
    }
}
