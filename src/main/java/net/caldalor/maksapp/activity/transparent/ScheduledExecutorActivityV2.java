/*
 * Keeps one single-thread scheduled executor per task, keyed by the task's complete tag, and
 * starts or stops tasks according to their schedule type. The task list is loaded once in
 * onCreate. After that, adding temporary listeners starts LIFECYCLE_ON_RESUME tasks, a response
 * starts REQUEST_ON_RESPONSE tasks whose request tag matches, and removing listeners shuts the
 * matching executors down. Scheduling a task normally shuts down and replaces its executor, then
 * hands the new one to the task according to its subtype. MANUAL tasks start only through
 * manualScheduleExecutorService.
 */
package net.caldalor.maksapp.activity.transparent;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.caldalor.maksapp.models.AbstractScheduledTask;
import net.caldalor.maksapp.models.DelayedTask;
import net.caldalor.maksapp.models.PeriodicTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import scheduling.ScheduledRunnableListener;

public class ScheduledExecutorActivityV2 extends JsonRequestActivity implements ScheduledRunnableListener {
    /**
     * Stays null until the first createExecutorService call; each tag maps to at most one
     * executor, and shutdownExecutorService removes the entry as it stops it.
     */
    private HashMap<String, ScheduledExecutorService> executorServices;
    /**
     * Set once in onCreate; when getScheduledRunnableList is not overridden it is null, and every
     * loop over it then does nothing.
     */
    private List<AbstractScheduledTask> scheduledRunnableList;

    private void fetchScheduledRunnableList() {
        scheduledRunnableList = getScheduledRunnableList();
    }

    @Override
    public void addActivityTemporaryListeners() {
        super.addActivityTemporaryListeners();
        scheduleExecutorServices(scheduledRunnableList, AbstractScheduledTask.ScheduleType.LIFECYCLE_ON_RESUME);
    }

    /**
     * Reuses the stored executor only when it is still running and recreateIfExist is false;
     * otherwise a new single-thread executor replaces the map entry. The replaced executor is not
     * shut down here, which is why scheduleExecutorService calls shutdownExecutorService first.
     */
    public ScheduledExecutorService createExecutorService(@NonNull String completeTag, boolean recreateIfExist) {
        ScheduledExecutorService executorService = getExecutorService(completeTag);

        if(executorService != null && !executorService.isShutdown() && !executorService.isTerminated() && !recreateIfExist) {
            return executorService;
        }

        if(executorServices == null)
            executorServices = new HashMap<>();

        executorService = Executors.newSingleThreadScheduledExecutor();
        executorServices.put(completeTag, executorService);
        return executorService;
    }

    public ScheduledExecutorService getExecutorService(@NonNull String completeTag) {
        // Lookup is by exact key, whereas getScheduledRunnable matches tags ignoring case.
        return executorServices != null && executorServices.containsKey(completeTag) ? executorServices.get(completeTag) : null;
    }

    public AbstractScheduledTask getScheduledRunnable(@NonNull String completeTag) {
        if(scheduledRunnableList != null) {
            for(AbstractScheduledTask scheduledRunnable : scheduledRunnableList) {
                // The first match wins and case is ignored, so "Sync" finds a task tagged "sync".
                if(scheduledRunnable.getCompleteTag().equalsIgnoreCase(completeTag))
                    return scheduledRunnable;
            }
        }
        return null;
    }

    public boolean isExecutorServiceAlive(@NonNull ScheduledExecutorService executorService) {
        boolean executorServiceAlive = !executorService.isShutdown() && !executorService.isTerminated();
        return executorServiceAlive;
    }

    public boolean isExecutorServiceCreated(@NonNull String completeTag) {
        return getExecutorService(completeTag) != null;
    }

