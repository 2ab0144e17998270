/*
 * Reports the first-quartile playback event to the given OMID media events object, then logs it.
 */
package com.dailymotion.player.android.sdk.ads.omid

import com.dailymotion.player.android.sdk.ads.AdsLogger
import com.iab.omid.library.dailymotion3.adsession.media.MediaEvents

internal object MediaEventFirstQuartileAction : (MediaEvents) -> Unit {
    override fun invoke(mediaEvents: MediaEvents) {
        mediaEvents.firstQuartile()
        AdsLogger.log("firstQuartile")
    }
}
