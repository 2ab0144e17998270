package com.dailymotion.player.android.sdk

import android.net.Uri
import com.dailymotion.player.android.sdk.cast.DependencyManager
import com.dailymotion.player.android.sdk.chromecast.CastControllerFactory
import com.dailymotion.player.android.sdk.chromecast.CastSessionState
import com.dailymotion.player.android.sdk.consent.ConsentManager
import com.dailymotion.player.android.sdk.ima.ImaFactory
import com.dailymotion.player.android.sdk.listeners.AdListener
import com.dailymotion.player.android.sdk.listeners.PlayerListener
import com.dailymotion.player.android.sdk.listeners.VideoListener
import com.dailymotion.player.android.sdk.utils.fetchPlayerConfiguration
import com.dailymotion.player.android.sdk.utils.PlayerConfigRequest
import com.dailymotion.player.android.sdk.webview.BlankPosterChromeClient
import com.dailymotion.player.android.sdk.webview.DailymotionWebView
import com.dailymotion.player.android.sdk.webview.InternalDataResolver
import com.dailymotion.player.android.sdk.webview.PlayerWebViewClient
import com.dailymotion.player.android.sdk.webview.WebViewController
import com.dailymotion.player.android.sdk.webview.bridge.BridgeCommandSender
import com.dailymotion.player.android.sdk.webview.bridge.NativeBridge
import com.dailymotion.player.android.sdk.webview.error.WebViewErrorHandler
import com.dailymotion.player.android.sdk.webview.events.WebViewEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles the asynchronous process of configuring and loading the Dailymotion Player with a WebView.
 *
 * This class encapsulates the following steps:
 * - Fetching configuration (optional)
 * - Preparing query parameters
 * - Setting up bridge and components (event dispatching, native bridge, etc.)
 * - Instantiating and configuring the [DailymotionWebView]
 * - Loading the final player URL
 */
internal class PlayerLoader(
    private val playerView: PlayerView,
    private val playerId: String,
    private val videoId: String?,
    private val debugTag: String,
    private val playlistId: String?,
    private val playerParameters: PlayerParameters,
    private val playerListener: PlayerListener?,
    private val videoListener: VideoListener?,
    private val adListener: AdListener?,
    private val setupListener: Dailymotion.PlayerSetupListener,
) {
    /**
     * Executes the player loading process:
     * - Assigns IDs to the view
     * - Fetches remote config (if ads SDK is available)
     * - Prepares and sends the final player URL to the WebView
     */
    suspend fun load() {
        // Assign player and video ID to the view
        playerView.playerId = playerId
        // Both IDs are set before any suspension point, so the view carries them even if the
        // config fetch below never returns; videoId may be null.
        playerView.videoId = videoId

        // Attempt to fetch remote player configuration if ads SDK is present
        val playerConfiguration = if (Dailymotion.isAdsSdkAvailable) {
            // With no ads SDK no request is made and playerConfiguration stays null, which
            // loadPlayer still receives.
            Logger.logInfo("[$debugTag] Requesting Player configuration ...")
            val request =
                PlayerConfigRequest(playerId, listOf("enable_ads_controls"))

            // Only the fetch moves to Dispatchers.IO; the rest of load() resumes on the caller's
            // dispatcher, where the WebView below is created.
            withContext(Dispatchers.IO) {
                fetchPlayerConfiguration(request)
            }.also {
                Logger.logInfo("[$debugTag] Requested Player configuration? $it")
            }
        } else null

        // Build the player URL with query parameters
        val playerUrl =
            Uri.parse("${playerParameters.envUrl.url}/player/$playerId.html").buildUpon().apply {
                // A null video or playlist ID is left out of the query entirely rather than sent
                // as an empty value.
                videoId?.let { appendQueryParameter("video", it) }
                playlistId?.let { appendQueryParameter("playlist", it) }
                appendQueryParameter("startTime", playerParameters.startTime.toString())
                appendQueryParameter("loop", playerParameters.loop.toString())
                appendQueryParameter("scaleMode", playerParameters.scaleMode.stringValue)
                appendQueryParameter("mute", playerParameters.mute.toString())
                // Each entry becomes a bracketed key, e.g. {"a" to "1"} gives
                // customConfig%5Ba%5D=1 once the Uri builder encodes it.
                playerParameters.customConfig?.forEach { (key, value) ->
                    appendQueryParameter("customConfig[$key]", value)
                }
                // These go last and are appended, not merged: a key already added above, such as
                // "mute", then appears twice in the URL.
                playerParameters.queryStringParameterMap.forEach { (key, value) ->
                    appendQueryParameter(key, value)
                }
            }.build().toString()

        // Initialize WebView and components for communication and event handling
        Logger.logInfo("[$debugTag] Creating WebView ...")
        val context = playerView.context

        // Without the cast SDK both cast fields are null, so the data resolver always gets a
        // CastSessionState object.
        val castSessionState = if (Dailymotion.isCastSdkAvailable) {
            val castManager = DependencyManager.createCastManager(context)
            CastSessionState(castManager = castManager,castControllerFactory = CastControllerFactory())
        } else {
            CastSessionState(castManager = null, castControllerFactory = null)
        }
        val dataResolver = InternalDataResolver(playerParameters, castSessionState)
        val eventDispatcher = WebViewEvents()
        // This one runner is shared by NativeBridge and PlayerWebViewClient.
        val mainThreadRunner = MainThreadRunner()
        val errorHandler = WebViewErrorHandler()
        val consentManager = ConsentManager(debugTag)
        val imaFactory = ImaFactory()
        val bridgeSender = BridgeCommandSender(debugTag)
        val nativeBridge = NativeBridge(context, dataResolver, mainThreadRunner, debugTag)

        // Initialize controller with necessary dependencies
        val controller = WebViewController(
            bridgeSender,
            nativeBridge,
            eventDispatcher,
            errorHandler,
            consentManager,
            imaFactory,
            debugTag,
        )

        // Instantiate the WebView with the created controller
        val webView = DailymotionWebView(context, controller, debugTag)

        // Configure WebView client and chrome client
        webView.webViewClient = PlayerWebViewClient(mainThreadRunner, controller, debugTag)
        webView.webChromeClient = BlankPosterChromeClient()
        Logger.logInfo("[$debugTag] Created WebView")

        // Indicate that initialization has started
        playerView.isPlayerWebViewReady.set(false)
        Logger.logInfo("[$debugTag] Initializing JS Player ...")
        val webViewSetupListener =
            WebViewSetupListener(playerView, debugTag, playerParameters, webView, setupListener)


        // Readiness was reset to false just above, so the setup listener starts from a not-ready
        // view.
        webView.loadPlayer(
            playerConfiguration,
            playerUrl,
            playerView,
            webViewSetupListener,
            playerListener,
            videoListener,
            adListener
        )
    }
}
