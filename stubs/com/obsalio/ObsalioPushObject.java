/*
 * Stand-in for the Obsalio SDK's push object (see Obsalio.java): a received push, as the inbox lists it.
 */
package com.obsalio;

import android.net.Uri;

public final class ObsalioPushObject {

    private final Long sendDate;
    private final ObsalioPushStyle pushStyle;
    private final Uri deepLink;

    public ObsalioPushObject(Long sendDate, ObsalioPushStyle pushStyle, Uri deepLink) {
        this.sendDate = sendDate;
        this.pushStyle = pushStyle;
        this.deepLink = deepLink;
    }

    /** Epoch milliseconds. */
    public Long getSendDate() {
        return sendDate;
    }

    public ObsalioPushStyle getPushStyle() {
        return pushStyle;
    }

    public Uri getDeepLink() {
        return deepLink;
    }
}
