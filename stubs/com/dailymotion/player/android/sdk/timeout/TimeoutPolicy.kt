/*
 * Stands in for the player SDK's setup time-out policies (missing from its copy): the adaptive one keeps the time-outs
 * counted, the time-out in seconds and the last setups' durations in milliseconds, which the copy's setup code reads
 * and writes.
 */
package com.dailymotion.player.android.sdk.timeout

internal interface TimeoutPolicy

internal class AdaptiveTimeoutPolicy : TimeoutPolicy {
    var timeOutCount = 0
    var timeout = 12
    var durations: MutableList<Long> = mutableListOf()
}
