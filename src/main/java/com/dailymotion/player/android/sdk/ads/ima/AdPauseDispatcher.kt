/*
 * Posts a task to the container's main-thread dispatcher that shows the pause button on the
 * controls view, and does nothing if no controls view exists when the task runs.
 */
package com.dailymotion.player.android.sdk.ads.ima

internal class AdPauseDispatcher(val adContainer: AdContainerView) {
    fun postShowPauseButton() {
        adContainer.mainThreadDispatcher.post(Runnable { showPauseButton(adContainer) })
    }

    companion object {
        private fun showPauseButton(adContainer: AdContainerView) {
            val view = adContainer.controlsView ?: return
            view.showPauseButton()
        }
    }
}
