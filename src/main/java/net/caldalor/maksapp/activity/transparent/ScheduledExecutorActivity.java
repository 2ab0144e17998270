/*
 * Runs task configs on single-thread ScheduledExecutorServices, one per tag, tied to the activity
 * lifecycle. The configs are read once in onCreate from getScheduledExecutorsMetadatas, which
 * returns none by default. The methods share three pieces of state: the tag-to-executor map, the
 * list of tags marked running, and the list of tags whose previous executor was found terminated.
 * Configs at TEMPORARY_LISTENERS are scheduled in addActivityTemporaryListeners and shut down in
 * removeActivityTemporaryListeners. MANUAL configs are restarted through
 * manualScheduleExecutorService, and onDestroy forces every executor down.
 */
package net.caldalor.maksapp.activity.transparent;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import net.caldalor.mframework.base.activity.BaseActivity;
import net.caldalor.maksapp.models.ScheduledTaskConfig;

public class ScheduledExecutorActivity extends BaseActivity {

    //region  Variables
    private List<ScheduledTaskConfig> scheduledExecutorMetadataList;
    private final HashMap<String, ScheduledExecutorService> scheduledExecutorServices;
    private final List<String> runningScheduledExecutorTags;
    /**
     * Only ever grows and may hold the same tag more than once; a tag enters it when its old
     * executor is found terminated while being replaced.
     */
    private final List<String> everTerminatedScheduledExecutorTags;
    //endregion

    //region Constructors
    public ScheduledExecutorActivity() {
        scheduledExecutorServices = new HashMap<>();
        runningScheduledExecutorTags = new ArrayList<>();
        everTerminatedScheduledExecutorTags = new ArrayList<>();
    }
    //endregion

    //region Metadata Editing Methods
    @Nullable
    public ScheduledTaskConfig getScheduledExecutorMetadata(List<ScheduledTaskConfig> scheduledExecutorMetadataList, @NonNull String tag) {
        ScheduledTaskConfig scheduledExecutorMetadata = null;
        // Matches tags ignoring case, so "refresh" finds a config tagged "Refresh", and returns
        // the first match or null; the list must not be null and each config must have a non-null
        // tag.
        for (ScheduledTaskConfig currentMetadata : scheduledExecutorMetadataList) {
            String currentMetadataTag = currentMetadata.getTag();
            if (currentMetadataTag.equalsIgnoreCase(tag)) {
                scheduledExecutorMetadata = currentMetadata;
                break;
            }
        }
        return scheduledExecutorMetadata;
    }

    @Nullable
    public List<ScheduledTaskConfig> getScheduledExecutorMetadata(List<ScheduledTaskConfig> scheduledExecutorMetadataList, ScheduledTaskConfig.InitLocation initLocation) {
        // Returns null instead of an empty list when the input is null or nothing matches, so
        // callers check for both.
        List<ScheduledTaskConfig> scheduledExecutorMetadata = null;
        if (scheduledExecutorMetadataList != null) {
            for (ScheduledTaskConfig currentMetadata :
                    scheduledExecutorMetadataList) {
                if (currentMetadata.getInitLocation() == initLocation) {
                    if (scheduledExecutorMetadata == null) {
                        scheduledExecutorMetadata = new ArrayList<>();
                    }
                    scheduledExecutorMetadata.add(currentMetadata);
                }
            }
        }
        return scheduledExecutorMetadata;
    }

    @Nullable
    public List<ScheduledTaskConfig> getScheduledExecutorsMetadatas() {
        // Defaults to no configs; subclasses override this to declare their tasks.
        return null;
    }
    //endregion

    //region Manuel Editing Methods

    public void addScheduledExecutor(HashMap<String, ScheduledExecutorService> scheduledExecutorServices, @NonNull String scheduledExecutorTag, @NonNull ScheduledExecutorService scheduledExecutorService) {
        if (scheduledExecutorServices == null) {
            scheduledExecutorServices = new HashMap<>();
        }
        scheduledExecutorServices.put(scheduledExecutorTag, scheduledExecutorService);
    }

    @Nullable
    public ScheduledExecutorService getScheduledExecutor(HashMap<String, ScheduledExecutorService> scheduledExecutorServices, @NonNull String scheduledExecutorTag) {
        ScheduledExecutorService scheduledExecutorService = null;
        if (scheduledExecutorServices != null) {
            scheduledExecutorService = scheduledExecutorServices.get(scheduledExecutorTag);
        }
        return scheduledExecutorService;
    }

    public void setScheduledExecutorRunning(List<String> runningScheduledExecutorTags, @NonNull String scheduledExecutorTag, boolean isRunning) {
        if (isRunning) {
            if (runningScheduledExecutorTags == null) {
                runningScheduledExecutorTags = new ArrayList<>();
            }
            // No duplicate check here, because scheduleExecutorService tests the running mark
            // before adding; remove drops a single occurrence.
            runningScheduledExecutorTags.add(scheduledExecutorTag);
        } else if (runningScheduledExecutorTags != null) {
            runningScheduledExecutorTags.remove(scheduledExecutorTag);
        }
    }

