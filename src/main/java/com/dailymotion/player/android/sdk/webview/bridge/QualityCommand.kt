/*
 * Sends the wanted quality to command quality as a quoted string argument.
 */
package com.dailymotion.player.android.sdk.webview.bridge

internal class QualityCommand(wantedQuality: String) : BridgeCommand(
    "quality",
    StringArgType,
    wantedQuality
)
