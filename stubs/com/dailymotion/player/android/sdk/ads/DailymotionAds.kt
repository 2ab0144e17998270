/*
 * Stands in for the player SDK's ads module entry point and its log (missing from the copy). There is no ad service
 * here: no advertising id is handed out, and neither OMID nor IMA is reported to the web player.
 */
package com.dailymotion.player.android.sdk.ads

import android.util.Log

object DailymotionAds {
    fun advertisingId(): String? = null
    fun isLimitAdTrackingEnabled(): Boolean = true
    fun isOmidAvailable(): Boolean = false
    fun isImaAvailable(): Boolean = false
    fun imaVersion(): String? = null
}

object AdsLogger {
    private const val TAG = "dm_android_ads"

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun error(message: String) {
        Log.e(TAG, message)
    }
}
