/*
 * Takes errors reported by the OMID manager and writes each one to the SDK error log as a single
 * multi-line block with the error, the exception message and the debug text.
 */
package com.dailymotion.player.android.sdk.omid

import com.dailymotion.player.android.sdk.Logger
import com.dailymotion.player.android.sdk.ads.omid.OmidManager

internal class OmidErrorLogger : OmidManager.OmidErrorListener {
    override fun onOmidError(error: String, exception: Exception, debug: String?) {
        Logger.logError(
            """==> Omid error: { error=$error
  exception=${exception.localizedMessage}
  debug=$debug
}"""
        )
    }
}
