/*
 * One-shot task that runs once after delay units of timeUnit, which is 10 seconds with the builder
 * defaults. The builder sets delay along with the shared fields and builds the task. scheduleV2
 * stores the future so the base class can cancel or inspect it, while schedule starts a run
 * without keeping it.
 */
package net.caldalor.maksapp.models;

import androidx.annotation.NonNull;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import scheduling.ScheduledRunnableListener;

public class DelayedTask extends AbstractScheduledTask {

    //region Constants
    public static final long DEFAULT_DELAY = 10;
    //endregion

    //region Builders
    public static class DelayedTaskBuilder extends AbstractScheduledTaskBuilder {
        protected long delay;

        public DelayedTaskBuilder(String tag) {
            super(tag);
            this.delay = DEFAULT_DELAY;
        }

        public DelayedTaskBuilder(String tag, String tagSuffix) {
            super(tag, tagSuffix);
            this.delay = DEFAULT_DELAY;
        }

        public DelayedTask build() {
            return new DelayedTask(this);
        }

        public DelayedTaskBuilder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public DelayedTaskBuilder setListener(ScheduledRunnableListener listener) {
            this.listener = listener;
            return this;
        }

        public DelayedTaskBuilder setRequestTag(String requestTag) {
            this.requestTag = requestTag;
            return this;
        }

        public DelayedTaskBuilder setScheduleType(ScheduleType scheduleType) {
            this.scheduleType = scheduleType;
            return this;
        }

        public DelayedTaskBuilder setShouldRunOnMainLooper(boolean shouldRunOnMainLooper) {
            this.shouldRunOnMainLooper = shouldRunOnMainLooper;
            return this;
        }

        public DelayedTaskBuilder setTimeUnit(TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
            return this;
        }
    }
    //endregion

    //region Fields
    private long delay;
    //endregion

    //region Constructors
    public DelayedTask(DelayedTaskBuilder builder) {
        super(builder);
        this.delay = builder.delay;
    }
    //endregion

    //region Methods --> public
    @Override
    public void callRunnableScheduledV2() {
        super.callRunnableScheduledV2();
    }

    /**
     * Tells the listener first, then schedules. The returned future is not kept, so cancel and
     * isScheduled only see runs started through scheduleV2.
     */
    public void schedule(@NonNull ScheduledExecutorService scheduler) {
        callRunnableScheduled(scheduler);
        scheduler.schedule(this, delay, timeUnit);
    }
    //endregion

    //region Methods --> overrides

    @Override
    public void scheduleV2(@NonNull ScheduledExecutorService scheduler, boolean rescheduleIfExists) {
        super.scheduleV2(scheduler, rescheduleIfExists);
        // After a run ends its future stays set, so a later call without rescheduling does
        // nothing. With rescheduling, a new run starts after the base class has cancelled the old
        // one.
        if (future == null || rescheduleIfExists) {
            try {
                future = scheduler.schedule(this, delay, timeUnit);
                // The listener hears of scheduling only after the executor has accepted the task.
                callRunnableScheduledV2();
            } catch (RejectedExecutionException ex) {
                /*
                * The executor did not accept the task, e.g. after it has been shut down.
                */
            }
        }
    }
    //endregion
}
