/*
 * Schedules tasks for this fragment through the host ScheduledExecutorActivity. The fragment holds
 * four pieces of state: executors by tag, tags ever terminated, running tags and task configs. It
 * passes these collections to the activity, which does the work on them. Configs are loaded in
 * onActivityCreated from getScheduledExecutorsMetadatas. Tasks whose init location is
 * TEMPORARY_LISTENERS are scheduled when temporary listeners are added and shut down when those
 * listeners are removed. When getActivityAs returns null, every operation does nothing.
 */
package net.caldalor.maksapp.fragment.transparent;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import net.caldalor.maksapp.activity.transparent.ScheduledExecutorActivity;
import net.caldalor.maksapp.models.ScheduledTaskConfig;

public class ScheduledExecutorFragmentV2 extends EmptyTransparentFragment {

    @NonNull
    private final HashMap<String, ScheduledExecutorService> scheduledExecutorServices = new HashMap<>();

    @NonNull
    private final List<String> everTerminatedScheduledExecutorTags = new ArrayList<>();
    @NonNull
    private final List<String> runningScheduledExecutorTags = new ArrayList<>();

    /**
     * Replaced in onActivityCreated; until then it is empty. It becomes null when
     * getScheduledExecutorsMetadatas returns its default.
     */
    private List<ScheduledTaskConfig> scheduledExecutorMetadataList = new ArrayList<>();

    /**
     * Each private helper below finds the host activity and passes it this fragment's collection.
     * When the activity is not available, they return null or false, or do nothing.
     */
    private void addScheduledExecutor(@NonNull String pTag, @NonNull ScheduledExecutorService pScheduledExecutorService) {
        ScheduledExecutorActivity activity = getActivityAs(ScheduledExecutorActivity.class);
        if (activity != null) {
            activity.addScheduledExecutor(scheduledExecutorServices, pTag, pScheduledExecutorService);
        }
    }

    private void addToEverTerminatedScheduledExecutorTags(@NonNull String pExecutorTag) {
        ScheduledExecutorActivity activity = getActivityAs(ScheduledExecutorActivity.class);
        if (activity != null) {
            activity.addToEverTerminatedScheduledExecutorTags(everTerminatedScheduledExecutorTags, pExecutorTag);
        }
    }

    @Nullable
    private ScheduledExecutorService getScheduledExecutor(@NonNull String pTag) {
        ScheduledExecutorActivity activity = getActivityAs(ScheduledExecutorActivity.class);
        return activity != null ? activity.getScheduledExecutor(scheduledExecutorServices, pTag) : null;
    }

    @Nullable
    private ScheduledTaskConfig getScheduledExecutorMetadata(@NonNull String pTag) {
        ScheduledExecutorActivity activity = getActivityAs(ScheduledExecutorActivity.class);
        return activity != null ? activity.getScheduledExecutorMetadata(scheduledExecutorMetadataList, pTag) : null;
    }

    private void initializeExecutorService(@NonNull String pTag) {
        ScheduledExecutorActivity activity = getActivityAs(ScheduledExecutorActivity.class);
        if (activity != null) {
            activity.initializeExecutorService(scheduledExecutorServices, everTerminatedScheduledExecutorTags, pTag);
        }
    }

    private boolean isScheduledExecutorEverTerminated(@NonNull String pTag) {
        ScheduledExecutorActivity activity = getActivityAs(ScheduledExecutorActivity.class);
        return activity != null && activity.isScheduledExecutorEverTerminated(everTerminatedScheduledExecutorTags, pTag);
    }

    private boolean isScheduledExecutorRunning(@NonNull String pTag) {
        ScheduledExecutorActivity activity = getActivityAs(ScheduledExecutorActivity.class);
        return activity != null && activity.isScheduledExecutorRunning(runningScheduledExecutorTags, pTag);
    }

    private void setScheduledExecutorRunning(@NonNull String pTag, boolean pEnabled) {
        ScheduledExecutorActivity activity = getActivityAs(ScheduledExecutorActivity.class);
        if (activity != null) {
            activity.setScheduledExecutorRunning(runningScheduledExecutorTags, pTag, pEnabled);
        }
    }

