/*
 * Stands in for the player SDK's consent manager (missing from its copy); the player is set up with it, and nothing
 * here asks it for consent, as no ads are requested.
 */
package com.dailymotion.player.android.sdk.consent

internal class ConsentManager(private val debugTag: String)
