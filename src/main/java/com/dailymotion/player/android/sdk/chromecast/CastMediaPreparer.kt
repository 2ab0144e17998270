/*
 * Prepares a cast session for the player web view. It first takes the mutex shared through the
 * session state and stops early if the cast SDK is unavailable. Then, on the main thread, it
 * signals a started session when already connected and subscribes to player state, so
 * PlayerStateHandler continues the work.
 */
package com.dailymotion.player.android.sdk.chromecast

import com.dailymotion.player.android.sdk.Dailymotion
import com.dailymotion.player.android.sdk.Logger
import com.dailymotion.player.android.sdk.DebugLog
import com.dailymotion.player.android.sdk.webview.WebViewController
import com.dailymotion.player.android.sdk.webview.bridge.CastSessionStartedMessage
import com.dailymotion.player.android.sdk.webview.bridge.PlayerStateSubscribeMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CastMediaPreparer(
    private val listener: CastCallback,
    private val owner: CastSessionState,
    private val bridge: WebViewController,
    private val tag: String,
) {

    suspend fun prepare() {
        Logger.logInfo("==> $tag Mutex is locked? ${owner.mutex.isLocked}")
        // Suspends until any earlier preparation releases the shared mutex; nothing in this class
        // unlocks it.
        owner.mutex.lock()

        // This check runs after locking, so the failure path is reached while the mutex is held.
        if (!Dailymotion.isCastSdkAvailable()) {
            notifyFailure(owner, listener, "Missing dailymotion cast sdk", tag)
            return
        }

        withContext(Dispatchers.Main) {
            if (owner.isConnected()) {
                bridge.commandSender.sendCommand(CastSessionStartedMessage())
                notifySessionStarted(owner, bridge)
            }
            DebugLog.log("==> $tag Retrieving player state ... ")
            // The handler is called back once the player state has been received
            val playerStateListener = PlayerStateHandler(tag, owner, listener, bridge)
            // The handler is set before the subscribe command is sent, so an immediate reply finds
            // it.
            bridge.playerStateListener = playerStateListener
            bridge.commandSender.sendCommand(PlayerStateSubscribeMessage())
        }
    }
}
