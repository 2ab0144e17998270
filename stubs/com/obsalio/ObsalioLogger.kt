/*
 * Stands in for the Obsalio SDK's logger (internals not in the copy): writes to the Android log under the SDK's tag.
 */
package com.obsalio

import android.util.Log

class ObsalioLogger(private val tag: String = "Obsalio") {

    fun d(message: String) {
        Log.d(tag, message)
    }

    fun i(message: String) {
        Log.i(tag, message)
    }

    fun e(message: String, error: Throwable? = null) {
        Log.e(tag, message, error)
    }

    fun json(json: String?) {
        Log.d(tag, json ?: "null")
    }
}
