/*
 * Sends the wanted subtitle to command subtitle as a quoted string argument.
 */
package com.dailymotion.player.android.sdk.webview.bridge

internal class SubtitleCommand(wantedSubtitle: String) : BridgeCommand(
    "subtitle",
    StringArgType,
    wantedSubtitle
)
