package app.startup;

import android.app.Application;

import com.obsalio.nmfcm.NMFCMProviderInitializer;

/**
 * Starts the components the app needs before its services: the push service's Firebase messaging provider.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init(Application application) {
        androidx.startup.AppInitializer.getInstance(application).initializeComponent(NMFCMProviderInitializer.class);
    }
}
