/*
 * Stand-in for the Obsalio SDK's in-app message callbacks (see com/obsalio/Obsalio.java).
 */
package com.obsalio.callbacks;

import android.content.Context;

import com.obsalio.ObsalioInAppMessage;

public interface NMInAppMessageActionCallbacks {

    void onInAppMessageShown(Context context, ObsalioInAppMessage message);

    void onInAppMessageDismissed(Context context, ObsalioInAppMessage message);

    void onInAppMessageOpen(Context context, ObsalioInAppMessage message);
}
