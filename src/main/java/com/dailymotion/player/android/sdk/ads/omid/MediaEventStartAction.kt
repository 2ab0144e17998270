/*
 * Reports playback start to the OMID media events, passing the duration held in OmidManager and a
 * player volume of 1.0, then logs that duration.
 */
package com.dailymotion.player.android.sdk.ads.omid

import com.dailymotion.player.android.sdk.ads.AdsLogger
import com.iab.omid.library.dailymotion3.adsession.media.MediaEvents

internal object MediaEventStartAction : (MediaEvents) -> Unit {
    override fun invoke(mediaEvents: MediaEvents) {
        mediaEvents.start(OmidManager.adDuration, 1.0f)
        AdsLogger.log("start duration=${OmidManager.adDuration}")
    }
}
