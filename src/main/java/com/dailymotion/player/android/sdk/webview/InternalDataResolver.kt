/*
 * Gathers the app, advertising, measurement and cast details that are passed to the webview. Ad
 * values are read only when the ads SDK is present. OMID and IMA versions are read only when their
 * own checks also pass. The cast state is read on the main thread. Every value missing because an
 * SDK is absent stays null, or false for the cast flag.
 */
package com.dailymotion.player.android.sdk.webview

import android.content.Context
import com.dailymotion.player.android.sdk.Dailymotion
import com.dailymotion.player.android.sdk.PlayerParameters
import com.dailymotion.player.android.sdk.ads.DailymotionAds
import com.dailymotion.player.android.sdk.ads.omid.OmidManager
import com.dailymotion.player.android.sdk.chromecast.CastSessionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InternalDataResolver(
    private val playerParameters: PlayerParameters,
    private val castWrapper: CastSessionState
) {

    /**
     * This method is used to retrieve internal data that is passed to the webview.
     */
    suspend fun buildInternalData(context: Context): InternalData {
        // Each of these stays null unless its SDK check passes, so a null field in InternalData
        // marks a missing or unavailable SDK.
        var deviceId: String? = null
        var limitAdTracking: Boolean? = null
        var omVersion: String? = null
        var omSdk: String? = null
        var omPartner: String? = null
        var ima: String? = null
        if (Dailymotion.isAdsSdkAvailable()) {
            deviceId = DailymotionAds.advertisingId()
            limitAdTracking = DailymotionAds.isLimitAdTrackingEnabled()

            if (DailymotionAds.isOmidAvailable()) {
                omVersion = OmidManager.omidPartnerVersion()
                omPartner = OmidManager.omidPartnerName()
                omSdk = OmidManager.omidSdkVersion()
            }
            if (DailymotionAds.isImaAvailable()) {
                ima = DailymotionAds.imaVersion()
            }
        }

        var nativeChromecastStarted: Boolean = false

        if (Dailymotion.isCastSdkAvailable()) {
            // Cast availability is checked again on the main thread; the flag becomes true only
            // when castManager is non-null and reports a running session.
            withContext(Dispatchers.Main) {
                nativeChromecastStarted =
                    Dailymotion.isCastSdkAvailable() && castWrapper.castManager?.isCastSessionRunning() == true
            }
        }

        // appName falls back to the application's package name when no custom name is set; for
        // example, a null customAppName in app com.example.app gives "com.example.app".
        return InternalData(
            appName = playerParameters.customAppName ?: context.applicationContext.packageName,
            appType = appType(context),
            trackingAllowed = playerParameters.allowAAID,
            deviceId = deviceId,
            limitAdTracking = limitAdTracking,
            omVersion = omVersion,
            omSdk = omSdk,
            omPartner = omPartner,
            ima = ima,
            nativeChromecastStarted = nativeChromecastStarted
        )
    }
}
