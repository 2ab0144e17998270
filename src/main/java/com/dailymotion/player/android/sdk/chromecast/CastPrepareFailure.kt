/*
 * Logs why cast media preparation failed, yet still reports player setup as successful to the
 * setup listener, if one is set.
 */
package com.dailymotion.player.android.sdk.chromecast

import com.dailymotion.player.android.sdk.Logger
import com.dailymotion.player.android.sdk.webview.CastMediaSetup

internal class CastPrepareFailure(
    private val listener: CastCallback,
    private val reason: String,
) {

    fun report() {
        // Throws ClassCastException unless the listener is a CastMediaSetup.
        val castSetup = listener as CastMediaSetup
        Logger.logInfo("${castSetup.label} prepareCastMedia KO: $reason")
        castSetup.playerSetupListener?.onPlayerSetupSuccess(castSetup.playerView)
    }
}
