/*
 * Stands in for the player SDK's entry point and setup types, missing from its copy in src/main/java: createPlayer
 * starts a player's setup through the copy's PlayerSetupManager (with its adaptive time-out and one retry), and the
 * setup listener hears the PlayerView once its web player is ready. There is no ad service and no Cast framework here,
 * so the player runs without ads (no ad requests, no player configuration fetch) and without casting.
 */
package com.dailymotion.player.android.sdk

import android.content.Context
import com.dailymotion.player.android.sdk.listeners.AdListener
import com.dailymotion.player.android.sdk.listeners.PlayerListener
import com.dailymotion.player.android.sdk.listeners.VideoListener
import com.dailymotion.player.android.sdk.timeout.AdaptiveTimeoutPolicy
import com.dailymotion.player.android.sdk.webview.error.PlayerError

object Dailymotion {

    interface PlayerSetupListener {
        fun onPlayerSetupSuccess(player: PlayerView)
        fun onPlayerSetupFailed(error: PlayerError)
    }

    /** One policy for the process, so each setup adapts its time-out to the earlier ones. */
    private val setupManager = PlayerSetupManager(AdaptiveTimeoutPolicy())

    fun createPlayer(
        context: Context,
        playerId: String,
        videoId: String?,
        playlistId: String?,
        playerParameters: PlayerParameters,
        playerListener: PlayerListener?,
        videoListener: VideoListener?,
        adListener: AdListener?,
        playerSetupListener: PlayerSetupListener
    ) {
        setupManager.startSetup(context, playerId, videoId, playlistId, playerParameters, playerListener, videoListener,
            adListener, playerSetupListener)
    }

    /** The Cast framework is optional: casting is offered only when it is in the app. */
    fun isCastSdkAvailable(): Boolean = try {
        Class.forName("com.google.android.gms.cast.framework.CastContext")
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    /** No ad service is reachable from here (see DailymotionAds). */
    fun isAdsSdkAvailable(): Boolean = false

    @get:JvmName("castSdkAvailable")
    val isCastSdkAvailable get() = isCastSdkAvailable()

    @get:JvmName("adsSdkAvailable")
    val isAdsSdkAvailable get() = isAdsSdkAvailable()
}

/** Info lines built from parts, as the setup code writes them. */
object DebugLog {
    fun log(vararg parts: Any?) {
        Logger.logInfo(parts.joinToString(""))
    }
}

enum class LogLevel { None, Error, Warning, All }

/** What a setup attempt is run for; SetupState keeps it. */
internal interface SetupCallback

/** One setup attempt's arguments, kept so a time-out can start the same setup again. */
internal class SetupAttempt(
    val manager: PlayerSetupManager,
    val context: Context,
    val playerId: String,
    val videoId: String?,
    val playlistId: String?,
    val playerParameters: PlayerParameters,
    val playerListener: PlayerListener?,
    val videoListener: VideoListener?,
    val adListener: AdListener?,
    val playerSetupListener: Dailymotion.PlayerSetupListener,
    val startTimeMillis: Long
) : SetupCallback