    public boolean isScheduledExecutorRunning(List<String> runningScheduledExecutorTags, @NonNull String scheduledExecutorTag) {
        boolean isScheduledExecutorRunning = false;
        if (runningScheduledExecutorTags != null) {
            isScheduledExecutorRunning = runningScheduledExecutorTags.contains(scheduledExecutorTag);
        }
        return isScheduledExecutorRunning;
    }

    public void addToEverTerminatedScheduledExecutorTags(List<String> everTerminatedScheduledExecutorTags, @NonNull String scheduledExecutorTag) {
        if (everTerminatedScheduledExecutorTags == null) {
            everTerminatedScheduledExecutorTags = new ArrayList<>();
        }
        everTerminatedScheduledExecutorTags.add(scheduledExecutorTag);
    }

    public boolean isScheduledExecutorEverTerminated(List<String> everTerminatedScheduledExecutorTags, @NonNull String scheduledExecutorTag) {
        boolean isScheduledExecutorEverTerminated = false;
        if (everTerminatedScheduledExecutorTags != null) {
            isScheduledExecutorEverTerminated = everTerminatedScheduledExecutorTags.contains(scheduledExecutorTag);
        }
        return isScheduledExecutorEverTerminated;
    }

    public void initializeExecutorService(HashMap<String, ScheduledExecutorService> scheduledExecutorServices, List<String> everTerminatedScheduledExecutorTags, @NonNull String scheduledExecutorTag) {
        ScheduledExecutorService scheduledExecutorService = getScheduledExecutor(scheduledExecutorServices, scheduledExecutorTag);
        if (scheduledExecutorService != null) {
            // isTerminated is true only after shutdown and once any running task has ended, so a
            // tag that was shut down and has fully stopped is recorded here, and one still
            // finishing a task is not.
            if (scheduledExecutorService.isTerminated()) {
                addToEverTerminatedScheduledExecutorTags(everTerminatedScheduledExecutorTags, scheduledExecutorTag);
            }
        }
        // The map entry is always replaced by a new executor, whether or not one existed, so each
        // scheduling runs on a fresh thread; the old executor is not shut down here.
        addScheduledExecutor(scheduledExecutorServices, scheduledExecutorTag, Executors.newSingleThreadScheduledExecutor());
    }

    public void shutDownExecutorService(HashMap<String, ScheduledExecutorService> scheduledExecutorServices, @NonNull String scheduledExecutorTag) {
        if (scheduledExecutorServices != null) {
            ScheduledExecutorService scheduledExecutorService = getScheduledExecutor(scheduledExecutorServices, scheduledExecutorTag);
            if (scheduledExecutorService != null) {
                // Clearing the running mark lets the next scheduleExecutorService call for this
                // tag pass its running check.
                setScheduledExecutorRunning(runningScheduledExecutorTags, scheduledExecutorTag, false);
                // shutdown lets a task already running finish and accepts no new ones; by default,
                // pending periodic runs are cancelled while a pending one-shot delayed task still
                // runs.
                scheduledExecutorService.shutdown();
            }
        }
    }
    //endregion

