/*
 * Fetches the player's configuration over the network on the IO dispatcher and parses the JSON
 * reply. The request's toPlayerConfiguration turns the reply into a PlayerConfiguration. Any
 * failure is logged and gives null instead of an exception.
 */
package com.dailymotion.player.android.sdk.utils

import android.net.Uri
import com.dailymotion.player.android.sdk.Logger
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

internal suspend fun fetchPlayerConfiguration(request: PlayerConfigRequest): PlayerConfiguration? =
    withContext(Dispatchers.IO) {
        val uri = Uri.parse("https://api.dailymotion.com/")
            .buildUpon()
            .appendPath("player")
            .apply {
                // With a null playerId the path becomes player/default; for example, playerId "x1"
                // with fields ["a","b"] gives player/x1?fields=a,b, and an empty field list sends
                // an empty fields value.
                if (request.playerId == null) {
                    // fallback to default player if no player id is passed
                    appendPath("default")
                } else {
                    appendPath(request.playerId)
                }
            }
            .appendQueryParameter("fields", request.requestedFields.joinToString(","))
            .build()
        val urlConnection =
            FirebasePerfUrlConnection.instrument(URL(uri.toString()).openConnection()) as HttpURLConnection
        try {
            val text = urlConnection.inputStream.bufferedReader().readText()
            val result = JSONObject(text)
            request.toPlayerConfiguration(result)
        } catch (e: Exception) {
            Logger.logError("Exception caught while retrieving player configuration: ${e.localizedMessage}")
            null
        } finally {
            // Runs on both success and failure, so the connection is released before the result is
            // returned.
            urlConnection.disconnect()
        }
    }
