/*
 * Stands in for the player SDK's fullscreen state (missing from its copy): the orientation fullscreen is asked in, and
 * the default one from the last player set up.
 */
package com.dailymotion.player.android.sdk.webview.fullscreen

import com.dailymotion.player.android.sdk.Orientation

internal object FullscreenState {
    var defaultOrientation: Orientation = Orientation.Landscape
    var orientation: Orientation = Orientation.Landscape
}
