/*
 * Stands in for the player SDK's parameters and orientation types (missing from its copy): what the player is set up
 * with, as the copy's PlayerLoader puts it into the web player's address.
 */
package com.dailymotion.player.android.sdk

class PlayerParameters @JvmOverloads constructor(
    val customConfig: Map<String, String>? = null,
    val scaleMode: ScaleMode = ScaleMode.Fit,
    val mute: Boolean = false,
    val startTime: Long = 0L,
    val loop: Boolean = false,
    val allowAAID: Boolean = true,
    val defaultFullscreenOrientation: Orientation = Orientation.Landscape,
    val customAppName: String? = null,
    val queryStringParameterMap: Map<String, String> = emptyMap(),
    val envUrl: EnvUrl = EnvUrl.Local
)

/**
 * Where the web player page is loaded from. Its only one here is the app's own address: the page is played
 * in-process (see webview/WebViewController.kt), so nothing is fetched from the network.
 */
class EnvUrl(val url: String) {
    companion object {
        val Local = EnvUrl("file:///android_asset/web_player")
    }
}

sealed class Orientation {
    object Landscape : Orientation()
    object Portrait : Orientation()
}
