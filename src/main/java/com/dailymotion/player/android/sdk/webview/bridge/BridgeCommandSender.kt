/*
 * Builds a javascript: URL that calls window.dmpNativeBridgeSendCommand with the command name and
 * at most one argument chosen by argType. It then logs the URL and loads it into the WebView in
 * webViewRef. Example: QualityCommand("hd") becomes
 * javascript:window.dmpNativeBridgeSendCommand('quality', "hd").
 */
package com.dailymotion.player.android.sdk.webview.bridge

import android.webkit.WebView
import com.dailymotion.player.android.sdk.Logger
import org.json.JSONObject
import java.lang.ref.WeakReference

internal class BridgeCommandSender(
    private val debugTag: String
) {

    /**
     * Weak, so the sender never keeps the WebView alive; when it is empty, sendCommand only logs.
     */
    var webViewRef: WeakReference<WebView?> = WeakReference(null)

    fun sendCommand(command: BridgeCommand) {
        val stringBuilder = StringBuilder()
        stringBuilder.append(
            "javascript:window.dmpNativeBridgeSendCommand('${command.name}'"
        )
        when (command.argType) {
            NoArgType -> Unit
            StringArgType -> {
                stringBuilder.append(", ${JSONObject.quote(command.stringArg.toString())}")
            }

            // Raw, long and object arguments are inserted unescaped, so their text must already be
            // valid JavaScript.
            RawArgType -> {
                stringBuilder.append(", ${command.rawArg}")
            }

            LongArgType -> {
                stringBuilder.append(", ${command.longArg}")
            }

            ObjectArgType -> {
                stringBuilder.append(", ${command.objectArg}")
            }

            JsonArgType -> {
                stringBuilder.append(", ${command.toJson()}")
            }
        }
        stringBuilder.append(")")
        val javascriptCommand = stringBuilder.toString()

        Logger.logInfo("[$debugTag] Sending js command: $javascriptCommand")
        webViewRef.get()?.loadUrl(javascriptCommand)
    }
}
