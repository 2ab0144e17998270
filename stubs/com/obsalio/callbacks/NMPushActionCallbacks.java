/*
 * Stand-in for the Obsalio SDK's push callbacks (see com/obsalio/Obsalio.java).
 */
package com.obsalio.callbacks;

import android.content.Context;
import android.os.Bundle;

import com.obsalio.ObsalioCarouselObject;
import com.obsalio.ObsalioPushObject;

public interface NMPushActionCallbacks {

    void onPushOpen(Context context, Bundle extra, ObsalioPushObject push);

    void onPushDismiss(Context context, Bundle extra, ObsalioPushObject push);

    void onPushReceive(Context context, Bundle extra, ObsalioPushObject push);

    void onPushRegister(Context context, String provider, String token);

    void onPushButtonClicked(Context context, Bundle extra, ObsalioPushObject push);

    void onCarouselObjectSelected(Context context, Bundle extra, ObsalioPushObject push, int carouselPosition,
                                  ObsalioCarouselObject carouselObject);
}
