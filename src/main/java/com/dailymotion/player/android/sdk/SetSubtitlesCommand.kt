/*
 * Deferred action that passes a subtitle string to the player web view, if one is attached.
 */
package com.dailymotion.player.android.sdk

class SetSubtitlesCommand(
    private val view: PlayerView,
    private val wantedSubtitle: String,
) : () -> Unit {
    override fun invoke() {
        view.playerWebView?.setSubtitles(wantedSubtitle)
    }
}
