package com.dailymotion.player.android.sdk.utils

import org.json.JSONObject

/**
 * This method gets a string from a JSONObject, given a specific name.
 * The main difference with the classic getString method is that this one will return
 * null instead of throwing an exception if the field is not accessible.
 *
 * @param name Name of the JSON field contained in the json object.
 * @return A String representing the value contained in the JSON field.
 */
internal fun getStringOrNull(name: String, jsonObject: JSONObject): String? {
    // A missing key returns null without reaching getString.
    if (!jsonObject.has(name)) return null
    // JSON null must be caught here, since getString would return the text "null" for it.
    if (jsonObject.isNull(name)) return null
    // Any remaining failure while reading the value yields null instead of propagating.
    return try {
        jsonObject.getString(name)
    } catch (e: Exception) {
        null
    }
}
