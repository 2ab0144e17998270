/*
 * Deferred action that passes a scale mode string to the player web view, if one is attached.
 */
package com.dailymotion.player.android.sdk

class SetScaleModeCommand(
    private val view: PlayerView,
    private val wantedScaleMode: String,
) : () -> Unit {
    override fun invoke() {
        view.playerWebView?.setScaleMode(wantedScaleMode)
    }
}
