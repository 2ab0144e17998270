/*
 * Wraps a RemoteConfigClient in a single shared instance. initialize creates the client once,
 * applies settings from a default builder, and loads defaults from the given definition id.
 * fetchConfig then fetches and activates values, and getConfigValue reads one value by the string
 * stored in a RemoteConfigKey. Both of these need initialize to have run.
 */
package net.caldalor.maksapp.manager;

import E4.RemoteConfigClient;
import E4.RemoteConfigParameter;
import E4.RemoteConfigSettings;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class RemoteConfigManager {
    //region Enums
    public enum RemoteConfigKey {
        /**
         * Each constant carries the exact key string looked up in remote config. Renaming the
         * constant leaves the key unchanged, but editing the string changes which value is read.
         */
        DYNAMIC_APP_ICON("DynamicAppIcon"),
        AD_ZONE_HELPER_RESOURCE_NAME("AdZoneHelperResourceName");

        private final String name;

        RemoteConfigKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
    //endregion

    //region Fields
    public static RemoteConfigManager instance;

    public RemoteConfigClient remoteConfig;
    //endregion

    //region Getters
    public static RemoteConfigClient getRemoteConfig(RemoteConfigManager instance) {
        // Static accessor that lets the anonymous completion listener reach the enclosing
        // manager's client.
        return instance.remoteConfig;
    }

    public static RemoteConfigManager getInstance() {
        return instance;
    }

    public static void initialize(int configDefinitionId) {
        // Later calls keep the first instance and ignore a different definition id.
        if (instance == null) {
            instance = new RemoteConfigManager();
            instance.initRemoteConfig(configDefinitionId);
        }
    }
    //endregion

    //region Methods --> public
    public void fetchConfig(final OnCompleteListener listener) {
        // Requires initialize. Activation runs only after a successful fetch; if the fetch fails,
        // the caller's listener receives the failed fetch task.
        remoteConfig
                .fetch()
                .addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        if (task.isSuccessful()) {
                            getRemoteConfig(RemoteConfigManager.this)
                                    .activate()
                                    .addOnCompleteListener(listener);
                        } else {
                            listener.onComplete(task);
                        }
                    }
                });
    }
    //endregion

    //region Methods --> config
    public RemoteConfigParameter getConfigValue(RemoteConfigKey key) {
        return remoteConfig.getValue(key.getName());
    }

    public final void initRemoteConfig(int configDefinitionId) {
        // The guard sets up the client, its settings and its defaults only once per manager.
        if (remoteConfig == null) {
            remoteConfig = RemoteConfigClient.getInstance();
            RemoteConfigSettings settings =
                    new RemoteConfigSettings
                            .Builder()
                            .build();
            remoteConfig.setConfigSettings(settings);
            remoteConfig.setDefaults(configDefinitionId);
        }
    }
    //endregion
}
