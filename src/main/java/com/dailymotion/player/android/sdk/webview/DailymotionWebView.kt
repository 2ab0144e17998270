/*
 * A WebView that hosts the player page. loadPlayer first hands the configuration, this view and
 * the listeners to the controller, then loads a blank page followed by the player URL. After that,
 * most setters turn a value into a bridge command sent through the controller's dispatcher.
 * setCustomAdTagUrl is the exception: it only stores the value on the controller.
 */
package com.dailymotion.player.android.sdk.webview

import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.dailymotion.player.android.sdk.Logger
import com.dailymotion.player.android.sdk.PlayerView
import com.dailymotion.player.android.sdk.WebViewSetupListener
import com.dailymotion.player.android.sdk.listeners.AdListener
import com.dailymotion.player.android.sdk.listeners.PlayerListener
import com.dailymotion.player.android.sdk.listeners.VideoListener
import com.dailymotion.player.android.sdk.utils.PlayerConfiguration
import com.dailymotion.player.android.sdk.webview.bridge.PlaybackSpeedCommand
import com.dailymotion.player.android.sdk.webview.bridge.QualityCommand
import com.dailymotion.player.android.sdk.webview.bridge.ScaleModeCommand
import com.dailymotion.player.android.sdk.webview.bridge.SetAdsConfigCommand
import com.dailymotion.player.android.sdk.webview.bridge.SubtitleCommand

internal class DailymotionWebView(
    context: Context,
    val controller: WebViewController,
    private val debugTag: String
) : WebView(context) {

    /**
     * Without JavaScript and DOM storage the player script can't run, and turning off the
     * user-gesture requirement lets playback start on its own.
     */
    init {
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
    }

    suspend fun loadPlayer(
        playerConfiguration: PlayerConfiguration?,
        url: String,
        playerView: PlayerView,
        setupListener: WebViewSetupListener?,
        listener: PlayerListener?,
        videoListener: VideoListener?,
        adListener: AdListener?
    ) {
        // Runs before either URL load, so the controller already has this view and its listeners
        // when the pages start loading.
        controller.setupPlayer(
            playerConfiguration,
            playerView,
            this,
            setupListener,
            listener,
            videoListener,
            adListener
        )

        // This API exists only from Android O; passing false means the important priority is kept
        // even while the view is not visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false)
        }

        // first load an empty html page
        Logger.logInfo("[$debugTag] Loading blank url ...")
        // The blank page is loaded first and the player URL right after it, with no wait in
        // between for the first load to finish.
        loadUrl("about:blank:")
        // second load player js
        Logger.logInfo("[$debugTag] Loading JS Player ...")
        loadUrl(url)
    }

    /**
     * No command is sent here, so the URL only takes effect when the controller next reads
     * customAdTagUrl.
     */
    fun setCustomAdTagUrl(adTagUrl:String) {
        controller.customAdTagUrl = adTagUrl
    }

    /**
     * Each setter sends one command at once, with no checks on the value here, so whether the
     * value is valid is left to the receiving side.
     */
    fun setCustomConfig(customConfig: Map<String, String>) {
        controller.bridgeDispatcher.sendCommand(
            SetAdsConfigCommand(customConfig)
        )
    }

    fun setPlaybackSpeed(speed: Double) {
        controller.bridgeDispatcher.sendCommand(
            PlaybackSpeedCommand(speed)
        )
    }

    fun setQuality(wantedQuality: String) {
        controller.bridgeDispatcher.sendCommand(
            QualityCommand(wantedQuality)
        )
    }

    fun setScaleMode(wantedScaleMode: String) {
        controller.bridgeDispatcher.sendCommand(
            ScaleModeCommand(wantedScaleMode)
        )
    }

    fun setSubtitles(wantedSubtitle: String) {
        controller.bridgeDispatcher.sendCommand(
            SubtitleCommand(wantedSubtitle)
        )
    }
}