    @Override
    public void addFragmentTemporaryListeners() {
        super.addFragmentTemporaryListeners();
        // Uses the InitLocation overload, so only configs marked for temporary listeners are
        // started here.
        List<ScheduledTaskConfig> temporaryMetadataList = getScheduledExecutorMetadata(ScheduledTaskConfig.InitLocation.TEMPORARY_LISTENERS);
        if (temporaryMetadataList != null && !temporaryMetadataList.isEmpty()) {
            for (ScheduledTaskConfig metadata : temporaryMetadataList) {
                scheduleExecutorService(metadata.getTag());
            }
        }
    }

    /**
     * Unlike scheduleExecutorService, it looks up no config and computes no visibility flag here;
     * the activity gets all four collections.
     */
    public void manualScheduleExecutorService(@NonNull String pTag) {
        ScheduledExecutorActivity activity = getActivityAs(ScheduledExecutorActivity.class);
        if (activity != null) {
            activity.manualScheduleExecutorService(scheduledExecutorMetadataList, scheduledExecutorServices, everTerminatedScheduledExecutorTags, runningScheduledExecutorTags, pTag);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before any scheduling, since every lookup by tag or by location reads this
        // list.
        scheduledExecutorMetadataList = getScheduledExecutorsMetadatas();
    }

    @Override
    public void removeFragmentTemporaryListeners() {
        super.removeFragmentTemporaryListeners();
        List<ScheduledTaskConfig> temporaryMetadataList = getScheduledExecutorMetadata(ScheduledTaskConfig.InitLocation.TEMPORARY_LISTENERS);
        if (temporaryMetadataList != null && !temporaryMetadataList.isEmpty()) {
            for (ScheduledTaskConfig metadata : temporaryMetadataList) {
                shutDownExecutorService(metadata.getTag());
            }
        }
    }

    /**
     * A tag with no config is ignored.
     */
    public void scheduleExecutorService(@NonNull String pTag) {
        ScheduledExecutorActivity activity = getActivityAs(ScheduledExecutorActivity.class);
        if (activity != null) {
            ScheduledTaskConfig metadata = getScheduledExecutorMetadata(pTag);
            if (metadata != null) {
                // True when the config does not ask for a hidden check, or when the fragment is
                // visible. A config with the check on and a hidden fragment gives false.
                boolean allowsUseButContextVisible = !metadata.isShouldCheckIfFragmentHidden() || !isHidden();
                activity.scheduleExecutorService(scheduledExecutorMetadataList, scheduledExecutorServices, everTerminatedScheduledExecutorTags, runningScheduledExecutorTags, allowsUseButContextVisible, pTag);
            }
        }
    }

    public void shutDownExecutorService(@NonNull String pTag) {
        ScheduledExecutorActivity activity = getActivityAs(ScheduledExecutorActivity.class);
        if (activity != null) {
            // Looks the executor up in this fragment's map. It is marked not running before
            // shutdown(), which starts no new tasks. The executor stays in the map.
            ExecutorService executorService = activity.getScheduledExecutor(scheduledExecutorServices, pTag);
            if (executorService != null) {
                activity.setScheduledExecutorRunning(runningScheduledExecutorTags, pTag, false);
                executorService.shutdown();
            }
        }
    }

    @Nullable
    private List<ScheduledTaskConfig> getScheduledExecutorMetadata(ScheduledTaskConfig.InitLocation pInitLocation) {
        ScheduledExecutorActivity activity = getActivityAs(ScheduledExecutorActivity.class);
        return activity != null ? activity.getScheduledExecutorMetadata(scheduledExecutorMetadataList, pInitLocation) : null;
    }

    @Nullable
    public List<ScheduledTaskConfig> getScheduledExecutorsMetadatas() {
        // Hook for subclasses to supply their task configs; the default is null.
        return null;
    }

}
