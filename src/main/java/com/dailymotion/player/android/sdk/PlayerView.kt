/*
 * Hosts an embedded player inside a frame layout whose single ContainerView child holds the web
 * view, the ad container and the cast controls. This class reorders those layers for ads, cast and
 * normal playback. Each public command is wrapped in a small action object and runs through
 * tryToPerformCommand only while the ready flag is set and the destroyed flag is not. Otherwise it
 * is dropped with a warning, not queued. Setup runs asynchronously through PlayerLoader in
 * initialize, and the register methods move views into the container, detaching them from any
 * earlier parent. destroy tears down the bridge references and the web view, and every later
 * command is ignored.
 */
package com.dailymotion.player.android.sdk

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.dailymotion.player.android.sdk.Logger.logInfo
import com.dailymotion.player.android.sdk.Logger.logWarning
import com.dailymotion.player.android.sdk.ads.ima.AdContainerView
import com.dailymotion.player.android.sdk.cast.controls.CastControlsView
import com.dailymotion.player.android.sdk.chromecast.CastSessionState
import com.dailymotion.player.android.sdk.ima.ImaWrapper
import com.dailymotion.player.android.sdk.listeners.AdListener
import com.dailymotion.player.android.sdk.listeners.PlayerListener
import com.dailymotion.player.android.sdk.listeners.VideoListener
import com.dailymotion.player.android.sdk.utils.ExposedToJs
import com.dailymotion.player.android.sdk.webview.DailymotionWebView
import com.dailymotion.player.android.sdk.webview.PlayerWebViewFactory
import com.dailymotion.player.android.sdk.webview.bridge.ClearPlayerEvent
import com.dailymotion.player.android.sdk.webview.bridge.NativeBridge
import com.dailymotion.player.android.sdk.webview.events.PlayerEvent
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@ExposedToJs
class PlayerView(context: Context) : FrameLayout(context) {

    /**
     * Has a single method, so a lambda can be passed to getState; it receives this view together
     * with a player state.
     */
    @ExposedToJs
    fun interface PlayerStateCallback {
        fun onPlayerStateReceived(playerView: PlayerView, state: PlayerEvent.PlayerState)
    }

    internal var playerId: String? = null
    internal var videoId: String? = null
    /**
     * Can be replaced by registerContainerView; the initial instance is added in init as this
     * view's only child.
     */
    internal var containerView: ContainerView = ContainerView(context)
    /**
     * Built at construction. Its collaborators are null when the cast SDK is unavailable, which is
     * why cast paths check availability first.
     */
    internal var castWrapper: CastSessionState = CastWrapperFactory.createCastWrapper(context)
    /**
     * Within this class it is assigned only by registerAdContainerView, after the ad container has
     * been attached.
     */
    internal var imaWrapper: ImaWrapper? = null
    /**
     * Gates every command through tryToPerformCommand and is reset to false by destroy; it is
     * never set to true in this class.
     */
    internal var isPlayerWebViewReady = AtomicBoolean(false)
    /**
     * Once destroy sets this flag it is never cleared, so a destroyed view rejects every later
     * command permanently.
     */
    private val isPlayerDestroyed = AtomicBoolean(false)
    /**
     * Read to decide cast transitions and whether reordering is allowed; nothing in this class
     * writes it.
     */
    internal val isInCastMode = AtomicBoolean(false)
    internal val webViewFactory = PlayerWebViewFactory()
    /**
     * Identity hash, used only to tag log lines so that several player views can be told apart.
     */
    private var debugTag: String = hashCode().toString()

