/*
 * Holds a video's fetched mode and media type; videoId is not stored.
 */
package com.dailymotion.player.android.sdk.chromecast

internal class VideoMetadata(
    videoId: String,
    val mode: String,
    val mediaType: String,
)
