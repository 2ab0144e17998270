/*
 * Parsed player configuration, where enableAdsControls is null when the reply lacked that key.
 */
package com.dailymotion.player.android.sdk.utils

internal data class PlayerConfiguration(
    val playerId: String?,
    val enableAdsControls: Boolean?
)
