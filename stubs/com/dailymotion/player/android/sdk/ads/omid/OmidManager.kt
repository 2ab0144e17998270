/*
 * Stands in for the ads module's OMID manager and events (missing from the player SDK's copy): the partner the web
 * player is told about, the current ad's duration, and where OMID errors go.
 */
package com.dailymotion.player.android.sdk.ads.omid

object OmidManager {
    interface OmidErrorListener {
        fun onOmidError(error: String, exception: Exception, debug: String?)
    }

    var errorListener: OmidErrorListener? = null
        private set
    var adDuration: Float = 0f

    fun setErrorListener(listener: OmidErrorListener) {
        errorListener = listener
    }

    fun omidPartnerName(): String = "dailymotion"
    fun omidPartnerVersion(): String = "1.2.4"
    fun omidSdkVersion(): String = "1.0"
}

internal abstract class OmidEvent(val adSessionId: String)
internal class AdPlayEvent(adSessionId: String) : OmidEvent(adSessionId)
internal class AdPauseEvent(adSessionId: String) : OmidEvent(adSessionId)
internal class AdBufferStartEvent(adSessionId: String) : OmidEvent(adSessionId)
internal class AdBufferEndEvent(adSessionId: String) : OmidEvent(adSessionId)
internal class AdClickEvent(adSessionId: String) : OmidEvent(adSessionId)
internal class FullscreenChangeEvent(adSessionId: String, val isFullscreen: Boolean) : OmidEvent(adSessionId)
internal class VolumeChangeEvent(adSessionId: String, val isMuted: Boolean) : OmidEvent(adSessionId)
internal class AdLoadedEvent(adSessionId: String, val position: String, val skipOffset: Float, val autoplay: Boolean) :
    OmidEvent(adSessionId)
internal class AdStartEvent(adSessionId: String, val duration: Float, val vastDuration: Float) : OmidEvent(adSessionId)
internal class AdEndEvent(adSessionId: String, val reason: String, val error: String) : OmidEvent(adSessionId)
internal class AdTimeUpdateEvent(adSessionId: String, val time: String) : OmidEvent(adSessionId)
