/*
 * Builds the cast media description from the current player state, binds it to reusable cast
 * controls and releases the session lock. Flow goes from validating the state into a CastMedia
 * stored on the session, through the controls view registered on the PlayerView and the controller
 * cached on the session, to rebinding them with a fresh ChromecastCallback and starting the cast.
 * The caller must hold session.mutex on entry, because the success path unlocks it.
 */
package com.dailymotion.player.android.sdk.chromecast

import com.dailymotion.player.android.sdk.Logger
import com.dailymotion.player.android.sdk.PlayerView
import com.dailymotion.player.android.sdk.cast.CastMedia
import com.dailymotion.player.android.sdk.cast.DependencyManager
import com.dailymotion.player.android.sdk.cast.controls.CastControlsView
import com.dailymotion.player.android.sdk.webview.WebViewController
import com.dailymotion.player.android.sdk.webview.events.PlayerEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.math.min

internal suspend fun castSetup(
    session: CastSessionState,
    playerView: PlayerView,
    playerState: PlayerEvent.PlayerState,
    metadata: VideoMetadata,
    callback: CastCallback,
    logTag: String,
    controller: WebViewController,
) {
    val mediaInfo = if (session.castSession != null) {
        with(playerView.context) {
            // Fields are checked in a fixed order and only the first missing one is logged; the
            // non-null assertions below rely on these checks.
            if (playerState.videoId == null) {
                Logger.logError("Cast media video id is null")
                null
            } else if (playerState.videoStreamUrl == null) {
                Logger.logError("Cast media url is null")
                null
            } else if (playerState.videoTitle == null) {
                Logger.logError("Cast media video title is null")
                null
            } else if (playerState.videoOwnerScreenName == null) {
                Logger.logError("Cast media channel name is null")
                null
            } else if (playerState.videoDuration == null) {
                Logger.logError("Cast media video duration is null")
                null
            } else {
                val videoPosters = playerState.videoPosters
                // Picks a poster for the screen's smaller side: among keys above it, the last in
                // the map's iteration order, else the map's first entry. On a 1080x2400 screen
                // with keys 720 and 1440, 1440 wins; with only 480 and 720, the first entry is
                // used. A null poster value falls back to the fixed default URL.
                val posterUrl = if (!videoPosters.isNullOrEmpty()) {
                    val metrics = resources.displayMetrics
                    val smallestSize = min(metrics.widthPixels, metrics.heightPixels)
                    videoPosters
                        .filterKeys { it > smallestSize }
                        .let { filteredPosters ->
                            if (filteredPosters.isNotEmpty()) {
                                filteredPosters[filteredPosters.keys.last()]
                            } else {
                                videoPosters[videoPosters.keys.first()]
                            }
                        } ?: "https://s2.dmcdn.net/d/5000001ES-42h/120x120"
                } else {
                    "https://s2.dmcdn.net/d/5000001ES-42h/120x120"
                }
                // Only the mode "live" marks the media live; any media type other than "audio"
                // counts as video.
                val isLive = metadata.mode == "live"
                CastMedia(
                    videoId = playerState.videoId!!,
                    title = playerState.videoTitle!!,
                    channelName = playerState.videoOwnerScreenName!!,
                    posterUrl = posterUrl,
                    streamUrl = playerState.videoStreamUrl!!,
                    isContentTypeVideo = metadata.mediaType != "audio",
                    isLive = isLive,
                    durationSec = playerState.videoDuration!!.toLong(),
                    progressSec = 0,
                )
            }
        }
    } else {
        null
    }

    if (mediaInfo == null) {
        CastSessionState.reportError(
            session = session,
            callback = callback,
            errorMessage = "Could create CastMedia",
            logTag = logTag,
        )
        return
    }

    session.castMedia = mediaInfo

    Logger.logInfo("==> $logTag Preparing CastControlsView ...")

    // Get or create the CastControlsView
    val castControlsView: CastControlsView = run {
        // The controls view is owned by the PlayerView, so a later setup reuses the one registered
        // by an earlier setup.
        val existingControlsView = playerView.registeredCastControlsView

        if (existingControlsView == null) {
            Logger.logInfo("==> $logTag Creating new CastControlsView")

            val castControlsView =
                DependencyManager.createCastControlsView(playerView.context)
            playerView.registerCastControlsView(castControlsView)

            castControlsView
        } else {
            Logger.logInfo("==> $logTag Re-using existing CastControlsView")
            existingControlsView
        }
    }

    // Reuse the CastControlsViewController if it exists
    val castControlsViewController = session.controlsViewController.let { controller ->
        if (controller == null) {
            // The controller is cached on the session, so later setups for the same session reuse
            // it.
            val castControlsViewController =
                DependencyManager.createCastControlsViewController(playerView.context)
            session.controlsViewController = castControlsViewController

            castControlsViewController
        } else {
            controller
        }
    }

    // Detaching before attaching lets a reused controller be bound again cleanly with the new
    // media.
    castControlsViewController.detachFromControlsView(
        controlsView = castControlsView
    )
    castControlsViewController.attachToControlsView(
        controlsView = castControlsView,
        castMedia = mediaInfo
    )

    // Make sure the ChromecastCallback instance always contains the latest parameters
    castControlsViewController.setCallback(
        ChromecastCallback(
            logTag = logTag,
            controller = controller,
            playerView = playerView,
            castMedia = mediaInfo,
            session = session,
        )
    )

    // Runs after the callback is set, so events raised by starting the cast reach the
    // ChromecastCallback built for this media.
    castControlsViewController.startCastIfNeeded()

    // kotlinx Mutex.unlock throws IllegalStateException when the mutex is not locked, which is why
    // the caller must hold it.
    Logger.logInfo("==> $logTag Preparing CastControlsView SUCCESS")
    // We can now unlock the mutex.
    session.mutex.unlock()
    Logger.logInfo("==> $logTag Unlock mutex")

    // unlockMutex runs in a new Main-dispatcher scope not tied to this coroutine, so this function
    // returns without waiting for it.
    CoroutineScope(Dispatchers.Main).launch {
        unlockMutex(callback)
    }
}
