/*
 * Stands in for the player SDK's cast session state and its helpers (missing from the copy; see cast/Cast.kt): the
 * session's manager, media and controls, with the mutex the copy's cast preparation holds while it runs.
 */
package com.dailymotion.player.android.sdk.chromecast

import com.dailymotion.player.android.sdk.cast.CastManager
import com.dailymotion.player.android.sdk.cast.CastMedia
import com.dailymotion.player.android.sdk.cast.controls.CastControlsViewController
import com.dailymotion.player.android.sdk.webview.CastMediaSetup
import com.dailymotion.player.android.sdk.webview.WebViewController
import kotlinx.coroutines.sync.Mutex

class CastSessionState(val castManager: CastManager?, val castControllerFactory: CastControllerFactory?) {
    val mutex = Mutex()
    var castListener: CastCallback? = null
    var castControlsViewController: CastControlsViewController? = null
    var controlsViewController by ::castControlsViewController
    /** The receiver session; none starts without the Cast framework. */
    var castSession: Any? = null
    var castMedia: CastMedia? = null
    var currentMedia: CastMedia? = null

    fun isConnected(): Boolean = castSession != null

    companion object {
        internal fun reportError(session: CastSessionState, callback: CastCallback, errorMessage: String, logTag: String) =
            notifyFailure(session, callback, errorMessage, logTag)

        /** The prepared media is now the one cast; the web player stops playing it here. */
        internal fun loadMedia(session: CastSessionState, controller: WebViewController) {
            session.currentMedia = session.castMedia
            controller.release()
        }
    }
}

class CastControllerFactory

/** Who is told when a cast preparation ends. */
interface CastCallback

/** A cast preparation failed: the lock it held is let go and the failure reported. */
internal fun notifyFailure(owner: CastSessionState, listener: CastCallback, reason: String, tag: String) {
    if (owner.mutex.isLocked) {
        owner.mutex.unlock()
    }
    CastPrepareFailure(listener, "$tag $reason").report()
}

/** A cast session is on: the player shows its cast controls. */
internal fun notifySessionStarted(owner: CastSessionState, bridge: WebViewController) {
    bridge.playerView?.enterCastMode()
}

/** Once a cast preparation has let go of its lock: the player counts as set up. */
internal fun unlockMutex(callback: CastCallback) {
    val setup = callback as CastMediaSetup
    setup.playerSetupListener?.onPlayerSetupSuccess(setup.playerView)
}
