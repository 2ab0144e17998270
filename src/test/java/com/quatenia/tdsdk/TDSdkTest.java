package com.quatenia.tdsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import backend.BackendServer;

/**
 * The SDK's start schedules the collector and the sender through WorkManager; the sender posts what the collector
 * gathered to the backend stand-in, whose answer the SDK keeps.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class TDSdkTest {

    @Test
    public void startCollectsAndPostsTheDataToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer backend = new BackendServer(0).start();
        try {
            androidx.work.impl.WorkManagerImpl.setDelegate(null);
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run)
                    .setDefaultProcessName(app.getPackageName()).build());
            ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
            AppDatabase db = AppDatabase.Companion.getInstance(app);
            Config config = Config.Companion.defaults();
            config.setServer_api_url(config.getServer_api_url().replace(":8787", ":" + backend.getPort()));
            config.setSend_initial_delay(0);
            Config.Companion.save(config, db);

            // The app's own start may already have run the SDK in this test JVM; run it afresh.
            java.lang.reflect.Field running = TDSdk.class.getDeclaredField("isRunning");
            running.setAccessible(true);
            running.set(null, false);
            TDSdk.start(app);
            String answer = null;
            for (int i = 0; i < 200 && answer == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                answer = db.getSetting("server_response");
                Thread.sleep(50);
            }

            assertEquals(4, new JSONObject(answer).getInt("received"));
        } finally {
            backend.stop();
        }
    }
}
