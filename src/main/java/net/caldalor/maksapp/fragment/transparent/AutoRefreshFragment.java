/*
 * Adds a periodic auto-refresh task to the scheduled tasks from ScheduledExecutorFragmentV4 when
 * isAutoRefreshEnabled returns true, which it does not by default. The task is tagged with a
 * shared tag and the class's simple name. Its period and initial delay are in seconds. It uses the
 * lifecycle-on-resume schedule type, does not run on the main looper, and reports to this fragment
 * as its listener.
 */
package net.caldalor.maksapp.fragment.transparent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.caldalor.maksapp.models.AbstractScheduledTask;
import net.caldalor.maksapp.models.PeriodicTask;

public class AutoRefreshFragment extends ScheduledExecutorFragmentV4 {

    protected static final String AutoRefreshScheduledRunnableTag = "AutoRefreshFragmentScheduledRunnableTag";
    /**
     * With TimeUnit.SECONDS, both defaults mean 10 seconds.
     */
    private static final long defaultAutoRefreshInitialDelay = 10L;
    private static final long defaultAutoRefreshPeriod = 10L;

    public AbstractScheduledTask.ScheduleType autoRefreshScheduleType() {
        return AbstractScheduledTask.ScheduleType.LIFECYCLE_ON_RESUME;
    }

    @Override
    public List<AbstractScheduledTask> getScheduledRunnableList() {
        List<AbstractScheduledTask> runnableList = super.getScheduledRunnableList();
        if (isAutoRefreshEnabled()) {
            // The superclass may return null. A list is created only when a task must be added;
            // otherwise the superclass result, even null, is returned unchanged.
            if (runnableList == null) runnableList = new ArrayList<>();
            PeriodicTask.PeriodicTaskBuilder builder = new PeriodicTask.PeriodicTaskBuilder(AutoRefreshScheduledRunnableTag, getClass().getSimpleName());
            runnableList.add(builder
                    .setPeriod(autoRefreshPeriod())
                    .setTimeUnit(TimeUnit.SECONDS)
                    .setScheduleType(autoRefreshScheduleType())
                    .setShouldRunOnMainLooper(false)
                    .setInitialDelay(autoRefreshInitialDelay())
                    .setIgnoreInitialDelayAfterReschedule(true)
                    .setListener(this)
                    .build());
        }
        return runnableList;
    }

    /**
     * Boxed Boolean; subclasses override it to return true.
     */
    public Boolean isAutoRefreshEnabled() {
        return false;
    }

    public long autoRefreshPeriod() {
        return defaultAutoRefreshPeriod;
    }

    public long autoRefreshInitialDelay() {
        return defaultAutoRefreshInitialDelay;
    }

}
