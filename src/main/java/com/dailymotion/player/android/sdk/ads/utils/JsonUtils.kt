/*
 * Adds getOptionalString, which returns null instead of throwing when the key is missing, holds
 * JSON null or cannot be read as a string.
 */
package com.dailymotion.player.android.sdk.ads.utils

import org.json.JSONObject

/**
 * Null safe extensions for a [JSONObject]
 */
internal object JsonUtils {
    fun JSONObject.getOptionalString(name: String): String? {
        if (!has(name)) return null
        if (isNull(name)) return null
        return try {
            getString(name)
        } catch (e: Exception) {
            null
        }
    }
}
