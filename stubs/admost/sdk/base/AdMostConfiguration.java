/*
 * Stand-in for the AdMost SDK's configuration (see AdMost.java): the app key and the application context.
 */
package admost.sdk.base;

import android.app.Activity;
import android.content.Context;

public final class AdMostConfiguration {

    final Context context;
    final String appKey;

    private AdMostConfiguration(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public static final class Builder {

        private final Context context;
        private final String appKey;

        public Builder(Activity activity, String appKey) {
            this.context = activity.getApplicationContext();
            this.appKey = appKey;
        }

        public AdMostConfiguration build() {
            return new AdMostConfiguration(context, appKey);
        }
    }
}
