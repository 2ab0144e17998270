/*
 * Stands in for the player SDK's cast module (missing from its copy). Casting needs the Cast framework, which is not in
 * this build, so Dailymotion.isCastSdkAvailable() is false and the player never asks for these: the manager knows of
 * no running session, and the controls show the media they are given.
 */
package com.dailymotion.player.android.sdk.cast

import android.content.Context
import com.dailymotion.player.android.sdk.cast.controls.CastControlsView
import com.dailymotion.player.android.sdk.cast.controls.CastControlsViewController

class CastMedia(
    val videoId: String,
    val title: String,
    val channelName: String,
    val posterUrl: String,
    val streamUrl: String,
    val isContentTypeVideo: Boolean,
    val isLive: Boolean,
    val durationSec: Long,
    val progressSec: Long
)

class CastManager {
    fun isCastSessionRunning(): Boolean = false
}

internal object DependencyManager {
    fun createCastManager(context: Context) = CastManager()
    fun createCastControlsView(context: Context) = CastControlsView(context)
    fun createCastControlsViewController(context: Context) = CastControlsViewController()
}
