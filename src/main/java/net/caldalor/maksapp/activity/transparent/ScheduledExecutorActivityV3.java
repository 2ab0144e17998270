/*
 * Runs every task on one shared single-thread scheduled executor, which is created on first use
 * and shut down in onDestroy. Tasks are loaded in onCreate. onResume schedules LIFECYCLE_ON_RESUME
 * tasks and onPause cancels them. Response and error callbacks schedule REQUEST_ON_RESPONSE or
 * REQUEST_ON_ERROR_RESPONSE tasks whose request tag matches the response tag. Because the executor
 * is shared, stopping a group of tasks cancels each task rather than the executor.
 */
package net.caldalor.maksapp.activity.transparent;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;

import net.caldalor.maksapp.models.AbstractScheduledTask;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import scheduling.ScheduledRunnableListener;

public class ScheduledExecutorActivityV3 extends JsonRequestActivity implements ScheduledRunnableListener {
    /**
     * Shared by all tasks, so their runs execute one after another on a single thread; created by
     * initializeScheduledExecutorService.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private List<AbstractScheduledTask> scheduledRunnableList;

    /**
     * Cancels through each task, since shutting down the shared executor would also stop tasks of
     * other types.
     */
    private void cancelRunnablesForType(List<AbstractScheduledTask> scheduledRunnableList, AbstractScheduledTask.ScheduleType scheduleType) {
        if(scheduledRunnableList != null && !scheduledRunnableList.isEmpty()) {
            for(AbstractScheduledTask scheduledRunnable : scheduledRunnableList) {
                if(scheduledRunnable.getScheduleType() == scheduleType)
                    scheduledRunnable.cancel(true);
            }
        }
    }

    private void fetchScheduledRunnableList() {
        scheduledRunnableList = getScheduledRunnableList();
    }

    /**
     * When present, params[0] must be the String tag of the finished request; LIFECYCLE_ON_RESUME
     * and MANUAL tasks ignore params. A request-driven task is scheduled only if its non-empty
     * request tag equals that tag ignoring case, so request tag "orders" matches "ORDERS".
     */
    private void scheduleRunnable(@NonNull AbstractScheduledTask scheduledRunnable, boolean obligatory, Object ...params) {
        initializeScheduledExecutorService();

        AbstractScheduledTask.ScheduleType scheduleType = scheduledRunnable.getScheduleType();
        switch (scheduleType) {
            case LIFECYCLE_ON_RESUME:
            case MANUAL:
                scheduledRunnable.scheduleV2(scheduledExecutorService, obligatory);
                break;
            case REQUEST_ON_RESPONSE:
            case REQUEST_ON_ERROR_RESPONSE:
                String requestTag = scheduledRunnable.getRequestTag();
                if(requestTag != null && !requestTag.isEmpty() && params.length > 0) {
                    String volleyTag = (String)params[0];
                    if(volleyTag != null && requestTag.equalsIgnoreCase(volleyTag))
                        scheduledRunnable.scheduleV2(scheduledExecutorService, obligatory);
                }
                break;
        }
    }

    private void scheduleRunnablesForType(List<AbstractScheduledTask> scheduledRunnableList, AbstractScheduledTask.ScheduleType scheduleType, boolean obligatory, Object ...params) {
        if(scheduledRunnableList != null && !scheduledRunnableList.isEmpty()) {
            for(AbstractScheduledTask scheduledRunnable : scheduledRunnableList) {
                if(scheduledRunnable.getScheduleType() == scheduleType)
                    scheduleRunnable(scheduledRunnable, obligatory, params);
            }
        }
    }

    private void shutdownScheduledExecutorService() {
        if(scheduledExecutorService != null)
            scheduledExecutorService.shutdownNow();
    }

    public void cancelAllLifeCycleOnResumeRunnables(List<AbstractScheduledTask> scheduledRunnableList) {
        cancelRunnablesForType(scheduledRunnableList, AbstractScheduledTask.ScheduleType.LIFECYCLE_ON_RESUME);
    }

    /**
     * Goes through every ScheduleType, so each task in the list is cancelled once, whatever its
     * type.
     */
    public void cancelAllRunnables(List<AbstractScheduledTask> scheduledRunnableList) {
        for(AbstractScheduledTask.ScheduleType scheduleType : AbstractScheduledTask.ScheduleType.values()) {
            cancelRunnablesForType(scheduledRunnableList, scheduleType);
        }
    }

    public void initializeScheduledExecutorService() {
        // The null check keeps one executor for the activity's lifetime instead of creating one
        // per schedule call.
        if(scheduledExecutorService == null)
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchScheduledRunnableList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tasks are cancelled first, then the shared executor is stopped with shutdownNow, which
        // also discards anything still queued.
        cancelAllRunnables(scheduledRunnableList);
        shutdownScheduledExecutorService();
    }

    @Override
    public void onErrorResponse(VolleyError error, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onErrorResponse(error, tag, bodyParams, queryParams);
        // A null or empty tag schedules nothing; a tag that matches starts only
        // REQUEST_ON_ERROR_RESPONSE tasks.
        String volleyTag = (String)tag;
        if(volleyTag != null && !volleyTag.isEmpty())
            scheduleAllRequestOnErrorResponseRunnables(scheduledRunnableList, volleyTag, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so LIFECYCLE_ON_RESUME tasks run only while the activity is resumed
        // and are scheduled again on each resume.
        cancelAllLifeCycleOnResumeRunnables(scheduledRunnableList);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);
        // Follows the same tag rule as onErrorResponse, but only REQUEST_ON_RESPONSE tasks are
        // considered.
        String volleyTag = (String)tag;
        if(volleyTag != null && !volleyTag.isEmpty())
            scheduleAllRequestOnResponseRunnables(scheduledRunnableList, volleyTag, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleAllLifeCycleOnResumeRunnables(scheduledRunnableList, true);
    }

    public void scheduleAllLifeCycleOnResumeRunnables(List<AbstractScheduledTask> scheduledRunnableList, boolean obligatory) {
        scheduleRunnablesForType(scheduledRunnableList, AbstractScheduledTask.ScheduleType.LIFECYCLE_ON_RESUME, obligatory);
    }

    public void scheduleAllRequestOnErrorResponseRunnables(List<AbstractScheduledTask> scheduledRunnableList, String volleyTag, boolean obligatory) {
        scheduleRunnablesForType(scheduledRunnableList, AbstractScheduledTask.ScheduleType.REQUEST_ON_ERROR_RESPONSE, obligatory, volleyTag);
    }

    public void scheduleAllRequestOnResponseRunnables(List<AbstractScheduledTask> scheduledRunnableList, String volleyTag, boolean obligatory) {
        scheduleRunnablesForType(scheduledRunnableList, AbstractScheduledTask.ScheduleType.REQUEST_ON_RESPONSE, obligatory, volleyTag);
    }

    /**
     * Returns null here, so the activity manages no tasks unless a subclass overrides it; it is
     * read once, in onCreate.
     */
    public List<AbstractScheduledTask> getScheduledRunnableList() { return null; }

    /**
     * These listener callbacks are empty here; subclasses can override them to react to scheduling
     * and ticks.
     */
    @Override
    public void runnableScheduled(String requestTag, String completeTag, AbstractScheduledTask operation) {

    }

    @Override
    public void scheduledRunnableTick(String completeTag, String requestTag, AbstractScheduledTask scheduledRunnable) {

    }
}
