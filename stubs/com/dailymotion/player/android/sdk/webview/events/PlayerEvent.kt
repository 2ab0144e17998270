/*
 * Stands in for the player SDK's player events and their dispatcher (missing from its copy): the web player page's
 * events, as JSON with their name under "event", become calls on the player and video listeners.
 */
package com.dailymotion.player.android.sdk.webview.events

import com.dailymotion.player.android.sdk.PlayerView
import com.dailymotion.player.android.sdk.listeners.PlayerListener
import com.dailymotion.player.android.sdk.listeners.VideoListener
import org.json.JSONObject

sealed class PlayerEvent {
    class PlayerState(
        val videoId: String?,
        val videoTitle: String?,
        val videoOwnerScreenName: String?,
        val videoStreamUrl: String?,
        val videoDuration: Double?,
        val videoPosters: Map<Int, String?>?
    ) : PlayerEvent()

    class VideoChange(val videoId: String) : PlayerEvent()
    class PlaybackPermission : PlayerEvent()
    class PlaybackSpeedChange : PlayerEvent()
    class AdEnd : PlayerEvent()
    class AdLoaded : PlayerEvent()
    class AdReadyToFetch : PlayerEvent()
}

internal class WebViewEvents {

    fun dispatch(event: JSONObject, view: PlayerView, player: PlayerListener?, video: VideoListener?) {
        when (event.optString("event")) {
            "player_start" -> player?.onPlayerStart(view)
            "player_end" -> player?.onPlayerEnd(view)
            "player_videochange" -> player?.onPlayerVideoChange(view, PlayerEvent.VideoChange(event.optString("videoId")))
            "video_start" -> video?.onVideoStart(view)
            "video_play" -> video?.onVideoPlay(view)
            "video_playing" -> video?.onVideoPlaying(view)
            "video_pause" -> video?.onVideoPause(view)
            "video_end" -> video?.onVideoEnd(view)
            "video_timechange" -> video?.onVideoTimeChange(view, event.optLong("time"))
        }
    }
}
