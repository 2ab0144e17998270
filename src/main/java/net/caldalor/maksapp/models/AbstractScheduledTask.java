/*
 * Base for tasks run on a ScheduledExecutorService that report to a ScheduledRunnableListener. A
 * builder collects the tag, an optional suffix, the schedule type, a request tag, the time unit, a
 * main-thread flag and the listener, and the constructor copies them. Subclasses create the
 * ScheduledFuture in their scheduleV2 and keep it in future, which isScheduled, isDone,
 * isCancelled and cancel read. Each run calls the listener's scheduledRunnableTick, either on the
 * executor thread or posted to the main looper, and scheduling calls runnableScheduled.
 */
package net.caldalor.maksapp.models;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import scheduling.ScheduledRunnableListener;

public class AbstractScheduledTask implements Runnable, ScheduledTask {

    //region Enums
    public enum ScheduleType {
        LIFECYCLE_ON_RESUME,
        REQUEST_ON_RESPONSE,
        REQUEST_ON_ERROR_RESPONSE,
        MANUAL
    }
    //endregion

    //region Builders
    public static class AbstractScheduledTaskBuilder {
        protected boolean checkIfIsListenerHiddenToSchedule;
        protected String requestTag;
        protected boolean shouldRunOnMainLooper;
        protected ScheduledRunnableListener listener;
        protected String tag;
        protected String tagSuffix;
        protected TimeUnit timeUnit;
        protected ScheduleType scheduleType;

        public AbstractScheduledTaskBuilder(String tag) {
            // Defaults: MANUAL type, SECONDS unit, executor thread, and no listener or request
            // tag.
            this.tag = tag;
            this.tagSuffix = null;
            this.scheduleType = ScheduleType.MANUAL;
            this.requestTag = null;
            this.timeUnit = TimeUnit.SECONDS;
            this.shouldRunOnMainLooper = false;
            this.listener = null;
        }

        public AbstractScheduledTaskBuilder(String tag, String tagSuffix) {
            this.tag = tag;
            this.tagSuffix = tagSuffix;
            this.scheduleType = ScheduleType.MANUAL;
            this.requestTag = null;
            this.timeUnit = TimeUnit.SECONDS;
            this.shouldRunOnMainLooper = false;
            this.listener = null;
        }
    }
    //endregion

    //region Fields
    protected String tag;

    protected String tagSuffix;

    /**
     * Set by subclasses when they schedule; null means not scheduled, and cancel resets it to
     * null.
     */
    protected ScheduledFuture<?> future;

    protected ScheduleType scheduleType;

    protected ScheduledRunnableListener listener;

    protected TimeUnit timeUnit;

    protected String requestTag;

    protected boolean shouldRunOnMainLooper;
    //endregion

    //region Constructors
    public AbstractScheduledTask(AbstractScheduledTaskBuilder builder) {
        super();
        tag = builder.tag;
        tagSuffix = builder.tagSuffix;
        scheduleType = builder.scheduleType;
        requestTag = builder.requestTag;
        timeUnit = builder.timeUnit;
        shouldRunOnMainLooper = builder.shouldRunOnMainLooper;
        listener = builder.listener;
    }
    //endregion

    //region Methods --> implements -- Runnable

    @Override
    public void run() {
        // Without a listener a run does nothing. With the main-thread flag the tick is only
        // posted, so it happens later on the UI thread and the executor thread doesn't wait for
        // it.
        if (listener != null) {
            if (shouldRunOnMainLooper) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler
                        .post(() -> listener.scheduledRunnableTick(tag, tagSuffix, this));
            } else {
                listener.scheduledRunnableTick(tag, tagSuffix, this);
            }
        }
    }
    //endregion

    //region Methods --> implements -- ScheduledTask

    @Override
    public void callRunnableScheduledV2() {
        if (listener != null) {
            listener.runnableScheduled(tag, tagSuffix, this);
        }
    }

    @Override
    public void cancel(boolean cancelForcibly) {
        // future is cleared when it had already finished or was cancelled, or when cancel
        // succeeds; otherwise it stays set and the task still counts as scheduled.
        if (isScheduled()) {
            if (isDone() || isCancelled() || future.cancel(cancelForcibly)) {
                future = null;
            }
        }
    }

    @Override
    public boolean isCancelled() {
        // No future means neither cancelled nor done.
        return future != null ? future.isCancelled() : false;
    }

    @Override
    public boolean isDone() {
        return future != null ? future.isDone() : false;
    }

    @Override
    public boolean isScheduled() {
        return future != null;
    }

    @Override
    public void scheduleV2(@NonNull ScheduledExecutorService scheduler, boolean rescheduleIfExists) {
        // Rescheduling here only cancels the current future, interrupting it if it is running.
        // Creating the new one is left to the subclasses, which call this first.
        if (rescheduleIfExists) {
            if (future != null) {
                cancel(true);
            }
        }
    }
    //endregion

    //region Methods --> public
    public void callRunnableScheduled(@NonNull ScheduledExecutorService scheduler) {
        if (listener != null) {
            listener.runnableScheduled(tag, tagSuffix, this);
        }
    }

    @NonNull
    public String getCompleteTag() {
        // Joins tag and suffix with an underscore, so tag "sync" with suffix "7" gives "sync_7"; a
        // null or empty suffix yields the tag alone.
        StringBuilder result = new StringBuilder();
        result.append(getTag());
        String tagSuffix = getTagSuffix();
        if (tagSuffix != null && !tagSuffix.isEmpty()) {
            result.append("_");
            result.append(getTagSuffix());
        }

        return result.toString();
    }
    //endregion

    //region Getters
    public ScheduledRunnableListener getListener() {
        return listener;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public ScheduleType getScheduleType() {
        return scheduleType;
    }

    public String getTag() {
        return tag;
    }

    public String getTagSuffix() {
        return tagSuffix;
    }
    //endregion
}
