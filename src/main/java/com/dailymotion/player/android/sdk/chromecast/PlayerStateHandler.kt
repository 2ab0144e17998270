package com.dailymotion.player.android.sdk.chromecast

import android.net.Uri
import com.dailymotion.player.android.sdk.DebugLog
import com.dailymotion.player.android.sdk.Logger
import com.dailymotion.player.android.sdk.PlayerView
import com.dailymotion.player.android.sdk.webview.PlayerStateListener
import com.dailymotion.player.android.sdk.webview.WebViewController
import com.dailymotion.player.android.sdk.webview.events.PlayerEvent
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Handles player state retrieved from Cast webview. First of all, we create over here all main params used during player setup
 * Notice that it launches a request to the video API (/video/{video_id}) in order to fetch some additional parameters
 * such as mode or mediaType.
 */
internal class PlayerStateHandler(
    private val tag: String,
    private val owner: CastSessionState,
    private val listener: CastCallback,
    private val bridge: WebViewController,
) : PlayerStateListener {

    override fun onPlayerStateReceived(playerView: PlayerView, playerState: PlayerEvent.PlayerState) {
        Logger.logInfo("==> $tag Retrieving player state SUCCESS")
        // Runs on IO because retrieveVideoMetadata makes a blocking network request.
        CoroutineScope(Dispatchers.IO).launch {
            //We check is the video we try to cast is the current one already in cast
            if (owner.currentMedia?.videoId == playerState.videoId) {
                DebugLog.log("==> $tag Trying to setup the same cast media. Stopping process.")
                // No setup follows, so the lock taken in prepare() is released here; otherwise the
                // next prepare() would suspend forever.
                owner.mutex.unlock()
                Logger.logInfo("==> $tag Unlock mutex")
                CoroutineScope(Dispatchers.Main).launch { unlockMutex(listener) }
                return@launch
            }

            DebugLog.log("==> $tag Retrieving video metadata ...")
            // Both fields are required; if either is missing the result is null.
            val videoMetadata = retrieveVideoMetadata(playerState.videoId, listOf("mode", "media_type"))
            if (null == videoMetadata) {
                DebugLog.log("==> $tag Retrieving video metadata KO")
                notifyFailure(
                    owner,
                    listener,
                    "Could not retrieve video metadata",
                    tag,
                )
            } else {
                Logger.logInfo("==> $tag Retrieving video metadata SUCCESS")
                // Suspends this IO coroutine until the setup on the main thread finishes.
                withContext(Dispatchers.Main) { castSetup(owner, playerView, playerState, videoMetadata, listener, tag, bridge) }
            }
        }
    }

    // Fetches the requested fields of the video; returns null when the request fails or a field is missing
    private fun retrieveVideoMetadata(videoId: String?, requestedFields: List<String>): VideoMetadata? {
        if (videoId == null) {
            Logger.logError("VideoMetadata is invalid: missing video id field")
            return null
        }
        val uri = Uri.parse("https://api.dailymotion.com/").buildUpon().apply {
            appendPath("video")
            appendPath(videoId)
            appendQueryParameter("fields", requestedFields.joinToString(","))
        }.build()
        val connection = FirebasePerfUrlConnection.instrument(URL(uri.toString()).openConnection()) as HttpURLConnection
        return try {
            // inputStream throws on an HTTP error status and JSONObject throws on a malformed
            // body; both reach the catch and return null.
            val json = JSONObject(connection.inputStream.bufferedReader().readText())
            // has() is checked first so a missing key gives null instead of a JSONException.
            val mode = if (json.has("mode")) json.getString("mode") else null
            if (mode == null) {
                Logger.logError("VideoMetadata is invalid: missing mode id field")
                null
            } else {
                val mediaType = if (json.has("media_type")) json.getString("media_type") else null
                if (mediaType != null) {
                    VideoMetadata(videoId, mode, mediaType)
                } else {
                    Logger.logError("VideoMetadata is invalid: missing mediaType field")
                    null
                }
            }
        } catch (e: Exception) {
            Logger.logError("Exception caught while retrieving video metadata: " + e.localizedMessage)
            null
        } finally {
            // Runs on every path, including errors, so the connection is always released.
            connection.disconnect()
        }
    }
}
