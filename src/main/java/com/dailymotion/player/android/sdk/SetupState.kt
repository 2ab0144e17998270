/*
 * Holds the mutable state that one setup attempt shares between its timeout action and its result
 * listener.
 */
package com.dailymotion.player.android.sdk

import com.dailymotion.player.android.sdk.timeout.TimeoutHandler

internal class SetupState(val callback: SetupCallback) {
    var timeout: TimeoutHandler? = null
    var timedOut: Boolean = false
}
