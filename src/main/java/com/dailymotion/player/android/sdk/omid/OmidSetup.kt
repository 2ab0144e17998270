/*
 * Registers an error logger on the given OMID manager when the object is built, but only if
 * enabled is true.
 */
package com.dailymotion.player.android.sdk.omid

import com.dailymotion.player.android.sdk.ads.omid.OmidManager

internal class OmidSetup(val enabled: Boolean, val omidManager: OmidManager) {

    init {
        if (enabled) {
            omidManager.setErrorListener(OmidErrorLogger())
        }
    }
}
