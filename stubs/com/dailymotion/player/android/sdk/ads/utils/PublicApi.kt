/*
 * Stands in for the ads module's marker of its public API (missing from the player SDK's copy).
 */
package com.dailymotion.player.android.sdk.ads.utils

annotation class PublicApi
