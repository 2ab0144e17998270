/*
 * Stands in for the player SDK's listener interfaces (missing from its copy): what the app is told about the player,
 * its video and its ads.
 */
package com.dailymotion.player.android.sdk.listeners

import androidx.fragment.app.DialogFragment
import com.dailymotion.player.android.sdk.PlayerView
import com.dailymotion.player.android.sdk.webview.error.PlayerError
import com.dailymotion.player.android.sdk.webview.events.PlayerEvent

interface PlayerListener {
    fun onFullscreenExit(playerView: PlayerView)
    fun onFullscreenRequested(fullscreenDialogFragment: DialogFragment)
    fun onPlayerCriticalPathReady(playerView: PlayerView)
    fun onPlayerEnd(playerView: PlayerView)
    fun onPlayerError(playerView: PlayerView, error: PlayerError)
    fun onPlayerPlaybackPermission(playerView: PlayerView, playbackPermission: PlayerEvent.PlaybackPermission)
    fun onPlayerPlaybackSpeedChange(playerView: PlayerView, playbackSpeedChange: PlayerEvent.PlaybackSpeedChange)
    fun onPlayerScaleModeChange(playerView: PlayerView, scaleMode: String)
    fun onPlayerStart(playerView: PlayerView)
    fun onPlayerVideoChange(playerView: PlayerView, videoChange: PlayerEvent.VideoChange)
    fun onPlayerVolumeChange(playerView: PlayerView, volume: Long, muted: Boolean)
}

interface VideoListener {
    fun onVideoBuffering(playerView: PlayerView)
    fun onVideoDurationChange(playerView: PlayerView, duration: Long)
    fun onVideoEnd(playerView: PlayerView)
    fun onVideoPause(playerView: PlayerView)
    fun onVideoPlay(playerView: PlayerView)
    fun onVideoPlaying(playerView: PlayerView)
    fun onVideoProgress(playerView: PlayerView, time: Long)
    fun onVideoQualitiesReady(playerView: PlayerView, qualities: List<String>)
    fun onVideoQualityChange(playerView: PlayerView, quality: String)
    fun onVideoSeekEnd(playerView: PlayerView, time: Long)
    fun onVideoSeekStart(playerView: PlayerView, time: Long)
    fun onVideoStart(playerView: PlayerView)
    fun onVideoSubtitlesChange(playerView: PlayerView, subtitle: String)
    fun onVideoSubtitlesReady(playerView: PlayerView, subtitles: List<String>)
    fun onVideoTimeChange(playerView: PlayerView, time: Long)
}

interface AdListener {
    fun onAdClick(playerView: PlayerView)
    fun onAdCompanionsReady(playerView: PlayerView)
    fun onAdDurationChange(playerView: PlayerView, duration: Long)
    fun onAdEnd(playerView: PlayerView, adEnd: PlayerEvent.AdEnd)
    fun onAdImpression(playerView: PlayerView)
    fun onAdLoaded(playerView: PlayerView, adLoaded: PlayerEvent.AdLoaded)
    fun onAdPause(playerView: PlayerView)
    fun onAdPlay(playerView: PlayerView)
    fun onAdReadyToFetch(playerView: PlayerView, adReadyToFetch: PlayerEvent.AdReadyToFetch)
    fun onAdStart(playerView: PlayerView, type: String, position: String)
    fun onAdTimeChange(playerView: PlayerView, time: Double)
}
