package net.caldalor.maksapp.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import app.ads.AdZoneConfig;
import app.ads.PlacementRegistry;
import net.caldalor.maksapp.AppLauncher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The remote config's values, here its defaults: DynamicAppIcon picks the launcher's icon (an activity-alias) once the
 * config is fetched, AdZoneHelperResourceName the ad configs the app loads.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    static final String CONTAINER = "net.caldalor.maksapp.activity.ContainerActivity";

    @Test
    public void theConfigPicksTheLauncherIconAndTheAdConfigs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager packageManager = app.getPackageManager();
        ComponentName mourning = new ComponentName(app, CONTAINER + "_MOURN_APP_ICON");
        // An earlier value left the mourning icon on.
        packageManager.setComponentEnabledSetting(mourning, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(app, CONTAINER), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        AppLauncher launcher = new AppLauncher();
        try {
            launcher.launch(null);
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(new ComponentName(app, CONTAINER)));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(mourning));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    packageManager.getComponentEnabledSetting(new ComponentName(app, CONTAINER + "_YEAR_100_APP_ICON")));

            assertEquals("admost-bottom-banner", AdZoneConfig.getInstance().getZoneId("ContainerActivity", "bottomZone", "AD_BANNER"));
            assertEquals("admost-interstitial", PlacementRegistry.getInstance().getAdUnitId("ContainerActivity"));
        } finally {
            launcher.close();
        }
    }
}
