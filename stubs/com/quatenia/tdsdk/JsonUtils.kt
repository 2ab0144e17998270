/*
 * Stands in for the data SDK's JSON helper (missing from its copy), through Gson.
 */
package com.quatenia.tdsdk

import com.google.gson.Gson
import com.google.gson.JsonParseException

object JsonUtils {

    private val gson = Gson()

    fun toJson(o: Any): String? = gson.toJson(o)

    /** The object the JSON describes; null when the text is no such JSON. */
    fun <T> fromJson(json: String, type: Class<T>): T? {
        try {
            return gson.fromJson(json, type)
        } catch (e: JsonParseException) {
            return null
        }
    }
}
