/*
 * Stand-in for the OM SDK's media events (Open Measurement, not served by any registry): the ad playback events it is
 * given go to the Android log.
 */
package com.iab.omid.library.dailymotion3.adsession.media;

import android.util.Log;

public final class MediaEvents {

    private static final String TAG = "OMID";

    public void start(float duration, float mediaPlayerVolume) {
        Log.d(TAG, "start duration=" + duration + " volume=" + mediaPlayerVolume);
    }

    public void firstQuartile() {
        Log.d(TAG, "firstQuartile");
    }

    public void midpoint() {
        Log.d(TAG, "midpoint");
    }

    public void thirdQuartile() {
        Log.d(TAG, "thirdQuartile");
    }
}
