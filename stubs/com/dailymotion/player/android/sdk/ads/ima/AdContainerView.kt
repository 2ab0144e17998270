/*
 * Stands in for the ads module's ad container and IMA callback types (missing from the player SDK's copy): a frame
 * holding the video view IMA plays its ads in, through the VideoAdPlayer below, with a controls bar over it (play or
 * pause, the ad's place in its pod, the time left and a progress bar). Nothing sets it up here, as no ads are
 * requested (see DailymotionAds).
 */
package com.dailymotion.player.android.sdk.ads.ima

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import java.util.concurrent.TimeUnit

class AdContainerView(context: Context) : FrameLayout(context) {
    internal val mainThreadDispatcher = Handler(Looper.getMainLooper())
    internal var videoView: VideoView? = null
    internal var controlsView: AdControlsView? = null
    internal var videoAdPlayerAdapter: VideoAdPlayerAdapter? = null
    internal var adCallback: ImaCallback? = null
    internal var adsManager: AdsManager? = null

    fun initialize() {
        if (videoView != null) return
        val video = VideoView(context)
        video.visibility = INVISIBLE
        addView(video, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        videoView = video
        videoAdPlayerAdapter = VideoAdPlayerAdapter(this, video).apply { addCallback(AdProgressCallback(this@AdContainerView)) }
    }

    fun initializeControlsView(
        displayContainer: AdDisplayContainer,
        sdkFactory: ImaSdkFactory,
        actions: ImaManager.PlayerActionCallback?,
        muted: Boolean,
        fullscreen: Boolean
    ) {
        controlsView?.let { removeView(it) }
        val controls = AdControlsView(context, this)
        addView(controls, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        controlsView = controls
        // The controls cover the ad; IMA is told they are the player's own.
        displayContainer.registerFriendlyObstruction(
            sdkFactory.createFriendlyObstruction(controls, FriendlyObstructionPurpose.VIDEO_CONTROLS, "ad controls"))
    }

    fun showControlsView(show: Boolean) {
        controlsView?.visibility = if (show) VISIBLE else GONE
    }

    fun resume() {
        adsManager?.resume()
    }

    fun pause() {
        adsManager?.pause()
    }

    fun mute() {
        videoAdPlayerAdapter?.setVolume(0)
    }

    fun unMute() {
        videoAdPlayerAdapter?.setVolume(100)
    }

    fun release() {
        adsManager?.destroy()
        adsManager = null
        videoAdPlayerAdapter?.release()
        removeAllViews()
        videoView = null
        controlsView = null
    }
}

/** The bar over an ad: play or pause, "Reklam 1/2", the seconds left and the progress. */
internal class AdControlsView(context: Context, private val container: AdContainerView) : LinearLayout(context) {
    private val playPause = ImageButton(context)
    private val pod = TextView(context)
    private val countdown = TextView(context)
    private val progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private var playing = false

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(playPause)
        addView(pod)
        addView(countdown)
        addView(progress, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        playPause.setOnClickListener {
            if (playing) container.pause() else container.resume()
        }
    }

    fun showPauseButton() {
        playing = true
        playPause.setImageResource(android.R.drawable.ic_media_pause)
    }

    fun showPlayButton() {
        playing = false
        playPause.setImageResource(android.R.drawable.ic_media_play)
    }

    fun setAdPod(adPosition: Int, totalAds: Int) {
        pod.text = "Reklam $adPosition/$totalAds "
    }

    fun setProgress(current: Int, duration: Int) {
        progress.max = duration
        progress.progress = current
    }

    fun setCountdownText(currentMs: Long, durationMs: Long) {
        countdown.text = "${TimeUnit.MILLISECONDS.toSeconds((durationMs - currentMs).coerceAtLeast(0))} sn "
    }
}

/** Plays IMA's ads in the container's video view and tells IMA's callbacks how it goes. */
internal class VideoAdPlayerAdapter(private val container: AdContainerView, private val video: VideoView) : VideoAdPlayer {
    val callbacks = mutableListOf<VideoAdPlayer.VideoAdPlayerCallback>()
    private var current: AdMediaInfo? = null
    private var level = 100
    private val progress = object : Runnable {
        override fun run() {
            current?.let { ad -> callbacks.forEach { it.onAdProgress(ad, adProgress) } }
            container.mainThreadDispatcher.postDelayed(this, 250)
        }
    }

    fun setVolume(value: Int) {
        level = value
        current?.let { ad -> callbacks.forEach { it.onVolumeChanged(ad, value) } }
    }

    override fun loadAd(adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo) {
        current = adMediaInfo
        video.setVideoURI(Uri.parse(adMediaInfo.url))
        video.setOnCompletionListener { callbacks.forEach { it.onEnded(adMediaInfo) } }
        video.setOnErrorListener { _, _, _ -> callbacks.forEach { it.onError(adMediaInfo) }; true }
        AdPodDispatcher(container).postAdPod(adPodInfo.adPosition, adPodInfo.totalAds)
        callbacks.forEach { it.onLoaded(adMediaInfo) }
    }

    override fun playAd(adMediaInfo: AdMediaInfo) {
        video.visibility = android.view.View.VISIBLE
        video.start()
        container.mainThreadDispatcher.post(progress)
        AdPauseDispatcher(container).postShowPauseButton()
        callbacks.forEach { it.onPlay(adMediaInfo) }
    }

    override fun pauseAd(adMediaInfo: AdMediaInfo) {
        video.pause()
        container.mainThreadDispatcher.removeCallbacks(progress)
        container.controlsView?.showPlayButton()
        callbacks.forEach { it.onPause(adMediaInfo) }
    }

    override fun stopAd(adMediaInfo: AdMediaInfo) {
        video.stopPlayback()
        container.mainThreadDispatcher.removeCallbacks(progress)
        current = null
    }

    override fun release() {
        container.mainThreadDispatcher.removeCallbacks(progress)
        current = null
    }

    override fun addCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
        callbacks.add(callback)
    }

    override fun removeCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
        callbacks.remove(callback)
    }

    override fun getAdProgress(): VideoProgressUpdate =
        if (current == null || video.duration <= 0) VideoProgressUpdate.VIDEO_TIME_NOT_READY
        else VideoProgressUpdate(video.currentPosition.toLong(), video.duration.toLong())

    override fun getVolume(): Int = level
}

/** What IMA's ads do, as the ads module reports it to the web player. */
interface ImaCallback {
    fun adsLoaderError(error: String)
    fun adsLoaded()
    fun allAdsCompleted()
    fun adClicked()
    fun adDurationChange(duration: String)
    fun adStarted(ad: String)
    fun adComplete()
    fun adFirstQuartile()
    fun adMidPoint()
    fun adThirdQuartile()
    fun adPause()
    fun adResume()
    fun adSkipped()
    fun adProgress(progress: String)
    fun contentPauseRequested()
    fun contentResumeRequested()
}

/** An IMA event the web player sends (see ImaManager.onPlayerEvent). */
internal abstract class ImaEvent

internal class JsonEncoder

internal class EventFactory
