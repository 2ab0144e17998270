/*
 * Wraps a main-thread Handler and a Runnable that runs the given timeout action on that Handler's
 * thread.
 */
package com.dailymotion.player.android.sdk.timeout

import android.os.Handler
import android.os.Looper
import com.dailymotion.player.android.sdk.SetupTimeoutAction

internal class TimeoutHandler(timeout: Int, private val timeOutReachedBlock: SetupTimeoutAction) {

    val handler = Handler(Looper.getMainLooper())

    val runnable = Runnable {
        timeOutReachedBlock.invoke()
    }
}
