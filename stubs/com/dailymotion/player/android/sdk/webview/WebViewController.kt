/*
 * Stands in for the player SDK's web view controller and its helpers (missing from the copy): the controller wires the
 * copy's DailymotionWebView to its NativeBridge and BridgeCommandSender as PlayerLoader hands them over, and turns
 * the events the web player page sends through the bridge into calls on the setup, player and video listeners.
 * The web player page itself is remote; here PlayerPage below plays it in-process, so nothing loads from the network.
 */
package com.dailymotion.player.android.sdk.webview

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebViewClient
import com.dailymotion.player.android.sdk.Dailymotion
import com.dailymotion.player.android.sdk.Logger
import com.dailymotion.player.android.sdk.MainThreadRunner
import com.dailymotion.player.android.sdk.PlayerView
import com.dailymotion.player.android.sdk.WebViewSetupListener
import com.dailymotion.player.android.sdk.ads.ima.AdContainerView
import com.dailymotion.player.android.sdk.cast.controls.CastControlsView
import com.dailymotion.player.android.sdk.chromecast.CastCallback
import com.dailymotion.player.android.sdk.chromecast.CastMediaPreparer
import com.dailymotion.player.android.sdk.chromecast.CastSessionState
import com.dailymotion.player.android.sdk.consent.ConsentManager
import com.dailymotion.player.android.sdk.ima.ImaFactory
import com.dailymotion.player.android.sdk.ima.ImaWrapper
import com.dailymotion.player.android.sdk.listeners.AdListener
import com.dailymotion.player.android.sdk.listeners.PlayerListener
import com.dailymotion.player.android.sdk.listeners.VideoListener
import com.dailymotion.player.android.sdk.utils.PlayerConfiguration
import com.dailymotion.player.android.sdk.webview.bridge.BridgeCommandSender
import com.dailymotion.player.android.sdk.webview.bridge.CommandListener
import com.dailymotion.player.android.sdk.webview.bridge.NativeBridge
import com.dailymotion.player.android.sdk.webview.error.WebViewErrorHandler
import com.dailymotion.player.android.sdk.webview.events.PlayerEvent
import com.dailymotion.player.android.sdk.webview.events.WebViewEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

internal class WebViewController(
    val commandSender: BridgeCommandSender,
    val bridgeInterface: NativeBridge,
    private val events: WebViewEvents,
    errorHandler: WebViewErrorHandler,
    consentManager: ConsentManager,
    imaFactory: ImaFactory,
    val logTag: String,
) {
    val bridgeDispatcher get() = commandSender
    val bridgeCommandSender get() = commandSender

    var playerView: PlayerView? = null
    var webView: DailymotionWebView? = null
    var setupListener: WebViewSetupListener? = null
    var playerListener: PlayerListener? = null
    var videoListener: VideoListener? = null
    var adListener: AdListener? = null
    var playerStateListener: PlayerStateListener? = null
    var playerStateCallback: PlayerView.PlayerStateCallback? = null
    var castWrapper: CastSessionState? = null
    var imaWrapper: ImaWrapper? = null
    var adContainerView: AdContainerView? = null
    var castControlsView: CastControlsView? = null
    var customAdTagUrl: String? = null
    var fullscreen = false
    val isFullscreen get() = fullscreen
    var isMuted = false
    var castPlayRequested = false
    var playThenPauseOnStart = false
    private var page: PlayerPage? = null

    fun setupPlayer(
        playerConfiguration: PlayerConfiguration?,
        playerView: PlayerView,
        webView: DailymotionWebView,
        setupListener: WebViewSetupListener?,
        playerListener: PlayerListener?,
        videoListener: VideoListener?,
        adListener: AdListener?
    ) {
        this.playerView = playerView
        this.webView = webView
        this.setupListener = setupListener
        this.playerListener = playerListener
        this.videoListener = videoListener
        this.adListener = adListener
        castWrapper = playerView.castWrapper
        commandSender.webViewRef = WeakReference(webView)
        bridgeInterface.listener = WebViewEventSink(this)
        bridgeInterface.attachTo(webView)
        // The page starts once the web view has been pointed at its address (right after this returns).
        Handler(Looper.getMainLooper()).post {
            page = PlayerPage(webView.url, bridgeInterface).also { it.start() }
        }
    }

    /** An event of the web player page: JSON with its name under "event". */
    fun sendEvent(event: String) {
        val view = playerView ?: return
        val json = try {
            JSONObject(event)
        } catch (e: JSONException) {
            Logger.logError("[$logTag] Unreadable player event: $event")
            return
        }
        when (json.optString("event")) {
            "player_ready" -> {
                setupListener?.onPlayerSetupSuccess(view)
                setupListener = null
                playerListener?.onPlayerCriticalPathReady(view)
            }
            "player_volumechange" -> {
                isMuted = json.optBoolean("muted")
                playerListener?.onPlayerVolumeChange(view, json.optLong("volume"), isMuted)
            }
            else -> events.dispatch(json, view, playerListener, videoListener)
        }
    }

    fun postMessage(message: String) = sendEvent(message)

    fun sendMessage(message: String) = sendEvent(message)

    /** Stops the page's playback; a destroyed player's page is not started again. */
    fun release() {
        page?.stop()
    }

    /** A cast session has started: the current video is prepared for it (see the copy's CastMediaPreparer). */
    fun prepareCastSession() {
        val session = castWrapper ?: return
        val view = playerView ?: return
        CoroutineScope(Dispatchers.Main).launch {
            CastMediaPreparer(CastMediaSetup(logTag, view, null), session, this@WebViewController, logTag).prepare()
        }
    }

    /** The video already on the cast receiver plays on there. */
    fun resumeFromCast() {
        castPlayRequested = false
        castWrapper?.castControlsViewController?.startCastIfNeeded()
    }
}

