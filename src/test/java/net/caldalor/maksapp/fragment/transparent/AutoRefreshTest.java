package net.caldalor.maksapp.fragment.transparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import java.util.concurrent.atomic.AtomicInteger;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.transparent.ScheduledExecutorActivityV3;
import net.caldalor.maksapp.models.AbstractScheduledTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A screen's periodic refresh ticks while the screen is resumed and stops when it pauses. */
@RunWith(RobolectricTestRunner.class)
public class AutoRefreshTest {

    static final AtomicInteger ticks = new AtomicInteger();

    public static class HostActivity extends ScheduledExecutorActivityV3 {
        @Override public void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    public static class RefreshingFragment extends AutoRefreshFragment {
        @Override public Boolean isAutoRefreshEnabled() { return true; }
        @Override public long autoRefreshPeriod() { return 1; }
        @Override public long autoRefreshInitialDelay() { return 0; }
        @Override public void scheduledRunnableTick(String tag, String tagSuffix, AbstractScheduledTask task) {
            ticks.incrementAndGet();
        }
    }

    @Test
    public void theRefreshTicksWhileResumedAndStopsOnPause() throws Exception {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        controller.get().changeFragmentByHideAndShow(RefreshingFragment.class, null, android.R.id.content);

        Thread.sleep(2500);
        int whileResumed = ticks.get();
        controller.pause();
        Thread.sleep(200);
        int atPause = ticks.get();
        Thread.sleep(2000);

        assertTrue("ticks while resumed: " + whileResumed, whileResumed >= 2);
        assertEquals(atPause, ticks.get());
        controller.stop().destroy();
    }
}
