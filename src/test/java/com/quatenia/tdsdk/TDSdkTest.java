package com.quatenia.tdsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.caldalor.maksapp.AppLauncher;

/**
 * The app's start starts the SDK, whose collector runs through WorkManager; the sender posts what the collector
 * gathered to the backend stand-in, whose answer the SDK keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class TDSdkTest {

    @Test
    public void startCollectsAndPostsTheDataToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLauncher launcher = new AppLauncher();
        try {
            launcher.launch(null);
            AppDatabase db = AppDatabase.Companion.getInstance(app);
            for (int i = 0; i < 200 && db.getDataObjects(db.currentSession()).size() < 4; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // The sender's periodic work is due a minute after the start; WorkManager's in-process scheduler never
            // finds an initial delay over (on a device JobScheduler runs it), so its work runs now.
            OneTimeWorkRequest send = OneTimeWorkRequest.from(DataSenderService.class);
            WorkManager work = WorkManager.getInstance(app);
            work.enqueue(send);
            for (int i = 0; i < 200 && !work.getWorkInfoById(send.getId()).get().getState().isFinished(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }

            assertEquals(4, new JSONObject(db.getSetting("server_response")).getInt("received"));
        } finally {
            launcher.close();
        }
    }
}
