/*
 * Singleton that connects the web player to the IMA SDK, and initialize must run before
 * onPlayerEvent can request ads. initialize stores the callbacks, builds a display container and
 * an AdsLoader on the given container view, and registers the loader's listeners. onPlayerEvent
 * parses JSON messages from the WebView and turns an ad request into an AdsRequest whose progress
 * provider reads the container's video view. When ads load, the listener sets up the AdsManager
 * and the custom controls, then turns IMA ad events into ImaCallback calls, often with JSON
 * strings. Content pause and resume requests show or hide the video view. All state lives in this
 * object's fields, so each call to initialize replaces the previous setup.
 */
package com.dailymotion.player.android.sdk.ads.ima

import android.view.View
import android.webkit.WebView
import com.dailymotion.player.android.sdk.ads.AdsLogger
import com.dailymotion.player.android.sdk.ads.utils.PublicApi
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

@PublicApi
object ImaManager {
    /**
     * Handed to the controls view when ads load, so that the controls can mute and unmute the
     * player.
     */
    @PublicApi
    interface PlayerActionCallback {
        fun mute()
        fun unMute()
    }

    /**
     * Read once for each loaded ads manager to set the starting flags of the controls view.
     */
    @PublicApi
    interface PlayerStateCallback {
        fun isInFullscreen(): Boolean
        fun isMuted(): Boolean
    }

    /**
     * Held weakly, so this singleton doesn't keep the view alive; each use goes through get() and
     * does nothing once the view is collected.
     */
    private var adContainerViewRef = WeakReference<AdContainerView?>(null)
    private lateinit var adsLoader: AdsLoader
    private lateinit var sdkFactory: ImaSdkFactory
    /**
     * Set when IMA returns a manager, and reset to null after all ads complete.
     */
    private var adsManager: AdsManager? = null

    private val jsonEncoder = JsonEncoder()
    private val eventFactory = EventFactory()

    /**
     * Assigned only after the container passes the checks in initialize; until then, pause and
     * resume requests skip their notification.
     */
    private var callback: ImaCallback? = null
    private var playerStateCallback: PlayerStateCallback? = null
    private var playerActionCallback: PlayerActionCallback? = null