    //region Controlling Methods
    public void scheduleExecutorService(List<ScheduledTaskConfig> scheduledExecutorMetadataList, HashMap<String, ScheduledExecutorService> scheduledExecutorServices, List<String> everTerminatedScheduledExecutorTags, List<String> runningScheduledExecutorTags, boolean shouldAllowToScheduleEvenItsRunning, @NonNull String scheduledExecutorTag) {
        ScheduledTaskConfig scheduledExecutorMetadata = getScheduledExecutorMetadata(scheduledExecutorMetadataList, scheduledExecutorTag);
        // Nothing happens without a matching config or when the flag is false, and the running
        // check below applies either way.
        if (scheduledExecutorMetadata != null && shouldAllowToScheduleEvenItsRunning) {
            Objects.toString(scheduledExecutorServices);
            initializeExecutorService(scheduledExecutorServices, everTerminatedScheduledExecutorTags, scheduledExecutorTag);
            Objects.toString(scheduledExecutorServices);
            ScheduledExecutorService scheduledExecutorService = getScheduledExecutor(scheduledExecutorServices, scheduledExecutorTag);
            // The executor was just created, so the shutdown and terminated checks pass and the
            // running mark decides; the tag is marked running before its task is submitted.
            if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown() && !scheduledExecutorService.isTerminated() && !isScheduledExecutorRunning(runningScheduledExecutorTags, scheduledExecutorTag)) {
                setScheduledExecutorRunning(runningScheduledExecutorTags, scheduledExecutorTag, true);
                long initialDelay = scheduledExecutorMetadata.getInitialDelay();
                // Example: a config with initial delay 5 whose tag was terminated before and which
                // sets the overwrite flag starts at delay 0, so a restarted task runs at once;
                // otherwise the configured delay is kept.
                if (isScheduledExecutorEverTerminated(everTerminatedScheduledExecutorTags, scheduledExecutorTag) && scheduledExecutorMetadata.isShouldOverwriteDelayAfterTerminating()) {
                    initialDelay = 0;
                }
                // ONCE runs the runnable a single time after the delay, and REPEATING uses
                // scheduleAtFixedRate with the config's period, both in the config's time unit.
                switch (scheduledExecutorMetadata.getExecutorType()) {
                    case ONCE:
                        scheduledExecutorService.schedule(scheduledExecutorMetadata.getRunnable(), initialDelay, scheduledExecutorMetadata.getTimeUnit());
                        break;
                    case REPEATING:
                        scheduledExecutorService.scheduleAtFixedRate(scheduledExecutorMetadata.getRunnable(), initialDelay, scheduledExecutorMetadata.getPeriod(), scheduledExecutorMetadata.getTimeUnit());
                        break;
                }
            }
        }
    }

    public void manualScheduleExecutorService(List<ScheduledTaskConfig> scheduledExecutorMetadataList, HashMap<String, ScheduledExecutorService> scheduledExecutorServices, List<String> everTerminatedScheduledExecutorTags, List<String> runningScheduledExecutorTags, @NonNull String scheduledExecutorTag) {
        ScheduledTaskConfig scheduledExecutorMetadata = getScheduledExecutorMetadata(scheduledExecutorMetadataList, scheduledExecutorTag);
        // Only MANUAL configs restart here; shutting down first clears the running mark, so the
        // reschedule is not blocked.
        if (scheduledExecutorMetadata != null && scheduledExecutorMetadata.getInitLocation() == ScheduledTaskConfig.InitLocation.MANUAL) {
            shutDownExecutorService(scheduledExecutorServices, scheduledExecutorTag);
            scheduleExecutorService(scheduledExecutorMetadataList, scheduledExecutorServices, everTerminatedScheduledExecutorTags, runningScheduledExecutorTags, true, scheduledExecutorTag);
        }
    }

    //endregion

    //region Delegate Controlling Methods
    @Override
    public void addActivityTemporaryListeners() {
        super.addActivityTemporaryListeners();
        // Selects configs placed at TEMPORARY_LISTENERS; a null config list, as before onCreate or
        // when no configs exist, yields null and the loop is skipped.
        List<ScheduledTaskConfig> scheduledExecutorMetadataListForTemporaryListeners = getScheduledExecutorMetadata(scheduledExecutorMetadataList, ScheduledTaskConfig.InitLocation.TEMPORARY_LISTENERS);
        if (scheduledExecutorMetadataListForTemporaryListeners != null && !scheduledExecutorMetadataListForTemporaryListeners.isEmpty()) {
            for (ScheduledTaskConfig currentExecutorMetadata : scheduledExecutorMetadataListForTemporaryListeners) {
                scheduleExecutorService(scheduledExecutorMetadataList, scheduledExecutorServices, everTerminatedScheduledExecutorTags, runningScheduledExecutorTags, true, currentExecutorMetadata.getTag());
            }
        }
    }

    @Override
    public void removeActivityTemporaryListeners() {
        super.removeActivityTemporaryListeners();
        List<ScheduledTaskConfig> scheduledExecutorMetadataListForTemporaryListeners = getScheduledExecutorMetadata(scheduledExecutorMetadataList, ScheduledTaskConfig.InitLocation.TEMPORARY_LISTENERS);
        if (scheduledExecutorMetadataListForTemporaryListeners != null && !scheduledExecutorMetadataListForTemporaryListeners.isEmpty()) {
            for (ScheduledTaskConfig currentExecutorMetadata : scheduledExecutorMetadataListForTemporaryListeners) {
                // Executors stay in the map after shutdown and are replaced on the next add.
                shutDownExecutorService(scheduledExecutorServices, currentExecutorMetadata.getTag());
            }
        }
    }
    //endregion

    //region Android Lifecycle

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config list is read only here, so anything getScheduledExecutorsMetadatas would
        // return later is not picked up, and the list stays null when the subclass supplies none.
        scheduledExecutorMetadataList = getScheduledExecutorsMetadatas();
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts running tasks and discards queued ones for every executor in the
        // map, including ones already shut down, before super.onDestroy runs.
        for (ScheduledExecutorService scheduledExecutorService : scheduledExecutorServices.values()) {
            scheduledExecutorService.shutdownNow();
        }
        super.onDestroy();
    }

    //endregion
}
