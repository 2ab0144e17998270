/*
 * Adds an auto refresh task to the scheduled task list from the parent, but only when a subclass
 * enables it. The task is a PeriodicTask tagged with AutoRefreshScheduledRunnableTag and the
 * class's simple name. It is timed in seconds, with a default delay of 10 and a default period of
 * 10, and runs off the main looper. This activity is its listener, and by default it is scheduled
 * on resume.
 */
package net.caldalor.maksapp.activity.transparent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.caldalor.maksapp.models.AbstractScheduledTask;
import net.caldalor.maksapp.models.PeriodicTask;

public class AutoRefreshActivity extends ScheduledExecutorActivityV3 {
    protected static final String AutoRefreshScheduledRunnableTag = "AutoRefreshActivityScheduledRunnableTag";

    private static final long defaultAutoRefreshPeriod = 10; //Seconds
    private static final long defaultAutoRefreshInitialDelay = defaultAutoRefreshPeriod; //Seconds

    public AbstractScheduledTask.ScheduleType autoRefreshScheduleType() {
        return AbstractScheduledTask.ScheduleType.LIFECYCLE_ON_RESUME;
    }

    //region ScheduledExecutorActivity
    @Override
    public List<AbstractScheduledTask> getScheduledRunnableList() {
        List<AbstractScheduledTask> scheduledRunnableList = super.getScheduledRunnableList();
        if (isAutoRefreshEnabled()) {
            // The parent may return null when it has no tasks, so a list is created here before
            // the auto refresh task is appended.
            if (scheduledRunnableList == null) {
                scheduledRunnableList = new ArrayList<>();
            }
            PeriodicTask.PeriodicTaskBuilder autoRefreshTaskBuilder = new PeriodicTask.PeriodicTaskBuilder(AutoRefreshScheduledRunnableTag, this.getClass().getSimpleName());
            autoRefreshTaskBuilder
                    .setTimeUnit(TimeUnit.SECONDS)
                    .setScheduleType(autoRefreshScheduleType())
                    .setInitialDelay(autoRefreshInitialDelay())
                    .setShouldRunOnMainLooper(false)
                    .setListener(this)
                    .setPeriod(autoRefreshPeriod())
                    .setIgnoreInitialDelayAfterReschedule(true);
            scheduledRunnableList.add(autoRefreshTaskBuilder.build());
        }
        return scheduledRunnableList;
    }

    /**
     * Defaults to false, so the parent's list is returned unchanged.
     */
    public Boolean isAutoRefreshEnabled() { return false; }

    public long autoRefreshPeriod() { return defaultAutoRefreshPeriod; }

    public long autoRefreshInitialDelay() { return defaultAutoRefreshInitialDelay; }
    //endregion
}