    fun initialize(
        adContainerView: AdContainerView,
        playerStateCallback: PlayerStateCallback,
        playerActionCallback: PlayerActionCallback,
        callback: ImaCallback
    ) {
        // A container from an earlier call is released first, if it hasn't been garbage-collected.
        adContainerViewRef.get()?.release()

        this.playerStateCallback = playerStateCallback
        this.playerActionCallback = playerActionCallback

        AdsLogger.debug("initialize")

        adContainerView.initialize()

        // If either value is missing, setup stops here and the callback, sdkFactory and adsLoader
        // stay as they were; onPlayerEvent relies on sdkFactory and adsLoader.
        val videoAdPlayer = adContainerView.videoAdPlayerAdapter ?: return
        val context = adContainerView.context ?: return

        this.callback = callback
        sdkFactory = ImaSdkFactory.getInstance()

        adContainerViewRef = WeakReference(adContainerView)
        // The container gets the same callback, which the progress reporter reads as adCallback.
        adContainerViewRef.get()?.adCallback = callback

        // Create the ads display container.
        val displayContainer =
            ImaSdkFactory.createAdDisplayContainer(adContainerView, videoAdPlayer)

        // Create an AdsLoader.
        val sdkSettings = sdkFactory.createImaSdkSettings()
        // The listeners below are attached to this loader, and a later ad request goes through it.
        adsLoader = sdkFactory.createAdsLoader(context, sdkSettings, displayContainer)

        // Add listeners for when ads are loaded and for errors.
        adsLoader.addAdErrorListener { adErrorEvent ->
            val error = adErrorEvent.error.message
            AdsLogger.error("imaError: AdsLoader Error: $error")

            resumeContent()

            val adError = adErrorEvent.error
            val errorJson = JSONObject()
            errorJson.put("error_message", adError.message)
            errorJson.put("error_code", adError.errorCode)
            callback.adsLoaderError(errorJson.toString())
        }

        adsLoader.addAdsLoadedListener { adsManagerLoadedEvent ->
            adsManager = adsManagerLoadedEvent.adsManager

            // The container also keeps the manager, so it can drive the manager directly.
            adContainerViewRef.get()?.adsManager = adsManagerLoadedEvent.adsManager

            val adsRenderingSettings = sdkFactory.createAdsRenderingSettings()
            adsRenderingSettings.setUiElements(emptySet())

            adsManager?.init(adsRenderingSettings)

            // This is true only when a state callback exists and reports muted; a missing callback
            // gives false.
            val mutedState = ImaManager.playerStateCallback?.isMuted() == true
            // This is true only when a state callback exists and reports not fullscreen.
            val fullscreenState = ImaManager.playerStateCallback?.isInFullscreen() == false

            // Initialize custom controls view.
            val customUiContainer = adContainerViewRef.get()
            customUiContainer?.initializeControlsView(
                displayContainer,
                sdkFactory,
                ImaManager.playerActionCallback,
                mutedState,
                fullscreenState
            )
            // The controls start hidden; STARTED shows them, and COMPLETED and ALL_ADS_COMPLETED
            // hide them again.
            customUiContainer?.showControlsView(false)

            // An error from the manager, unlike a loader error, drops only the current ad break
            // and does not call resumeContent here.
            adsManagerLoadedEvent.adsManager!!.addAdErrorListener { adErrorEvent ->
                val error = adErrorEvent.error.message
                AdsLogger.error("imaError: adsManager Error: $error")

                adsManagerLoadedEvent.adsManager!!.currentAd?.let {
                    AdsLogger.debug("Discarding the current ad break with universal ad Ids: ${it.universalAdIds.contentToString()}")
                }

                adsManagerLoadedEvent.adsManager!!.discardAdBreak()

                val adError = adErrorEvent.error
                val errorJson = JSONObject()
                errorJson.put("error_message", adError.message)
                errorJson.put("error_code", adError.errorCode)
                callback.adsLoaderError(errorJson.toString())
            }

            // Forward the ad events to the callback.
            adsManagerLoadedEvent.adsManager!!.addAdEventListener { adEvent ->
                when (adEvent.type) {
                    // Playback starts as soon as the manager reports the ads loaded, and only then
                    // is the callback told.
                    AdEvent.AdEventType.LOADED -> {
                        adsManagerLoadedEvent.adsManager!!.start()
                        callback.adsLoaded()
                    }
                    // IMA asks to pause the content for an ad break and to resume it afterwards;
                    // these map to pauseContentForAds and resumeContent.
                    AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                        pauseContentForAds()
                    }
                    AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                        resumeContent()
                    }
                    // The manager is destroyed and the field cleared, so a new ad request must
                    // load a new manager.
                    AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                        adsManagerLoadedEvent.adsManager!!.destroy()
                        adsManager = null

                        adContainerViewRef.get()?.showControlsView(false)
                        callback.allAdsCompleted()
                    }
                    AdEvent.AdEventType.CLICKED -> {
                        callback.adClicked()
                    }
                    AdEvent.AdEventType.STARTED -> {
                        adContainerViewRef.get()?.showControlsView(true)

                        val durationJson = JSONObject()
                        // The duration is sent alone first, for example {"duration":15.0}, and
                        // then again inside the full ad metadata.
                        durationJson.put("duration", adEvent.ad!!.duration)
                        callback.adDurationChange(durationJson.toString())

                        val ad = adEvent.ad!!
                        val adJson = JSONObject()
                        adJson.put("adId", ad.adId)
                        adJson.put("advertiserName", ad.advertiserName)
                        adJson.put("creativeId", ad.creativeId)
                        adJson.put("creativeAdId", ad.creativeAdId)
                        adJson.put("description", ad.description)
                        adJson.put("duration", ad.duration)
                        adJson.put("title", ad.title)
                        // Wrapper IDs are arrays converted to JSON arrays, so the caller receives
                        // lists and not joined strings.
                        adJson.put("wrapperAdIds", JSONArray(ad.adWrapperIds.toList()))
                        adJson.put("wrapperCreativeIds", JSONArray(ad.adWrapperCreativeIds.toList()))
                        // The pod fields give the ad's place in the break, for example position 2
                        // of 3 totalAds.
                        adJson.put("adPosition", ad.adPodInfo.adPosition)
                        adJson.put("totalAds", ad.adPodInfo.totalAds)
                        callback.adStarted(adJson.toString())
                    }
                    AdEvent.AdEventType.COMPLETED -> {
                        adContainerViewRef.get()?.showControlsView(false)
                        callback.adComplete()
                    }
                    AdEvent.AdEventType.FIRST_QUARTILE -> callback.adFirstQuartile()
                    AdEvent.AdEventType.MIDPOINT -> callback.adMidPoint()
                    AdEvent.AdEventType.THIRD_QUARTILE -> callback.adThirdQuartile()
                    AdEvent.AdEventType.PAUSED -> callback.adPause()
                    AdEvent.AdEventType.RESUMED -> callback.adResume()
                    AdEvent.AdEventType.SKIPPED -> callback.adSkipped()
                    else -> Unit
                }
            }

            val adsRenderingSettings1 =
                ImaSdkFactory.getInstance().createAdsRenderingSettings()

            adsRenderingSettings1.setUiElements(emptySet())

            // Initialize the ads manager.
            adsManagerLoadedEvent.adsManager!!.init(adsRenderingSettings1)
        }
    }

    /**
     * The payload is JSON with an "event" field. The following are all dropped without a request:
     * a null or blank payload, malformed JSON, a missing field, or an
     * unknown event name.
     */
    fun onPlayerEvent(webView: WebView, imaEventPayload: String?) {
        if (imaEventPayload == null || imaEventPayload.isBlank()) return

        // Parse the event sent by the player.
        val event: ImaEvent? = try {
            val json = JSONObject(imaEventPayload)
            when (json.getString("event")) {
                "ima_ad_requested" -> {
                    val adTagUrl = json.getString("adTagUrl")
                    // The value isn't used, but reading it means a missing or non-numeric timeout
                    // throws, and the catch below drops the whole event.
                    json.getLong("vastLoadTimeout")
                    AdRequestedEvent(imaEventPayload, adTagUrl)
                }
                "ima_ad_stopped" -> AdStoppedEvent(imaEventPayload)
                else -> null
            }
        } catch (e: Exception) {
            AdsLogger.error("Exception caught while parsing event: $imaEventPayload. Reason: ${e.localizedMessage}")
            null
        }

        if (event != null) {
            AdsLogger.debug("received event: $event")
        }

        // Only an ad request leads to work here; a stopped event is logged above and then ignored,
        // as are unknown or failed parses.
        when (event) {
            is AdRequestedEvent -> {
                val adsRequest = sdkFactory.createAdsRequest()
                adsRequest.setAdTagUrl(event.adTagUrl)
                // IMA polls this provider for content position; it reports not ready until the
                // video view exists and has a positive duration.
                adsRequest.setContentProgressProvider(object : ContentProgressProvider {
                    override fun getContentProgress(): VideoProgressUpdate {
                        val videoView = adContainerViewRef.get()?.videoView ?: return VideoProgressUpdate.VIDEO_TIME_NOT_READY
                        val videoDuration = videoView.duration
                        if (videoDuration <= 0) {
                            return VideoProgressUpdate.VIDEO_TIME_NOT_READY
                        }
                        val videoPosition = videoView.currentPosition.toLong()
                        return VideoProgressUpdate(
                            videoPosition,
                            videoDuration.toLong()
                        )
                    }
                })

                // The result comes back later through the loaded and error listeners registered in
                // initialize.
                adsLoader.requestAds(adsRequest)
            }

            is AdStoppedEvent -> Unit

            else -> Unit
        }
    }

    private fun pauseContentForAds() {
        AdsLogger.debug("pauseContentForAds")

        // The video view is made visible while ads play; resumeContent hides it again.
        adContainerViewRef.get()?.videoView?.apply {
            visibility = View.VISIBLE
        }

        callback?.contentPauseRequested()
    }

    private fun resumeContent() {
        AdsLogger.debug("resumeContent")

        adContainerViewRef.get()?.let { adContainerView ->
            adContainerView.videoView?.apply {
                visibility = View.INVISIBLE
                // Set again on every resume, so the latest listener replaces the earlier one; when
                // the content video finishes, every IMA player callback gets onContentComplete.
                setOnCompletionListener {
                    adContainerView.videoAdPlayerAdapter?.let { adapter ->
                        AdsLogger.info("imaAction: notifyImaOnContentCompleted")
                        for (adPlayerCallback in adapter.callbacks) {
                            adPlayerCallback.onContentComplete()
                        }
                    }
                }
            }
        }

        // The callback is notified even when the container view has already been collected.
        callback?.contentResumeRequested()
    }
}
