/*
 * Receives the outcome of one setup attempt and passes it to the caller's PlayerSetupListener,
 * unless that attempt's timeout has already fired. Both callbacks first cancel the pending timeout
 * runnable and then check setupState.timedOut. A late result is only logged as a warning, because
 * SetupTimeoutAction has already retried or reported failure. A result that arrives in time resets
 * the shared AdaptiveTimeoutPolicy to zero timeouts and a 12-second timeout, and a success also
 * records its duration for the next attempt.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.timeout.AdaptiveTimeoutPolicy
import com.dailymotion.player.android.sdk.webview.error.PlayerError

internal class SetupResultListener(
    private val playerId: String,
    private val playerView: PlayerView,
    private val setupState: SetupState
) : Dailymotion.PlayerSetupListener {
    override fun onPlayerSetupFailed(error: PlayerError) {
        Logger.logInfo("==> [$playerId] Setup KO: removing reference to Player@${playerView.hashCode()}")
        Logger.logInfo("==> [$playerId] Cancelled Player@${playerView.hashCode()} time out countdown.")
        // If no timeout handler has been attached yet, there is nothing to cancel.
        setupState.timeout?.let { it.handler.removeCallbacks(it.runnable) }
        if (setupState.timedOut) {
            Logger.logWarning("==> [$playerId] Player@${playerView.hashCode()} setup failed after time out.")
        } else {
            val setupCallback = setupState.callback as SetupAttempt
            val policy = setupCallback.manager.timeOutPolicy as AdaptiveTimeoutPolicy
            policy.timeOutCount = 0
            policy.timeout = 12
            setupCallback.playerSetupListener.onPlayerSetupFailed(error)
        }
    }

    override fun onPlayerSetupSuccess(player: PlayerView) {
        Logger.logInfo("==> [$playerId] Setup OK: removing reference to Player@${playerView.hashCode()}")
        Logger.logInfo("==> [$playerId] Cancelled Player@${playerView.hashCode()} time out countdown.")
        setupState.timeout?.let { it.handler.removeCallbacks(it.runnable) }
        if (setupState.timedOut) {
            Logger.logWarning("==> [$playerId] Player@${playerView.hashCode()} setup success after time out.")
        } else {
            val callback = setupState.callback as SetupAttempt
            val endTime = System.currentTimeMillis()

            // Track successful setup duration for timeout calculation
            val policy = callback.manager.timeOutPolicy

            if (policy is AdaptiveTimeoutPolicy) {
                // The duration is measured from the startSetup call of this attempt, because each
                // retry creates its own SetupAttempt with a new start time.
                val duration = endTime - callback.startTimeMillis
                // Keep only last 5 durations
                if (policy.durations.size > 5) {
                    policy.durations = policy.durations.drop(policy.durations.size - 5).toMutableList()
                }
                // Trimming both before and after the add keeps at most five entries. With five
                // stored, adding a sixth makes six, and the second drop removes the oldest.
                policy.durations.add(duration)
                if (policy.durations.size > 5) {
                    policy.durations = policy.durations.drop(policy.durations.size - 5).toMutableList()
                }
            }
            val policy2 = callback.manager.timeOutPolicy as AdaptiveTimeoutPolicy
            policy2.timeOutCount = 0
            policy2.timeout = 12
            callback.playerSetupListener.onPlayerSetupSuccess(player)
        }
    }
}
