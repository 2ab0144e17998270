/*
 * Stands in for the player SDK's error types (missing from its copy).
 */
package com.dailymotion.player.android.sdk.webview.error

class PlayerError(val code: String, val title: String, val message: String)

/** The controller's error handling; the in-process page reports no errors. */
internal class WebViewErrorHandler
