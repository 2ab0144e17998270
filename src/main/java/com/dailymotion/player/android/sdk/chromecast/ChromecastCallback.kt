/*
 * Turns cast-controller events into player actions: session start and end are sent to the web
 * player as bridge messages and switch the PlayerView into or out of cast mode, while load results
 * decide between loading media on the receiver and resuming it. Both error callbacks and both
 * media-end callbacks leave cast mode and resume local playback with play, the end callbacks
 * possibly seeking first.
 */
package com.dailymotion.player.android.sdk.chromecast

import android.widget.Toast

import com.dailymotion.player.android.sdk.Logger
import com.dailymotion.player.android.sdk.PlayerView
import com.dailymotion.player.android.sdk.cast.CastMedia
import com.dailymotion.player.android.sdk.cast.controls.CastControlsViewController
import com.dailymotion.player.android.sdk.webview.WebViewController
import com.dailymotion.player.android.sdk.webview.bridge.CastSessionEndedMessage
import com.dailymotion.player.android.sdk.webview.bridge.CastSessionStartedMessage

import java.util.concurrent.TimeUnit

internal class ChromecastCallback(
    private val logTag: String,
    private val controller: WebViewController,
    private val playerView: PlayerView,
    private val castMedia: CastMedia,
    private val session: CastSessionState,
) : CastControlsViewController.Callback {

    override fun onCastSessionStarted() {
        Logger.logInfo("==> $logTag enterCastMode")

        controller.bridgeCommandSender.sendCommand(CastSessionStartedMessage())
        controller.prepareCastSession()
        playerView.enterCastMode()
    }

    override fun onCastSessionEnded() {
        Logger.logInfo("==> $logTag exitCastMode")

        controller.bridgeCommandSender.sendCommand(CastSessionEndedMessage())
        playerView.exitCastMode()
    }

    override fun onCastLoadSuccess() {
        Logger.logInfo("==> $logTag onCastLoadSuccess")
        CastSessionState.loadMedia(session, controller)
    }

    override fun onMediaAlreadyCasted() {
        Logger.logInfo("==> $logTag onMediaAlreadyPlaying")
        // When the receiver already plays this media, a pending cast play request resumes it;
        // otherwise the media is loaded as after a fresh load success.
        if (controller.castPlayRequested) {
            controller.resumeFromCast()
        } else {
            CastSessionState.loadMedia(session, controller)
        }
    }

    override fun onCastLoadFailure(errorType: String, detailedErrorCode: Int?) {
        Logger.logInfo("==> [${controller.logTag}] playThenPauseOnStart: not needed anymore")
        // Both pending start flags are cleared before play is called, so local playback resumes
        // from this failure path with neither flag set.
        controller.playThenPauseOnStart = false
        controller.imaWrapper?.playOnStartPending = false
        playerView.exitCastMode()
        playerView.play()
        Toast.makeText(
            playerView.context,
            "Received error from chromecast: type=$errorType, detailedErrorCode=$detailedErrorCode",
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onMediaError(
        media: CastMedia,
        errorType: String,
        detailedErrorCode: Int?
    ) {
        playerView.exitCastMode()
        playerView.play()
        Toast.makeText(
            playerView.context,
            "Received error from chromecast: type=$errorType, detailedErrorCode=$detailedErrorCode",
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onMediaCastEnding(streamPositionMs: Long) {
        Logger.logInfo("==> $logTag onMediaCastSuspended streamPositionMs=$streamPositionMs")
        playerView.exitCastMode()
        // TimeUnit truncates, so 125,900 ms seeks to 125 s, where the receiver stopped.
        val streamPositionSec = TimeUnit.MILLISECONDS.toSeconds(streamPositionMs)
        playerView.seekTo(streamPositionSec)
        playerView.play()
    }

    override fun onMediaCastFinished() {
        Logger.logInfo("==> $logTag onMediaCastFinished")

        playerView.exitCastMode()

        // A requested cast play seeks the local player to the media's full duration before play;
        // otherwise play resumes from the local player's current position.
        if (controller.castPlayRequested) {
            Logger.logInfo("==> $logTag onMediaCastFinished seek to ${castMedia.durationSec}")
            playerView.seekTo(castMedia.durationSec)
        }
        playerView.play()
    }
}
