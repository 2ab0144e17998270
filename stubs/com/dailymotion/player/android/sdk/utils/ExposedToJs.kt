/*
 * Stands in for the player SDK's marker of what the web player page reaches (missing from its copy).
 */
package com.dailymotion.player.android.sdk.utils

annotation class ExposedToJs
