/*
 * Stands in for the player SDK's IMA wrapper types (missing from its copy): a player's ad container, once IMA has been
 * set up on it, with the player it plays ads for.
 */
package com.dailymotion.player.android.sdk.ima

import com.dailymotion.player.android.sdk.PlayerView
import com.dailymotion.player.android.sdk.ads.ima.AdContainerView
import java.lang.ref.WeakReference

internal class ImaFactory

internal class ImaWrapper(playerView: PlayerView, adContainer: AdContainerView) {
    val playerViewRef = WeakReference(playerView)
    val adContainerRef = WeakReference(adContainer)
    var isInitialized = true
    var playOnStartPending = false

    fun release() {
        adContainerRef.get()?.release()
        isInitialized = false
    }
}
