/*
 * Holds the player id and the fields to ask the configuration endpoint for, and maps the JSON
 * reply to a PlayerConfiguration.
 */
package com.dailymotion.player.android.sdk.utils

import org.json.JSONObject

internal class PlayerConfigRequest(
    val playerId: String?,
    val requestedFields: List<String>
) {
    fun toPlayerConfiguration(jsonObject: JSONObject): PlayerConfiguration {
        return PlayerConfiguration(
            playerId = playerId,
            enableAdsControls = if (jsonObject.has("enable_ads_controls")) jsonObject.getBoolean("enable_ads_controls") else null
        )
    }
}
