/*
 * Implements the IMA ad player callback but acts only on ad progress; every other notification is
 * an empty override. Each progress update is reposted to the container's main-thread dispatcher.
 * When it runs, reportProgress updates the controls' progress bar and countdown, then sends the
 * current time in seconds as JSON to the container's ad callback.
 */
package com.dailymotion.player.android.sdk.ads.ima

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import org.json.JSONObject

internal class AdProgressCallback(val adContainer: AdContainerView) : VideoAdPlayer.VideoAdPlayerCallback {
    override fun onLoaded(adMediaInfo: AdMediaInfo) {}
    override fun onBuffering(adMediaInfo: AdMediaInfo) {}
    override fun onPlay(adMediaInfo: AdMediaInfo) {}
    override fun onPause(adMediaInfo: AdMediaInfo) {}
    override fun onResume(adMediaInfo: AdMediaInfo) {}
    override fun onEnded(adMediaInfo: AdMediaInfo) {}
    override fun onError(adMediaInfo: AdMediaInfo) {}
    override fun onVolumeChanged(adMediaInfo: AdMediaInfo, percentage: Int) {}

    override fun onAdProgress(
        adMediaInfo: AdMediaInfo,
        videoProgressUpdate: VideoProgressUpdate
    ) {
        // The update is captured now, but controlsView and adCallback are read only when the
        // posted task runs.
        adContainer.mainThreadDispatcher.post(Runnable {
            reportProgress(
                videoProgressUpdate,
                adContainer
            )
        })
    }

    override fun onContentComplete() {}


    companion object {
        private fun reportProgress(
            videoProgressUpdate: VideoProgressUpdate,
            adContainer: AdContainerView
        ) {
            val currentTime = videoProgressUpdate.currentTimeMs
            val duration = videoProgressUpdate.durationMs

            // With no controls view yet, the UI update is skipped but the JSON progress report
            // below is still sent.
            adContainer.controlsView?.apply {
                setProgress(currentTime.toInt(), duration.toInt())
                setCountdownText(currentTime, duration)
            }

            // Converts milliseconds to seconds: 2500 ms becomes 2.5, so the message is
            // {"currentTime":2.5}.
            val time = (currentTime.toDouble() / 1000.0f)
            val progressJson = JSONObject()
            progressJson.put("currentTime", time)
            val message = progressJson.toString()
            adContainer.adCallback?.adProgress(message)
        }
    }
}
