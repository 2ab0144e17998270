/*
 * Exposes this object to page JavaScript as dmpNativeBridge, so the player page can pull
 * configuration and push events back. getDmInternalData answers synchronously with JSON built from
 * InternalDataResolver. triggerEvent passes event strings to the listener's controller through
 * dispatchQueue. attachTo must run before the page uses the bridge, and removeFrom detaches it.
 */
package com.dailymotion.player.android.sdk.webview.bridge

import android.content.Context
import android.webkit.JavascriptInterface
import com.dailymotion.player.android.sdk.Logger
import com.dailymotion.player.android.sdk.MainThreadRunner
import com.dailymotion.player.android.sdk.utils.ExposedToJs
import com.dailymotion.player.android.sdk.webview.DailymotionWebView
import com.dailymotion.player.android.sdk.webview.InternalDataResolver
import com.dailymotion.player.android.sdk.webview.WebViewEventSink
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * Provides js2java bridge that uses js interface
 */
internal class NativeBridge(
    private val context: Context,
    private val internalDataBuilder: InternalDataResolver,
    private val dispatchQueue: MainThreadRunner,
    private val debugTag: String
) {

    /**
     * Must be a WebViewEventSink when set, because triggerEvent casts it; a null listener silently
     * drops events.
     */
    var listener: CommandListener? = null

    companion object {
        fun removeFrom(webView: DailymotionWebView?) {
            webView?.removeJavascriptInterface("dmpNativeBridge")
        }
    }

    fun attachTo(webView: DailymotionWebView) {
        // Clears any interface already registered under dmpNativeBridge so the WebView ends up
        // holding this instance.
        removeFrom(webView)
        webView.addJavascriptInterface(this, "dmpNativeBridge")
    }

    @JavascriptInterface
    @ExposedToJs
    fun getDmInternalData(): String = runBlocking {
        val internalData = internalDataBuilder.buildInternalData(context)
        JSONObject().apply {
            put("delegateFullscreen", true)
            put("sdkVersion", "1.2.4")
            put("appType", internalData.appType.value)
            put("appName", internalData.appName)
            put("pubtool", "androidSdk")
            put("trackingAllowed", internalData.trackingAllowed)
            // Optional values are added only when non-null, so the page sees the key missing
            // rather than null.
            internalData.deviceId?.let { put("deviceId", it) }
            internalData.limitAdTracking?.let { put("limitAdTracking", it) }
            internalData.omVersion?.let { put("omVersion", it) }
            internalData.omPartner?.let { put("omPartner", it) }
            internalData.omSdk?.let { put("omSdk", it) }
            internalData.ima?.let { put("ima", it) }
            put("nativeChromecastStarted", internalData.nativeChromecastStarted)
        }.toString().also {
            Logger.logInfo("[$debugTag] Received js command: dmInternalData: $it")
        }
    }

    @JavascriptInterface
    @ExposedToJs
    fun triggerEvent(e: String) {
        Logger.logInfo("[$debugTag] Received js command: triggerEvent: $e")
        // Delivery moves onto dispatchQueue; blank event strings are still logged but never
        // forwarded to the controller.
        dispatchQueue.post {
            if (!e.isBlank()) {
                (listener as WebViewEventSink?)?.controller?.sendEvent(e)
            }
        }
    }
}