    init {
        setBackgroundColor(Color.BLACK)
        containerView.setBackgroundColor(Color.BLACK)
        // The container fills this view, and every other layer lives inside it.
        addView(containerView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    fun pause() {
        tryToPerformCommand(ReleaseAction(this))
    }

    fun play() {
        tryToPerformCommand(ResumeAction(this))
    }

    fun seekTo(position: Long) {
        tryToPerformCommand(SeekAction(this, position))
    }

    fun loadContent(
        videoId: String? = null,
        playlistId: String? = null,
        startAtMs: Long? = null,
    ) {
        tryToPerformCommand(LoadVideoAction(this, videoId, playlistId, startAtMs))
    }

    /**
     * When only the fullscreen flag is given, the orientation defaults to landscape.
     */
    fun setFullscreen(
        isFullscreen: Boolean,
        orientation: Orientation = Orientation.Landscape,
    ) {
        tryToPerformCommand(FullscreenRequestAction(this, isFullscreen, orientation))
    }

    fun setPlaybackSpeed(speed: Double) {
        tryToPerformCommand(SetPlaybackSpeedAction(this, speed))
    }

    fun setQuality(wantedQuality: String) {
        tryToPerformCommand(SetQualityAction(this, wantedQuality))
    }

    fun setScaleMode(wantedScaleMode: String) {
        tryToPerformCommand(SetScaleModeCommand(this, wantedScaleMode))
    }

    fun setSubtitles(wantedSubtitle: String) {
        tryToPerformCommand(SetSubtitlesCommand(this, wantedSubtitle))
    }

    fun shouldLoop(shouldLoop: Boolean) {
        tryToPerformCommand(ShouldLoopCommand(this, shouldLoop))
    }

    fun setMute(mute: Boolean) {
        tryToPerformCommand(SetMutedAction(this, mute))
    }

    fun updateParams(playerParameters: PlayerParameters) {
        tryToPerformCommand(ApplyPlayerParametersAction(this, playerParameters))
    }

    fun setCustomConfig(customConfig: Map<String, String>) {
        tryToPerformCommand(SetCustomConfigAction(this, customConfig))
    }

    /**
     * The callback is registered through an action. Before the player is ready, or after destroy,
     * it is dropped with a warning and never invoked.
     */
    fun getState(callback: PlayerStateCallback) {
        tryToPerformCommand(RegisterStateCallbackAction(this, callback))
    }

    /**
     * The web view teardown runs only if a web view is registered. Calling destroy a second time
     * skips that part, because containerView.playerWebView is null after the first run. The cast
     * cleanup at the end still runs.
     */
    fun destroy() {
        val dailymotionWebView = playerWebView
        if (dailymotionWebView != null) {
            logInfo("[$debugTag] Destroying PlayerView ...")

            // The clear event and release() come before the bridge fields below are nulled,
            // because both go through the controller and its command sender.
            dailymotionWebView.controller.commandSender.sendCommand(ClearPlayerEvent())
            dailymotionWebView.controller.release()

            // Release everything the bridge controller still references
            val bridge = dailymotionWebView.controller
            // Detaches the native bridge from the web view before the bridge's reference to that
            // view is cleared further down.
            NativeBridge.removeFrom(bridge.webView)
            // An empty weak reference leaves the command sender with no web view to send to.
            bridge.commandSender.webViewRef = WeakReference(null)
            // Cleans up the bridge's own cast wrapper; this view's castWrapper is handled
            // separately at the end of the method.
            bridge.castWrapper?.let {
                it.castListener = null
                it.castControlsViewController?.destroy()
            }
            bridge.castWrapper = null
            bridge.playerListener = null
            bridge.videoListener = null
            bridge.adListener = null
            bridge.webView = null
            bridge.imaWrapper = null
            bridge.adContainerView = null
            bridge.castControlsView = null
            bridge.playerStateCallback = null
            // Replaces the player page with an empty one before the web view is destroyed.
            dailymotionWebView.loadUrl("about:blank")

            // Every child is removed, but only the web view and ad references are cleared here;
            // castControlsView stays set.
            containerView.apply {
                removeAllViews()
                playerWebView = null
                adContainerView = null
            }
            dailymotionWebView.destroy()

            // From this point tryToPerformCommand hits the destroyed check first, so every command
            // logs a warning and does nothing.
            isPlayerWebViewReady.set(false)
            isPlayerDestroyed.set(true)

            logInfo("[$debugTag] Destroyed PlayerView SUCCESS")
        }

        // Runs even when no web view was registered, clearing this view's own cast listener and
        // cast controls controller.
        if (Dailymotion.isCastSdkAvailable()) {
            castWrapper.castListener = null
            castWrapper.castControlsViewController?.destroy()
        }
    }

    /**
     * Returns immediately; the result reaches the caller only through playerSetupListener. Note
     * that apiKey and targetOrigin are passed to PlayerLoader as videoId and playlistId.
     */
    internal fun initialize(playerId: String,
                            apiKey: String? = null,
                            targetOrigin: String? = null,
                            playerParameters: PlayerParameters = PlayerParameters(),
                            playerWebViewListener: PlayerListener? = null,
                            videoListener: VideoListener? = null,
                            adListener: AdListener? = null,
                            playerSetupListener: Dailymotion.PlayerSetupListener
    ) {
        // The same identity hash as debugTag, reused here as the loader's debug tag.
        val playerAnalyticTag = hashCode().toString()
        // A fresh scope on the main dispatcher, so the loader is dispatched to the UI thread and
        // runs after this call returns.
        CoroutineScope(Dispatchers.Main).launch {
            PlayerLoader(
                playerView = this@PlayerView,
                playerId = playerId,
                videoId = apiKey,
                debugTag = playerAnalyticTag,
                playlistId = targetOrigin,
                playerParameters = playerParameters,
                playerListener = playerWebViewListener,
                videoListener = videoListener,
                adListener = adListener,
                setupListener = playerSetupListener
            ).load()
        }
    }

    /**
     * Reads through to the current container, so it follows whichever container
     * registerContainerView installed.
     */
    internal val playerWebView: DailymotionWebView?
        get() = containerView.playerWebView

    internal val adContainerView: AdContainerView?
        get() = containerView.adContainerView

    /**
     * Helper function to check if an action can be performed (i.e. if the player is not destroyed and ready).
     * Otherwise it returns early, logging a warning.
     */
    internal fun tryToPerformCommand(action: () -> Unit) {
        // The destroyed check comes first, so a torn-down player always logs that reason.
        // Otherwise the action runs only when the view is ready.
        when {
            isPlayerDestroyed.get() -> logWarning(
                "Tried to perform command with a destroyed player. Ignoring command."
            )
            isPlayerWebViewReady.get() -> action()
            else -> logWarning("Tried to perform command before player is ready. Ignoring command.")
        }
    }

    fun notifyFullscreenChanged() {
        tryToPerformCommand(ToggleFullscreenAction(this))
    }

    /**
     * Does nothing without the cast SDK or when already in cast mode, so repeated calls do not
     * rerun the show action.
     */
    internal fun enterCastMode() {
        if (!Dailymotion.isCastSdkAvailable()) {
            return
        }
        if (!isInCastMode.get()) {
            tryToPerformCommand(ShowCastControlsAction(this))
        }
    }

    /**
     * Mirrors enterCastMode: it acts only when the cast SDK exists and cast mode is currently on.
     */
    internal fun exitCastMode() {
        if (!Dailymotion.isCastSdkAvailable()) {
            return
        }
        if (isInCastMode.get()) {
            logInfo("==> [$debugTag] exitCastMode")
            tryToPerformCommand(ShowWebViewAction(this))
        }
    }

    internal val registeredCastControlsView: CastControlsView?
        get() = containerView.castControlsView

    /**
     * Returns false before the web view is ready, even if the controller reports fullscreen. A
     * missing view or controller also gives false.
     */
    internal fun isInFullscreen(): Boolean {
        return isPlayerWebViewReady.get() && playerWebView?.controller?.isFullscreen == true
    }

    internal fun isMuted(): Boolean {
        return isPlayerWebViewReady.get() && playerWebView?.controller?.isMuted == true
    }

    internal fun triggerFullscreenRequestedEvent() {
        tryToPerformCommand(FullscreenToggleAction(this))
    }

    /**
     * Raises the ad container, then moves the web view to index 0. The web view therefore ends up
     * below every other child, not just below the ad container.
     */
    internal fun bringAdContainerToFront() {
        logInfo("==> [$debugTag] bringAdContainerToFront")
        if (!isInCastMode.get()) {
            containerView.apply {
                adContainerView?.let { bringChildToFront(it) }
                // Make sure to move `playerWebView` back to the bottom, behind the `adContainerView`
                playerWebView?.let {
                    // ViewGroup has no method to send a child to the back, so the view is removed
                    // and re-added at index 0.
                    removeView(it)
                    addView(it, 0)
                }
            }
        } else {
            logWarning("Tried to bring ad player to front while in cast mode.")
        }
    }

    /**
     * Compares the topmost (last) child with the ad container and raises the ad container only
     * when something else is on top. With no children, getChildAt(-1) returns null. Unlike
     * bringAdContainerToFront, this ignores cast mode and leaves the web view where it is.
     */
    fun bringAdContainerToFrontIfNeeded() {
        val hasFontView = containerView.getChildAt(containerView.childCount - 1)
        if (hasFontView != adContainerView) {
            containerView.adContainerView?.let {
                containerView.bringChildToFront(it)
            }
        }
    }

    internal fun bringCastControlsViewToFront() {
        containerView.castControlsView?.let {
            containerView.bringChildToFront(it)
        }
    }

    /**
     * In cast mode it only logs a warning, and the current order is kept.
     */
    internal fun bringPlayerWebViewToFront() {
        logInfo("==> [$debugTag] bringPlayerWebViewToFront")
        if (!isInCastMode.get()) {
            containerView.playerWebView?.let {
                containerView.bringChildToFront(it)
            }
        } else {
            logWarning("Tried to bring player to front while in cast mode.")
        }
    }

    /**
     * Adds the web view without an index, so it goes on top of existing children. A parent that is
     * not a ViewGroup matches neither branch, so nothing is moved and the reference is not
     * updated.
     */
    internal fun registerPlayerWebView(dailymotionWebView: DailymotionWebView) {
        when (dailymotionWebView.parent) {
            // PlayerWebView doesn't have a parent
            // so it will be added to the containerView
            null -> {
                containerView.addView(dailymotionWebView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                containerView.playerWebView = dailymotionWebView
            }
            // PlayerWebView has a parent
            // we need to remove it from the current view
            // and add it to the containerView
            is ViewGroup -> {
                val parent = dailymotionWebView.parent as ViewGroup
                parent.removeView(dailymotionWebView)
                containerView.addView(dailymotionWebView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                containerView.playerWebView = dailymotionWebView
            }
        }
    }

    /**
     * Works like registerPlayerWebView but inserts at index 0, behind existing children.
     * imaWrapper is stored only when one of the two branches ran, because the else branch returns
     * early.
     */
    internal fun registerAdContainerView(adContainerView: AdContainerView, imaWrapper: ImaWrapper) {
        when (adContainerView.parent) {
            // AdContainer doesn't have a parent
            // so it will be added to the containerView
            null -> {
                containerView.addView(
                    adContainerView,
                    0,
                    FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                )
                containerView.adContainerView = adContainerView
            }
            // AdContainerView has a parent
            // we need to remove it from the current view
            // and add it to the containerView
            is ViewGroup -> {
                val parent = adContainerView.parent as ViewGroup
                parent.removeView(adContainerView)
                containerView.addView(
                    adContainerView,
                    0,
                    FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                )
                containerView.adContainerView = adContainerView
            }
            else -> return
        }
        this@PlayerView.imaWrapper = imaWrapper
    }

    /**
     * The controls are inserted at index 0 and the web view is then brought to the front, so newly
     * registered cast controls start covered by the player.
     */
    internal fun registerCastControlsView(castControlsView: CastControlsView) {
        when (castControlsView.parent) {
            // CastControlsView doesn't have a parent
            // so it will be added to the containerView
            null -> {
                containerView.addView(
                    castControlsView,
                    0,
                    FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                )
                containerView.castControlsView = castControlsView
            }
            // CastControlsView has a parent
            // we need to remove it from the current view
            // and add it to the containerView
            is ViewGroup -> {
                val parent = castControlsView.parent as ViewGroup
                parent.removeView(castControlsView)
                containerView.addView(
                    castControlsView,
                    0,
                    FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                )
                containerView.castControlsView = castControlsView
            }
        }
        // Runs whichever branch matched, including when the parent was some other type and nothing
        // was added.
        containerView.playerWebView?.let {
            containerView.bringChildToFront(it)
        }
    }

    /**
     * Makes the given container this view's only child. The old container is detached with its
     * children still inside it, and the view getters now read from the new container.
     */
    internal fun registerContainerView(containerView: ContainerView) {
        when (containerView.parent) {
            null -> {
                removeAllViews()
                addView(containerView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                this@PlayerView.containerView = containerView
            }

            // ContainerView has a parent
            // we need to remove it from the current view
            // and add it to the `PlayerView`
            is ViewGroup -> {
                val parent = containerView.parent as ViewGroup
                parent.removeView(containerView)
                removeAllViews()
                addView(containerView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                this@PlayerView.containerView = containerView
            }
        }
    }
}
