/*
 * Runs when a setup attempt's countdown expires. It marks the attempt as timed out and counts the
 * timeout in the shared AdaptiveTimeoutPolicy. It then either starts a new attempt with the same
 * arguments or, at the limit, resets the policy and reports a failure to the caller's listener.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.timeout.AdaptiveTimeoutPolicy
import com.dailymotion.player.android.sdk.webview.error.PlayerError

internal class SetupTimeoutAction(
    private val setupState: SetupState,
    private val playerView: PlayerView
) : () -> Unit {
    override fun invoke() {
        // A setup result arriving after this point is ignored
        setupState.timedOut = true

        val callback = setupState.callback as SetupAttempt
        val manager = callback.manager
        val policy = manager.timeOutPolicy as AdaptiveTimeoutPolicy
        policy.timeOutCount += 1
        // The count is reset to zero after each reported outcome. The first timeout therefore
        // gives 1 and retries, and the second gives 2 and fails. A retry runs with a 12-second
        // countdown, because a nonzero count skips the adaptive branch in startSetup.
        val shouldRetry = policy.timeOutCount < 2
        Logger.logWarning("==> Time out for Player@${playerView.hashCode()} setup reached: timeOutCount=${policy.timeOutCount}, canRetry=$shouldRetry")

        if (shouldRetry) {
            // not at the maximum attempt to create a player, try again
            manager.startSetup(
                callback.context,
                callback.playerId,
                callback.videoId,
                callback.playlistId,
                callback.playerParameters,
                callback.playerListener,
                callback.videoListener,
                callback.adListener,
                callback.playerSetupListener
            )
        } else {
            // reached the maximum attempt to create a player,
            // the host application needs to retry later
            policy.timeOutCount = 0
            policy.timeout = 12
            Logger.logWarning("==> Time out: reached maximum attempt to create Player@${playerView.hashCode()}")
            callback.playerSetupListener.onPlayerSetupFailed(
                PlayerError(
                    "-1",
                    "Player setup failed",
                    "Reached maximum attempt to create a player. Try again later"
                )
            )
        }
    }
}