/** What the native bridge hands the page's events to. */
internal class WebViewEventSink(val controller: WebViewController?) : CommandListener

internal interface PlayerStateListener {
    fun onPlayerStateReceived(playerView: PlayerView, playerState: PlayerEvent.PlayerState)
}

/** The player web view's client; the page's loading callbacks don't come here, as the page plays in-process. */
internal class PlayerWebViewClient(
    mainThreadRunner: MainThreadRunner,
    controller: WebViewController,
    debugTag: String
) : WebViewClient()

internal class PlayerWebViewFactory

/** A cast preparation for the player: when it ends, the player counts as set up (see the copy's CastPrepareFailure). */
internal class CastMediaSetup(
    val label: String,
    val playerView: PlayerView,
    val playerSetupListener: Dailymotion.PlayerSetupListener?
) : CastCallback

internal enum class AppType(val value: String) { Mobile("mobile"), Tv("tv") }

internal fun appType(context: Context): AppType =
    if (context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION) {
        AppType.Tv
    } else {
        AppType.Mobile
    }

/**
 * The web player page, as it runs at the address the web view was pointed at: it reads its video, mute and start
 * time from the address, tells the app through the bridge that the player is ready, then plays the video, sending
 * its time every second, until it is stopped.
 */
private class PlayerPage(address: String?, private val bridge: NativeBridge) {
    private val uri = Uri.parse(address ?: "")
    private val handler = Handler(Looper.getMainLooper())
    private var time = uri.getQueryParameter("startTime")?.toLongOrNull() ?: 0L
    private var playing = false
    private val tick = object : Runnable {
        override fun run() {
            time++
            send("video_timechange", "time" to time)
            handler.postDelayed(this, 1000)
        }
    }

    fun start() {
        send("player_ready")
        val muted = uri.getQueryParameter("mute") == "true"
        send("player_volumechange", "volume" to if (muted) 0 else 100, "muted" to muted)
        val video = uri.getQueryParameter("video") ?: return
        send("player_videochange", "videoId" to video)
        send("player_start")
        send("video_start")
        send("video_play")
        send("video_playing")
        playing = true
        handler.postDelayed(tick, 1000)
    }

    fun stop() {
        if (playing) {
            playing = false
            handler.removeCallbacks(tick)
            send("video_pause")
        }
    }

    private fun send(event: String, vararg data: Pair<String, Any>) {
        bridge.triggerEvent(JSONObject(mapOf("event" to event, *data)).toString())
    }
}
