/*
 * Ties scheduled tasks to a fragment's lifecycle and its network responses through a
 * ScheduledExecutorActivityV3 host. onCreate reads the task list from the overridable
 * getScheduledRunnableList. onResume schedules the lifecycle tasks and onPause cancels them, each
 * response or error response schedules the matching request tasks keyed by the request's tag, and
 * onDestroy cancels them all. Each call goes through getActivityAs and is skipped when that yields
 * null. Unlike V3, the list is replaced on every onCreate.
 */
package net.caldalor.maksapp.fragment.transparent;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import net.caldalor.maksapp.activity.transparent.ScheduledExecutorActivityV3;
import net.caldalor.maksapp.models.AbstractScheduledTask;

import scheduling.ScheduledRunnableListener;

public class ScheduledExecutorFragmentV4 extends JsonRequestFragment implements ScheduledRunnableListener {

    private List<AbstractScheduledTask> scheduledRunnableList;


    /**
     * Replaces the list unconditionally, even with null, so the value returned at creation is the
     * one that all later calls pass to the host.
     */
    private void fetchScheduledRunnableList() {
        scheduledRunnableList = getScheduledRunnableList();
    }

    public void cancelAllLifeCycleOnResumeRunnables() {
        final ScheduledExecutorActivityV3 scheduledExecutorActivity = getActivityAs(ScheduledExecutorActivityV3.class);

        if (scheduledExecutorActivity != null) {
            scheduledExecutorActivity.cancelAllLifeCycleOnResumeRunnables(scheduledRunnableList);
        }
    }

    public void cancelAllRunnables() {
        final ScheduledExecutorActivityV3 scheduledExecutorActivity = getActivityAs(ScheduledExecutorActivityV3.class);

        if (scheduledExecutorActivity != null) {
            scheduledExecutorActivity.cancelAllRunnables(scheduledRunnableList);
        }
    }

    public List<AbstractScheduledTask> getScheduledRunnableList() {
        return null;
    }

    /**
     * useCurrent is passed through to the host as it is; the lifecycle and response callbacks here
     * always pass true.
     */
    public void scheduleAllLifeCycleOnResumeRunnables(boolean useCurrent) {
        final ScheduledExecutorActivityV3 scheduledExecutorActivity = getActivityAs(ScheduledExecutorActivityV3.class);

        if (scheduledExecutorActivity != null) {
            scheduledExecutorActivity.scheduleAllLifeCycleOnResumeRunnables(scheduledRunnableList, useCurrent);
        }
    }

    /**
     * requestUniqueKey selects which error-response tasks the host schedules; the callers here
     * pass only non-null, non-empty keys.
     */
    public void scheduleAllRequestOnErrorResponseRunnables(String requestUniqueKey, boolean useCurrent) {
        final ScheduledExecutorActivityV3 scheduledExecutorActivity = getActivityAs(ScheduledExecutorActivityV3.class);

        if (scheduledExecutorActivity != null) {
            scheduledExecutorActivity.scheduleAllRequestOnErrorResponseRunnables(scheduledRunnableList, requestUniqueKey, useCurrent);
        }
    }

    public void scheduleAllRequestOnResponseRunnables(String requestUniqueKey, boolean useCurrent) {
        final ScheduledExecutorActivityV3 scheduledExecutorActivity = getActivityAs(ScheduledExecutorActivityV3.class);

        if (scheduledExecutorActivity != null) {
            scheduledExecutorActivity.scheduleAllRequestOnResponseRunnables(scheduledRunnableList, requestUniqueKey, useCurrent);
        }
    }

    @Override
    public void runnableScheduled(String ObjectUniqueKey, String tagTitle, AbstractScheduledTask scheduledRunnable) {
        // Empty by default; subclasses may override
    }

    @Override
    public void scheduledRunnableTick(String ObjectUniqueKey, String tagTitle, AbstractScheduledTask scheduledRunnable) {
        // Empty by default; subclasses may override
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchScheduledRunnableList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and cancels every task, including request tasks that are
        // still pending.
        cancelAllRunnables();
    }

    @Override
    public void onErrorResponse(VolleyError error, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onErrorResponse(error, tag, bodyParams, queryParams);

        // The tag must be the request's unique key as a String, or null; any other type fails
        // this cast with ClassCastException.
        String requestUniqueKey = (String) tag;

        if (requestUniqueKey != null && !requestUniqueKey.isEmpty()) {
            scheduleAllRequestOnErrorResponseRunnables(requestUniqueKey, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so the resume tasks are scheduled only while the fragment is
        // resumed.
        cancelAllLifeCycleOnResumeRunnables();
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        // The same String cast as in onErrorResponse; a null or empty tag schedules nothing.
        String requestUniqueKey = (String) tag;

        if (requestUniqueKey != null && !requestUniqueKey.isEmpty()) {
            scheduleAllRequestOnResponseRunnables(requestUniqueKey, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scheduled on every resume, because onPause cancelled the previous run.
        scheduleAllLifeCycleOnResumeRunnables(true);
    }
}
