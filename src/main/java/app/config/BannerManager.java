package app.config;

import android.content.Context;

/**
 * Keeps the application context for the app's banners.
 */
public final class BannerManager {

    private static Context appContext;

    private BannerManager() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
