/*
 * Writes each string it receives to the Android error log under the given tag.
 */
package com.dailymotion.player.android.sdk

import android.util.Log

internal class LogErrorAction(
    private val tag: String
) : (String) -> Unit {
    override fun invoke(chunk: String) {
        Log.e(tag, chunk)
    }
}
