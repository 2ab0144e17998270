/*
 * Bridges a request fragment to a host activity that runs scheduled tasks. The task list is read
 * in onCreate from getScheduledRunnableList, which returns null here so that subclasses supply it.
 * Each schedule or shutdown call forwards that list and a ScheduleType to the host when
 * getActivityAs yields a ScheduledExecutorActivityV2, and does nothing otherwise. Resume-type
 * tasks start when temporary listeners are added and stop when those listeners are removed.
 * Response-type tasks start on each response and stop only when the persistent listeners are
 * removed.
 */
package net.caldalor.maksapp.fragment.transparent;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import net.caldalor.maksapp.activity.transparent.ScheduledExecutorActivityV2;
import net.caldalor.maksapp.models.AbstractScheduledTask;

import scheduling.ScheduledRunnableListener;

public class ScheduledExecutorFragmentV3 extends JsonRequestFragment implements ScheduledRunnableListener {

    /**
     * Shared by every schedule and shutdown call, so the host always receives the same list that
     * was fetched at creation.
     */
    private List<AbstractScheduledTask> scheduledRunnableList;


    /**
     * Re-reads the list only while it is null or empty, so a non-empty list kept from an earlier
     * onCreate is not replaced.
     */
    private void fetchScheduledRunnableList() {
        if (scheduledRunnableList == null || scheduledRunnableList.isEmpty()) {
            scheduledRunnableList = getScheduledRunnableList();
        }
    }

    @Override
    public void addFragmentTemporaryListeners() {
        super.addFragmentTemporaryListeners();
        scheduleExecutorServices(AbstractScheduledTask.ScheduleType.LIFECYCLE_ON_RESUME);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchScheduledRunnableList();
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);
        // The tag from the request is forwarded unchanged along with the response-type tasks.
        scheduleExecutorServices(AbstractScheduledTask.ScheduleType.REQUEST_ON_RESPONSE, tag);
    }

    @Override
    public void removeFragmentPersistantListeners() {
        super.removeFragmentPersistantListeners();
        shutdownExecutorServices(AbstractScheduledTask.ScheduleType.REQUEST_ON_RESPONSE);
    }

    @Override
    public void removeFragmentTemporaryListeners() {
        super.removeFragmentTemporaryListeners();
        shutdownExecutorServices(AbstractScheduledTask.ScheduleType.LIFECYCLE_ON_RESUME);
    }

    @Override
    public void runnableScheduled(String ObjectUniqueKey, String tagTitle, AbstractScheduledTask scheduledRunnable) {
        // Empty by default; subclasses may override
    }

    @Override
    public void scheduledRunnableTick(String ObjectUniqueKey, String tagTitle, AbstractScheduledTask scheduledRunnable) {
        // Empty by default; subclasses may override
    }

    /**
     * The extra is handed to the host as it is; when getActivityAs yields null, nothing is
     * scheduled and no error is raised.
     */
    public void scheduleExecutorServices(AbstractScheduledTask.ScheduleType scheduleType, @Nullable Object extra) {
        final ScheduledExecutorActivityV2 scheduledExecutorActivity = getActivityAs(ScheduledExecutorActivityV2.class);

        if (scheduledExecutorActivity != null) {
            scheduledExecutorActivity.scheduleExecutorServices(scheduledRunnableList, scheduleType, extra);
        }
    }

    /**
     * Shutdown is scoped by type, so stopping resume tasks leaves response tasks running and the
     * other way round.
     */
    public void shutdownExecutorServices(AbstractScheduledTask.ScheduleType scheduleType) {
        final ScheduledExecutorActivityV2 scheduledExecutorActivity = getActivityAs(ScheduledExecutorActivityV2.class);

        if (scheduledExecutorActivity != null) {
            scheduledExecutorActivity.shutdownExecutorServices(scheduledRunnableList, scheduleType);
        }
    }

    /**
     * Overload for schedule types that carry no extra, the same as passing null.
     */
    public void scheduleExecutorServices(AbstractScheduledTask.ScheduleType scheduleType) {
        scheduleExecutorServices(scheduleType, null);
    }

    /**
     * Hook for subclasses; unless it is overridden, this null is the list passed to the host.
     */
    public List<AbstractScheduledTask> getScheduledRunnableList() {
        return null;
    }
}
