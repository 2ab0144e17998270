/*
 * Sends the wanted scale mode to scaleMode as a quoted string argument.
 */
package com.dailymotion.player.android.sdk.webview.bridge

internal class ScaleModeCommand(wantedScaleMode: String) : BridgeCommand(
    commandName = "scaleMode",
    StringArgType,
    wantedScaleMode
)
