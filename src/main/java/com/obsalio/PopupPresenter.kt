/*
 * Decides whether a queued popup is shown now by running its action on the supplied context. It is
 * invoked as a function with the app-active flag, and does nothing when that flag is false.
 */
package com.obsalio

import android.content.Context

internal class PopupPresenter(private val popup: Popup, private val context: Context?) :
    (Boolean) -> Unit {
    private fun presentPopup(isAppActive: Boolean) {
        if (isAppActive) {
            // Parsed as canPopupOnHome() OR (app active AND UI allowed). The else branch only
            // logs.
            if (popup.canPopupOnHome()
                || NMSDKModule.stateManager.isAppActive
                && NMSDKModule.stateManager.allowUIPresentation
            ) {
                NMSDKModule.actionManager.performAction(checkNotNull(context), popup.action)
                NMSDKModule.logger.d("Present popup.")
            } else {
                NMSDKModule.logger.d("Store popup for future presentation.")
            }
        }
    }

    override operator fun invoke(isAppActive: Boolean) {
        presentPopup(isAppActive)
    }
}
