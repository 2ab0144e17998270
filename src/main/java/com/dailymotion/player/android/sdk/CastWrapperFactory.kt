/*
 * Builds the cast session state that each player view starts with. It picks real cast
 * collaborators or none at all, depending on whether the cast SDK is available at runtime.
 */
package com.dailymotion.player.android.sdk

import android.content.Context
import com.dailymotion.player.android.sdk.cast.DependencyManager
import com.dailymotion.player.android.sdk.chromecast.CastControllerFactory
import com.dailymotion.player.android.sdk.chromecast.CastSessionState

object CastWrapperFactory {
    fun createCastWrapper(context: Context): CastSessionState {
        return if (Dailymotion.isCastSdkAvailable()) {
            CastSessionState(
                castManager = DependencyManager.createCastManager(context),
                castControllerFactory = CastControllerFactory(),
            )
        } else {
            // Without the cast SDK both collaborators are null, so every consumer must null-check
            // them.
            CastSessionState(
                castManager = null,
                castControllerFactory = null
            )
        }
    }
}
