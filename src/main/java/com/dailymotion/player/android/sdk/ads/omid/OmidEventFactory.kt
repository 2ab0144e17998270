/*
 * Turns a player event name, an ad session id and that event's JSON payload into a typed
 * OmidEvent, reading only the fields the event type needs. Unknown names yield null, so callers
 * can drop them. Fields read with getString or getBoolean throw JSONException when absent, which
 * fails the whole event.
 */
package com.dailymotion.player.android.sdk.ads.omid

import org.json.JSONObject

internal object OmidEventFactory {

    fun createEvent(eventType: String, adSessionId: String, data: JSONObject): OmidEvent? =
        when (eventType) {
            "ad_play" -> AdPlayEvent(adSessionId)
            "ad_pause" -> AdPauseEvent(adSessionId)
            "ad_bufferStart" -> AdBufferStartEvent(adSessionId)
            "ad_bufferEnd" -> AdBufferEndEvent(adSessionId)
            "ad_click" -> AdClickEvent(adSessionId)
            "fullscreenchange" -> {
                val isFullscreen = data.getBoolean("fullscreen")
                FullscreenChangeEvent(adSessionId, isFullscreen)
            }
            "volumechange" -> {
                val isMuted = data.getBoolean("muted")
                VolumeChangeEvent(adSessionId, isMuted)
            }
            "ad_loaded" -> {
                val position = data.getString("position")
                // skipOffset arrives as a string; a value that does not parse as a float, such as
                // "none", becomes 0f, while "5.5" becomes 5.5f.
                val skipOffsetSeconds = data.getString("skipOffset")
                    .toFloatOrNull()
                    ?: 0f

                val autoplay = data.getBoolean("autoplay")

                AdLoadedEvent(
                    adSessionId = adSessionId,
                    position = position,
                    skipOffset = skipOffsetSeconds,
                    autoplay = autoplay,
                )
            }
            "ad_start" -> {
                // data.get throws when adData is absent; a present value that is not an object
                // makes adData null, so both durations become 0f.
                val adData = data.get("adData") as? JSONObject
                // Only the numeric types org.json holds (Int, Long, Double) are converted;
                // anything else, including a numeric string such as "30", gives 0f, while an Int
                // 30 gives 30.0f.
                val duration = if (adData != null) {
                    when {
                        adData.has("adDuration") -> {
                            val durationObj = adData.get("adDuration")
                            when (durationObj) {
                                is Int -> durationObj.toFloat()
                                is Double -> durationObj.toFloat()
                                is Long -> durationObj.toFloat()
                                else -> 0f
                            }
                        }

                        else -> 0f
                    }
                } else {
                    0f
                }
                // vastDuration follows the same rules as adDuration but independently, so one may
                // be 0f while the other is set.
                val vastDuration = if (adData != null) {
                    when {
                        adData.has("vastDuration") -> {
                            val durationObj = adData.get("vastDuration")
                            when (durationObj) {
                                is Int -> durationObj.toFloat()
                                is Double -> durationObj.toFloat()
                                is Long -> durationObj.toFloat()
                                else -> 0f
                            }
                        }

                        else -> 0f
                    }
                } else {
                    0f
                }
                AdStartEvent(
                    adSessionId = adSessionId,
                    duration = duration,
                    vastDuration = vastDuration,
                )
            }
            "ad_end" -> {
                // Unlike the getters above, optString does not throw for a missing reason or
                // error, so ad_end tolerates a sparse payload.
                val reason = data.optString("reason")
                val error = data.optString("error")
                AdEndEvent(adSessionId, reason, error)
            }
            "ad_timeupdate" -> {
                // time is passed on as the raw string, not converted to a number.
                val time = data.getString("time")
                AdTimeUpdateEvent(adSessionId, time)
            }

            else -> null
        }
}
