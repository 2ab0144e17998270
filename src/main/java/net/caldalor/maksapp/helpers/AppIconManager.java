/*
 * Switches the launcher icon by enabling one component and disabling the other icon components.
 * Each AppIcon maps to a component class name under ContainerActivity. setAppIconEnabled enables
 * the chosen component first and then disables the rest, all without killing the app.
 */
package net.caldalor.maksapp.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class AppIconManager {
    public static AppIconManager instance;

    public static AppIconManager getInstance() {
        if (instance == null) {
            instance = new AppIconManager();
            // initialize does nothing, so the instance is ready as soon as it is built.
            instance.initialize();
        }

        return instance;
    }

    public final void initialize() {
    }

    public void setAppIconEnabled(Context context, AppIcon appIcon) {
        final PackageManager pm = context.getPackageManager();
        String componentClassName = appIcon.getComponentClassName();
        ComponentName appComponent = new ComponentName(context, componentClassName);

        try {
            // The chosen component is enabled before any other is disabled; if this call throws
            // IllegalArgumentException, the outer catch skips the disabling loop entirely.
            pm.setComponentEnabledSetting(
                    appComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            );

            for (AppIcon otherAppIcon : AppIcon.values()) {
                componentClassName = otherAppIcon.getComponentClassName();

                if (otherAppIcon != appIcon) {
                    appComponent = new ComponentName(context, componentClassName);

                    // Components that are already disabled are skipped, and a failure on one
                    // component is caught inside the loop, so the remaining components are still
                    // processed.
                    if (pm.getComponentEnabledSetting(appComponent) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                        try {
                            pm.setComponentEnabledSetting(
                                    appComponent,
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP
                            );
                        } catch (IllegalArgumentException e) {
                            e.getLocalizedMessage();
                        }
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.getLocalizedMessage();
        }
    }

    public enum AppIcon {
        DEFAULT_APP_ICON("DefaultAppIcon"),
        YEAR_100_APP_ICON("Year100AppIcon"),
        MOURN_APP_ICON("MournAppIcon");

        private final String name;

        AppIcon(String name) {
            this.name = name;
        }

        /**
         * Matches the display name case-insensitively, for example "mournappicon" gives
         * MOURN_APP_ICON; an unknown name throws IllegalArgumentException.
         */
        public static AppIcon getEnum(String name) {
            for (AppIcon appIcon : values()) {
                if (appIcon.getName().equalsIgnoreCase(name)) {
                    return appIcon;
                }
            }

            throw new IllegalArgumentException();
        }

        public String getComponentClassName() {
            // Uses the constant's name, not the display name: YEAR_100_APP_ICON gives
            // ContainerActivity_YEAR_100_APP_ICON, while the default icon uses ContainerActivity
            // itself.
            return "net.caldalor.maksapp.activity.ContainerActivity" + (this == DEFAULT_APP_ICON ? "" : "_" + name());
        }

        public String getName() {
            return name;
        }
    }
}