    /**
     * Only MANUAL tasks start here; any other type, or an unknown tag, is ignored. The task always
     * gets a fresh executor.
     */
    public void manualScheduleExecutorService(@NonNull String completeTag) {
        AbstractScheduledTask scheduledRunnable = getScheduledRunnable(completeTag);
        if(scheduledRunnable != null && scheduledRunnable.getScheduleType() == AbstractScheduledTask.ScheduleType.MANUAL) {
            scheduleExecutorService(scheduledRunnable, true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchScheduledRunnableList();
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams,
                           Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);
        // Runs after the base class has handled the response. Only REQUEST_ON_RESPONSE tasks whose
        // request tag matches this response's tag are started.
        scheduleExecutorServices(scheduledRunnableList, AbstractScheduledTask.ScheduleType.REQUEST_ON_RESPONSE, tag);
    }

    @Override
    public void removeActivityPersistantListeners() {
        super.removeActivityPersistantListeners();
        // Request-driven and manual tasks stop with the persistent listeners, while
        // LIFECYCLE_ON_RESUME tasks stop separately with the temporary ones.
        shutdownExecutorServices(scheduledRunnableList, AbstractScheduledTask.ScheduleType.REQUEST_ON_RESPONSE);
        shutdownExecutorServices(scheduledRunnableList, AbstractScheduledTask.ScheduleType.MANUAL);
    }

    @Override
    public void removeActivityTemporaryListeners() {
        super.removeActivityTemporaryListeners();
        shutdownExecutorServices(scheduledRunnableList, AbstractScheduledTask.ScheduleType.LIFECYCLE_ON_RESUME);
    }

    /**
     * With forceCreateNew, or with no executor yet, the old executor is shut down and removed and
     * a new one is created; otherwise the current executor is reused. A PeriodicTask gets
     * scheduleAtFixedRate and a DelayedTask gets schedule; any other subtype receives an executor
     * but nothing is scheduled on it.
     */
    public void scheduleExecutorService(@NonNull AbstractScheduledTask scheduledRunnable, boolean forceCreateNew) {
        final String completeTag = scheduledRunnable.getCompleteTag();
        ScheduledExecutorService executorService = getExecutorService(completeTag);

        if(executorService == null || forceCreateNew) {
            shutdownExecutorService(completeTag);
            executorService = createExecutorService(completeTag, true);
        }

        // A freshly created executor always passes this check; a reused one that has been shut
        // down fails it, and the task is then not scheduled.
        if(executorService != null && isExecutorServiceAlive(executorService)) {
            if (scheduledRunnable instanceof PeriodicTask)
                ((PeriodicTask)scheduledRunnable).scheduleAtFixedRate(executorService);
            else if (scheduledRunnable instanceof DelayedTask)
                ((DelayedTask)scheduledRunnable).schedule(executorService);
        }
    }

    public void scheduleExecutorServices(List<AbstractScheduledTask> scheduledRunnableList, AbstractScheduledTask.ScheduleType scheduleType) {
        // With a null tag, request-driven types never match, so through this overload only
        // LIFECYCLE_ON_RESUME and MANUAL tasks start.
        scheduleExecutorServices(scheduledRunnableList, scheduleType, null);
    }

    public void shutdownExecutorService(@NonNull AbstractScheduledTask scheduledRunnable) {
        shutdownExecutorService(scheduledRunnable.getCompleteTag());
    }

    public void shutdownExecutorServices(List<AbstractScheduledTask> scheduledRunnableList, AbstractScheduledTask.ScheduleType scheduleType) {
        if(scheduledRunnableList != null) {
            for(AbstractScheduledTask scheduledRunnable : scheduledRunnableList) {
                if(scheduledRunnable.getScheduleType() == scheduleType)
                    shutdownExecutorService(scheduledRunnable);
            }
        }
    }

    /**
     * Returns false both when no executor exists for the tag and when it has been shut down.
     */
    public boolean isExecutorServiceAlive(@NonNull String completeTag) {
        ScheduledExecutorService scheduledExecutorService = getExecutorService(completeTag);
        return scheduledExecutorService != null ? isExecutorServiceAlive(scheduledExecutorService) : false;
    }

    public void scheduleExecutorServices(List<AbstractScheduledTask> scheduledRunnableList, AbstractScheduledTask.ScheduleType scheduleType, @Nullable Object volleyTag) {
        if(scheduledRunnableList != null) {
            for(AbstractScheduledTask scheduledRunnable : scheduledRunnableList) {
                if(scheduledRunnable.getScheduleType() == scheduleType) {
                    // LIFECYCLE_ON_RESUME and MANUAL tasks ignore volleyTag. Request-driven tasks
                    // start only when volleyTag is a String that equals the task's non-empty
                    // request tag, ignoring case. For example, a task with request tag "profile"
                    // restarts on a response tagged "PROFILE", but not on "profile/2" or on a null
                    // tag.
                    switch (scheduleType) {
                        case LIFECYCLE_ON_RESUME:
                        case MANUAL:
                            scheduleExecutorService(scheduledRunnable, true);
                            break;
                        case REQUEST_ON_RESPONSE:
                        case REQUEST_ON_ERROR_RESPONSE:
                            if(volleyTag instanceof String) {
                                String requestTag = scheduledRunnable.getRequestTag();
                                if(requestTag != null && !requestTag.isEmpty()) {
                                    if(((String)volleyTag).equalsIgnoreCase(requestTag))
                                        scheduleExecutorService(scheduledRunnable, true);
                                }
                            }
                            break;
                    }
                }
            }
        }
    }

    public void shutdownExecutorService(@NonNull String completeTag) {
        if(executorServices != null) {
            // The entry is removed before shutdownNow, so isExecutorServiceCreated reports false
            // afterwards; an unknown tag does nothing. shutdownNow tries to interrupt a running
            // run and discards queued ones.
            ScheduledExecutorService executorService = executorServices.remove(completeTag);
            if(executorService != null)
                executorService.shutdownNow();
        }
    }

    /**
     * Returns null here, leaving the activity with no tasks unless a subclass overrides it; it is
     * called once, from onCreate.
     */
    public List<AbstractScheduledTask> getScheduledRunnableList() {
        return null;
    }

    @Override
    public void runnableScheduled(String requestTag, String completeTag, AbstractScheduledTask operation) {

    }

    @Override
    public void scheduledRunnableTick(String completeTag, String requestTag, AbstractScheduledTask scheduledRunnable) {

    }
}
