/*
 * Holds one scheduled task's settings: tag, run-once or repeating mode, init location, initial
 * delay, period, time unit, the Runnable to run, and three behaviour flags. Values go into the
 * nested Builder through chained calls, and build() copies them into a new ScheduledTaskConfig.
 * After construction the config exposes only getters, so its field values stay as built. Nothing
 * here checks the values or runs the Runnable; the config is only read by its consumers.
 */
package net.caldalor.maksapp.models;

import java.util.concurrent.TimeUnit;

public class ScheduledTaskConfig {

    private String tag;
    private ScheduledTaskConfig.ExecutorType executorType;
    private ScheduledTaskConfig.InitLocation initLocation;
    private long initialDelay;
    private long period;
    private TimeUnit timeUnit;
    private Runnable runnable;
    private boolean continueToRunOnPauseOrOnDestroy;
    private boolean shouldCheckIfFragmentHidden;
    private boolean shouldOverwriteDelayAfterTerminating;

    /**
     * Copies every field from the builder through its static readers, so later builder calls never
     * change a config that was already built. The Runnable is copied by reference, so the built
     * config and the builder share the same object.
     */
    public ScheduledTaskConfig(Builder builder) {
        tag = Builder.getTag2(builder);
        executorType = Builder.getExecutorType2(builder);
        initLocation = Builder.getInitLocation2(builder);
        initialDelay = Builder.getInitialDelay2(builder);
        period = Builder.getPeriod2(builder);
        timeUnit = Builder.getTimeUnit2(builder);
        runnable = Builder.getRunnable2(builder);
        continueToRunOnPauseOrOnDestroy = Builder.getContinueToRunOnPauseOrOnDestroy(builder);
        shouldCheckIfFragmentHidden = Builder.isShouldCheckIfFragmentHidden2(builder);
        shouldOverwriteDelayAfterTerminating = Builder.isShouldOverwriteDelayAfterTerminating2(builder);
    }

    /**
     * Plain getters; none of them have matching setters, so a config's values only come from its
     * builder.
     */
    public ScheduledTaskConfig.ExecutorType getExecutorType() {
        return executorType;
    }

    public ScheduledTaskConfig.InitLocation getInitLocation() {
        return initLocation;
    }

    public long getInitialDelay() {
        return initialDelay;
    }

    public long getPeriod() {
        return period;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public String getTag() {
        return tag;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public boolean isContinueToRunOnPauseOrOnDestroy() {
        return continueToRunOnPauseOrOnDestroy;
    }

    public boolean isShouldCheckIfFragmentHidden() {
        return shouldCheckIfFragmentHidden;
    }

    public boolean isShouldOverwriteDelayAfterTerminating() {
        return shouldOverwriteDelayAfterTerminating;
    }

    /**
     * Stored and returned as is; nothing in this class branches on the mode.
     */
    public enum ExecutorType {
        ONCE, REPEATING;

        ExecutorType() {
        }
    }

    public enum InitLocation {
        TEMPORARY_LISTENERS, PERSISTENT_LISTENERS, ON_RESPONSE, ON_ERROR_RESPONSE, MANUAL;

        InitLocation() {
        }
    }

    /**
     * The tag, executor type and init location are final and must be given to the constructor. The
     * other fields are optional and keep Java defaults when their setters are never called: 0 for
     * delay and period, null for time unit and runnable, false for all three flags.
     */
    public static class Builder {

        private final String tag;
        private final ScheduledTaskConfig.ExecutorType executorType;
        private final ScheduledTaskConfig.InitLocation initLocation;
        private long initialDelay;
        private long period;
        private TimeUnit timeUnit;
        private Runnable runnable;
        private boolean  continueToRunOnPauseOrOnDestroy;
        private boolean shouldCheckIfFragmentHidden;
        private boolean shouldOverwriteDelayAfterTerminating;

        public Builder(String tag, ExecutorType executorType, InitLocation initLocation) {
            this.tag = tag;
            this.executorType = executorType;
            this.initLocation = initLocation;
        }

        /**
         * Static readers, one per builder field, used only by the ScheduledTaskConfig constructor
         * to copy the builder's state.
         */
        public static boolean getContinueToRunOnPauseOrOnDestroy(Builder builder) {
            return builder.continueToRunOnPauseOrOnDestroy;
        }

        public static ScheduledTaskConfig.ExecutorType getExecutorType2(Builder builder) {
            return builder.executorType;
        }

        public static InitLocation getInitLocation2(Builder builder) {
            return builder.initLocation;
        }

        public static long getInitialDelay2(Builder builder) {
            return builder.initialDelay;
        }

        public static long getPeriod2(Builder builder) {
            return builder.period;
        }

        public static Runnable getRunnable2(Builder builder) {
            return builder.runnable;
        }

        public static boolean isShouldCheckIfFragmentHidden2(Builder builder) {
            return builder.shouldCheckIfFragmentHidden;
        }

        public static boolean isShouldOverwriteDelayAfterTerminating2(Builder builder) {
            return builder.shouldOverwriteDelayAfterTerminating;
        }

        public static String getTag2(Builder builder) {
            return builder.tag;
        }

        public static TimeUnit getTimeUnit2(Builder builder) {
            return builder.timeUnit;
        }

        /**
         * Each call returns a new config from the builder's current values. For example, calling
         * period(5) and build(), then period(10) and build(), gives two configs with periods 5 and
         * 10.
         */
        public ScheduledTaskConfig build() {
            return new ScheduledTaskConfig(this);
        }

        /**
         * Every optional setter returns this, so calls can be chained before build(); the prefixed
         * setters chain the same way.
         */
        public ScheduledTaskConfig.Builder continueToRunOnPauseOrOnDestroy(boolean continueToRunOnPauseOrOnDestroy) {
            this.continueToRunOnPauseOrOnDestroy = continueToRunOnPauseOrOnDestroy;
            return this;
        }

        public Builder initialDelay(long initialDelay) {
            this.initialDelay = initialDelay;
            return this;
        }

        public Builder period(long period) {
            this.period = period;
            return this;
        }

        public Builder runnable(Runnable runnable) {
            this.runnable = runnable;
            return this;
        }

        public ScheduledTaskConfig.Builder setShouldCheckIfFragmentHidden(boolean shouldCheckIfFragmentHidden) {
            this.shouldCheckIfFragmentHidden = shouldCheckIfFragmentHidden;
            return this;
        }

        public ScheduledTaskConfig.Builder setShouldOverwriteDelayAfterTerminating(boolean shouldOverwriteDelayAfterTerminating) {
            this.shouldOverwriteDelayAfterTerminating = shouldOverwriteDelayAfterTerminating;
            return this;
        }

        public Builder timeUnit(TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
            return this;
        }
    }
}
