/*
 * Reads the bundled OMID SDK raw resource fully into a UTF-8 string, closing the stream through
 * use; an IOException is rethrown as an unchecked UnsupportedOperationException.
 */
package com.dailymotion.player.android.sdk.ads.omid

import android.content.Context

import com.dailymotion.player.android.sdk.ads.R

import java.io.IOException

internal object OmidScriptLoader {

    fun loadOmidScript(context: Context): String {
        return try {
            context.resources.openRawResource(R.raw.omsdk_v1).use { inputStream ->
                inputStream.readBytes().toString(Charsets.UTF_8)
            }
        } catch (ioException: IOException) {
            throw UnsupportedOperationException("Hum, omid resource not found", ioException)
        }
    }
}
