/*
 * Starts one attempt to create a PlayerView and arms a setup timeout before initialization begins.
 * Each attempt bundles its arguments and start time into a SetupAttempt held by a new SetupState.
 * That state is shared by the SetupTimeoutAction posted on the handler and the SetupResultListener
 * passed to initialize, so whichever runs first decides the outcome. The countdown length comes
 * from the AdaptiveTimeoutPolicy, which both of those classes update.
 */
package com.dailymotion.player.android.sdk

import android.content.Context
import com.dailymotion.player.android.sdk.listeners.AdListener
import com.dailymotion.player.android.sdk.listeners.PlayerListener
import com.dailymotion.player.android.sdk.listeners.VideoListener
import com.dailymotion.player.android.sdk.timeout.AdaptiveTimeoutPolicy
import com.dailymotion.player.android.sdk.timeout.TimeoutHandler
import com.dailymotion.player.android.sdk.timeout.TimeoutPolicy
import java.util.concurrent.TimeUnit
import kotlin.math.min

internal class PlayerSetupManager(val timeOutPolicy: TimeoutPolicy) {
    fun startSetup(
        context: Context,
        playerId: String,
        videoId: String?,
        playlistId: String?,
        playerParameters: PlayerParameters,
        playerListener: PlayerListener?,
        videoListener: VideoListener?,
        adListener: AdListener?,
        playerSetupListener: Dailymotion.PlayerSetupListener
    ) {
        val startTime = System.currentTimeMillis()
        val setupCallback = SetupAttempt(
            this,
            context,
            playerId,
            videoId,
            playlistId,
            playerParameters,
            playerListener,
            videoListener,
            adListener,
            playerSetupListener,
            startTime
        )
        val setupState = SetupState(setupCallback)

        var timeout = 12
        // The manager must have been built with an AdaptiveTimeoutPolicy, because any other
        // TimeoutPolicy makes this cast throw ClassCastException.
        val policy = timeOutPolicy as AdaptiveTimeoutPolicy
        // The adaptive timeout applies only on a first attempt with recorded durations and when
        // policy.timeout is not -1. Example: a last success of 4500 ms converts to 4 s, giving a
        // timeout of 7 and a 7 s countdown. A last success of 20000 ms gives 23, which is capped
        // to 12.
        if (policy.timeOutCount == 0 && policy.timeout != -1 && policy.durations.isNotEmpty()) {
            val last = policy.durations.last()
            val timeInSeconds = TimeUnit.MILLISECONDS.toSeconds(last).toInt()
            policy.timeout = timeInSeconds + 3 // Add 3 seconds buffer
            timeout = min(policy.timeout, 12)
        }
        val player = PlayerView(context)
        val playerHash = player.hashCode().toString()
        Logger.logInfo("==> [$playerHash] Init: saved reference to newly created Player@${player.hashCode()}")
        val timeoutHandler = TimeoutHandler(timeout, SetupTimeoutAction(setupState, player))
        setupState.timeout = timeoutHandler
        // The countdown is armed and stored in setupState before initialize runs, so any setup
        // result can already find and cancel it.
        timeoutHandler.handler.postDelayed(timeoutHandler.runnable, TimeUnit.SECONDS.toMillis(timeout.toLong()))
        Logger.logInfo("==> [$playerHash] Started Player@${player.hashCode()} setup time out countdown of: $timeout seconds.")
        player.initialize(
            playerId,
            videoId,
            playlistId,
            playerParameters,
            playerListener,
            videoListener,
            adListener,
            SetupResultListener(playerHash, player, setupState)
        )
    }
}
