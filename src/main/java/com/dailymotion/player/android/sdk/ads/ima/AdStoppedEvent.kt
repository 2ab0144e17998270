/*
 * Event for the player stopping ads; it carries no parsed fields.
 */
package com.dailymotion.player.android.sdk.ads.ima

internal class AdStoppedEvent(payload: String) : ImaEvent()
