package com.dailymotion.player.android.sdk.webview

/**
 * Internal webview specific data
 */
internal data class InternalData(
    val delegateFullScreen: Boolean = true,
    val sdkVersion: String = "1.2.4",
    val appType: AppType,
    val appName: String,
    val pubtool: String = "androidSdk",
    val trackingAllowed: Boolean,
    val deviceId: String?,
    val limitAdTracking: Boolean?,
    val omVersion: String?,
    val omSdk: String?,
    val omPartner: String?,
    val ima: String?,
    val nativeChromecastStarted: Boolean
)
