/*
 * Posts blocks to a main-looper handler, so each block runs later on the UI thread.
 */
package com.dailymotion.player.android.sdk

import android.os.Handler
import android.os.Looper

class MainThreadRunner {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        mainHandler.post { block() }
    }
}
