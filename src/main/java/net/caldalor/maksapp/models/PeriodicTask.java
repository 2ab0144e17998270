/*
 * Repeating task run at a fixed rate: first after initialDelay, then every period, both in
 * timeUnit (10 and 10 seconds by default). scheduleCounter counts how often the task has been
 * scheduled, and with ignoreInitialDelayAfterReschedule set, every schedule after the first starts
 * at once. scheduleV2 keeps an existing future unless asked to reschedule, in which case the base
 * class cancels the old one first.
 */
package net.caldalor.maksapp.models;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import scheduling.ScheduledRunnableListener;

public class PeriodicTask extends AbstractScheduledTask {
    //region Constants
    public static final long DEFAULT_INITIAL_DELAY = 10;
    public static final long DEFAULT_PERIOD = 10;
    //endregion

    //region Builders
    public static class PeriodicTaskBuilder extends AbstractScheduledTaskBuilder {

        private boolean ignoreInitialDelayAfterReschedule;
        private long initialDelay;
        private long period;

        public PeriodicTaskBuilder(String tag) {
            super(tag);
            this.initialDelay = DEFAULT_INITIAL_DELAY;
            this.period = DEFAULT_PERIOD;
        }

        public PeriodicTaskBuilder(String tag, String tagSuffix) {
            super(tag, tagSuffix);
            this.initialDelay = DEFAULT_INITIAL_DELAY;
            this.period = DEFAULT_PERIOD;
        }

        //region Getters
        public static long getInitialDelay(PeriodicTaskBuilder periodicTaskBuilder) {
            return periodicTaskBuilder.initialDelay;
        }

        public static long getPeriod(PeriodicTaskBuilder periodicTaskBuilder) {
            return periodicTaskBuilder.period;
        }

        public static boolean getIgnoreInitialDelayAfterReschedule(PeriodicTaskBuilder periodicTaskBuilder) {
            return periodicTaskBuilder.ignoreInitialDelayAfterReschedule;
        }
        //endregion

        public PeriodicTask build() {
            return new PeriodicTask(this);
        }

        public PeriodicTaskBuilder setIgnoreInitialDelayAfterReschedule(boolean ignoreInitialDelayAfterReschedule) {
            this.ignoreInitialDelayAfterReschedule = ignoreInitialDelayAfterReschedule;
            return this;
        }

        public PeriodicTaskBuilder setInitialDelay(long initialDelay) {
            this.initialDelay = initialDelay;
            return this;
        }

        public PeriodicTaskBuilder setListener(ScheduledRunnableListener listener) {
            this.listener = listener;
            return this;
        }

        public PeriodicTaskBuilder setPeriod(long period) {
            this.period = period;
            return this;
        }

        public PeriodicTaskBuilder setRequestTag(String requestTag) {
            this.requestTag = requestTag;
            return this;
        }

        public PeriodicTaskBuilder setScheduleType(ScheduleType scheduleType) {
            this.scheduleType = scheduleType;
            return this;
        }

        public PeriodicTaskBuilder setShouldRunOnMainLooper(boolean shouldRunOnMainLooper) {
            this.shouldRunOnMainLooper = shouldRunOnMainLooper;
            return this;
        }

        public PeriodicTaskBuilder setTimeUnit(TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
            return this;
        }
    }
    //endregion

    //region Fields
    private long initialDelay;
    private long period;
    /**
     * Incremented by scheduleAtFixedRate and by callRunnableScheduledV2, which is how scheduleV2
     * counts; any outside call to callRunnableScheduledV2 also counts.
     */
    private int scheduleCounter;
    private boolean ignoreInitialDelayAfterReschedule;
    //endregion

    //region Constructors
    public PeriodicTask(PeriodicTaskBuilder builder) {
        super(builder);
        this.initialDelay = PeriodicTaskBuilder.getInitialDelay(builder);
        this.period = PeriodicTaskBuilder.getPeriod(builder);
        this.ignoreInitialDelayAfterReschedule = PeriodicTaskBuilder.getIgnoreInitialDelayAfterReschedule(builder);
        this.scheduleCounter = 0;
    }
    //endregion

    //region Methods --> public
    @Override
    public void callRunnableScheduledV2() {
        super.callRunnableScheduledV2();
        // Counting here is what lets the next scheduleV2 skip the initial delay.
        scheduleCounter++;
    }

    public void scheduleAtFixedRate(@NonNull ScheduledExecutorService scheduler) {
        callRunnableScheduled(scheduler);
        long value = initialDelay;
        if (ignoreInitialDelayAfterReschedule) {
            if (scheduleCounter > 0) {
                value = 0;
            }
        }
        // ScheduledExecutorService rejects a period of zero or less with IllegalArgumentException,
        // so period must be positive.
        future = scheduler.scheduleAtFixedRate(this, value, period, timeUnit);
        scheduleCounter++;
    }
    //endregion

    //region Methods --> overrides

    @Override
    public void scheduleV2(@NonNull ScheduledExecutorService scheduler, boolean rescheduleIfExists) {
        super.scheduleV2(scheduler, rescheduleIfExists);
        // Example with initialDelay 10, period 30 and the flag set: the first call runs at 10, 40,
        // 70 seconds, and a later rescheduling call runs at 0, 30, 60 from that call. Without the
        // flag, each call waits 10 first.
        long value = initialDelay;

        if (ignoreInitialDelayAfterReschedule) {
            if (scheduleCounter > 0) {
                value = 0;
            }
        }

        // An existing future is kept unless rescheduling is requested; in that case the listener
        // is not told and the counter does not grow.
        if (future != null && !rescheduleIfExists) {
            return;
        }

        future = scheduler.scheduleAtFixedRate(this, value, period, timeUnit);

        // Notifies the listener and increments scheduleCounter.
        callRunnableScheduledV2();
    }
    //endregion
}
