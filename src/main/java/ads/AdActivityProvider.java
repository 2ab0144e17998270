package ads;

import android.app.Activity;

/**
 * Gives AdmostRewardedAdManager the activity to show rewarded ads on.
 */
public interface AdActivityProvider {
    Activity admostRewardedAdManagerActivity();
}
