/*
 * Contract for tasks placed on a ScheduledExecutorService: schedule or reschedule, cancel, query
 * state, and notify a listener after scheduling.
 */
package net.caldalor.maksapp.models;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;

public interface ScheduledTask {

    void callRunnableScheduledV2();

    void cancel(boolean mayInterruptIfRunning);

    boolean isCancelled();

    boolean isDone();

    boolean isScheduled();

    void scheduleV2(@NonNull ScheduledExecutorService scheduler, boolean rescheduleIfExists);

}
