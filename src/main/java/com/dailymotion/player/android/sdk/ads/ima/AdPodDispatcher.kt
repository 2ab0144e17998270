/*
 * Posts the ad's position and the pod's total ad count to the container's controls view through
 * the container's main-thread dispatcher.
 */
package com.dailymotion.player.android.sdk.ads.ima

internal class AdPodDispatcher(val adContainer: AdContainerView) {
    fun postAdPod(adPosition: Int, totalAds: Int) {
        adContainer.mainThreadDispatcher.post(
            Runnable { setAdPod(adContainer, adPosition, totalAds) })
    }

    companion object {
        private fun setAdPod(
            adContainer: AdContainerView,
            adPosition: Int,
            totalAds: Int
        ) {
            // The null check runs when the posted task executes, not when it was posted, so an
            // update is dropped rather than kept for later.
            val view = adContainer.controlsView ?: return
            view.setAdPod(adPosition, totalAds)
        }
    }
}
