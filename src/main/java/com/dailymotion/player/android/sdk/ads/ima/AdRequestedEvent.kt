/*
 * Event for a player request to load ads from the carried ad tag URL.
 */
package com.dailymotion.player.android.sdk.ads.ima

internal class AdRequestedEvent(payload: String, val adTagUrl: String) : ImaEvent()
