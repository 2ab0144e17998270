/*
 * Reports the midpoint playback event to the given OMID media events object, then logs it under
 * that name.
 */
package com.dailymotion.player.android.sdk.ads.omid

import com.dailymotion.player.android.sdk.ads.AdsLogger
import com.iab.omid.library.dailymotion3.adsession.media.MediaEvents

internal object MediaEventMidpointAction : (MediaEvents) -> Unit {
    override fun invoke(mediaEvents: MediaEvents) {
        mediaEvents.midpoint()
        AdsLogger.log("midpoint")
    }
}
