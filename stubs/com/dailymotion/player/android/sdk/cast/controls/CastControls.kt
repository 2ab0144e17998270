/*
 * Stands in for the player SDK's cast controls (missing from its copy; see cast/Cast.kt): a view showing what is
 * cast, and its controller, which tells its callback how casting goes. With no cast session here, casting never starts.
 */
package com.dailymotion.player.android.sdk.cast.controls

import android.content.Context
import android.widget.TextView
import com.dailymotion.player.android.sdk.cast.CastMedia

class CastControlsView(context: Context) : TextView(context)

class CastControlsViewController {

    interface Callback {
        fun onCastSessionStarted()
        fun onCastSessionEnded()
        fun onCastLoadSuccess()
        fun onMediaAlreadyCasted()
        fun onCastLoadFailure(errorType: String, detailedErrorCode: Int?)
        fun onMediaError(media: CastMedia, errorType: String, detailedErrorCode: Int?)
        fun onMediaCastEnding(streamPositionMs: Long)
        fun onMediaCastFinished()
    }

    private var callback: Callback? = null
    private var controlsView: CastControlsView? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun attachToControlsView(controlsView: CastControlsView, castMedia: CastMedia) {
        this.controlsView = controlsView
        controlsView.text = "${castMedia.title} · ${castMedia.channelName}"
    }

    fun detachFromControlsView(controlsView: CastControlsView) {
        if (this.controlsView == controlsView) {
            this.controlsView = null
        }
    }

    /** No receiver session can run here, so the load fails. */
    fun startCastIfNeeded() {
        callback?.onCastLoadFailure("NO_SESSION", null)
    }

    fun destroy() {
        callback = null
        controlsView = null
    }
}
