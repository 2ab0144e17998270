/*
 * Runs one-time housekeeping when the activity is created and refreshes the visible content
 * whenever the whole app returns to the foreground. doBatchJobs prunes old selected matches, voted
 * matches and TV items from their stores, counts launches per app version, and queues a
 * streak-game app-open request. The activity observes the process lifecycle between
 * addActivityPersistantListeners and removeActivityPersistantListeners, and on each process resume
 * refetches data for the fragment in the navigation-drawer container. A first launch of a version
 * with no team selected starts team selection when the app allows it.
 */
package net.caldalor.maksapp.activity.dedicated;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.net.ApiManager;
import preferences.LaunchPreferences;
import queue.RequestQueueManager;
import request.ApiRequest;
import net.caldalor.maksapp.fragment.dedicated.front.JsonRequestTabLayoutFragment;
import net.caldalor.maksapp.fragment.front.tablayout.SelectedTeamTabLayoutFragment;
import net.caldalor.maksapp.fragment.transparent.JsonRequestFragment;
import net.caldalor.maksapp.helpers.AnalyticsHelper;
import net.caldalor.maksapp.helpers.AppPackageInfo;
import net.caldalor.maksapp.helpers.SelectedMatchesManager;
import net.caldalor.maksapp.helpers.StreakGameNotifier;
import net.caldalor.maksapp.helpers.TeamFollowManager;
import net.caldalor.maksapp.helpers.TodayOnTvStore;
import net.caldalor.maksapp.helpers.VotedMatchesStore;

public abstract class BatchJobActivity extends AdmostActivity implements LifecycleEventObserver {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after the whole superclass onCreate chain, including the ad setup.
        doBatchJobs();
    }

    private void cleanOldSelectedLiveScoreMatches() {
        SelectedMatchesManager.getInstance().removeOldMatches();
    }

    private void cleanOldSelectedTvPrograms() {
        TodayOnTvStore.getInstance().removeExpiredItems();
    }

    private void cleanOldVotedMatches() {
        VotedMatchesStore.getInstance().removeExpiredItems();
    }

    /**
     * Counts the day's open for the streak game; the answer comes back to AnalyticsHelper.
     */
    private void sendStreakGameAppOpenEvent() {
        ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest(
                "PostStreakGameAppOpenEvent", StreakGameNotifier.buildParams(), AnalyticsHelper.getInstance());
        RequestQueueManager.getInstance().add(request);
    }

    /**
     * The counter is stored as a string under the version name, so each new version starts again
     * from the default "0". launcherCounter sees the value before it is incremented: a stored "0"
     * counts as a first launch, then "1" is written back.
     */
    private void processLaunchCounter() {
        final String appVersion = getAppVersionName();

        if (appVersion != null && !appVersion.isEmpty()) {
            LaunchPreferences preferences = LaunchPreferences.getInstance();

            if (preferences != null) {
                // Read through getCurrentLaunchCounter, which looks up the version name again.
                int counterPreference = getCurrentLaunchCounter();
                launcherCounter(appVersion, counterPreference);
                counterPreference += 1;

                preferences.putString(appVersion, String.valueOf(counterPreference), 0);
            }
        }
    }

    @Override
    public void addActivityPersistantListeners() {
        super.addActivityPersistantListeners();
        // Observing ProcessLifecycleOwner means ON_RESUME arrives when the app as a whole comes to
        // the foreground, not for this activity alone.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Called once per onCreate, so it runs again whenever the activity is recreated.
     */
    public void doBatchJobs() {
        cleanOldSelectedLiveScoreMatches();
        cleanOldVotedMatches();
        cleanOldSelectedTvPrograms();
        processLaunchCounter();
        sendStreakGameAppOpenEvent();
    }

    /**
     * Returns null if the package manager cannot find this package.
     */
    public String getAppVersionName() {
        PackageManager manager = getPackageManager();
        String packageName = getPackageName();

        String versionName;
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
        return versionName;
    }

    /**
     * Parses the stored string with Integer.parseInt, so the value must be a plain integer; a
     * missing entry gives 0.
     */
    public int getCurrentLaunchCounter() {
        Integer counter = null;
        String appVersion = getAppVersionName();

        if (appVersion != null) {
            String counterStr = LaunchPreferences.getInstance().getString(appVersion, "0");
            counter = Integer.parseInt(counterStr);
        }

        return counter;
    }

    public void launcherCounter(@NonNull String version, int counter) {
        // Only a count of 0 acts; later launches of the same version do nothing here.
        boolean isFirstLaunch = counter == 0;
        if (isFirstLaunch) {
            TeamFollowManager followManager = TeamFollowManager.getInstance();

            boolean hasSelectedTeam = followManager.hasSelectedTeam();

            // Team selection starts only if no team is followed yet and the app allows team
            // selection.
            if (!hasSelectedTeam && AppPackageInfo.getInstance().isTeamSelectionAvailable()) {
                SelectedTeamTabLayoutFragment.startTeamSelectProcess(this);
            }
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Other process events are ignored.
        if (event == Lifecycle.Event.ON_RESUME) {
            refreshContent();
        }
    }

    private void refreshContent() {

        Fragment fragment = getCurrentFragment(NavDrawerLayoutActivity.FRAGMENT_CONTAINER_LAYOUT_RES_ID);

        if (fragment != null) {

            if (fragment instanceof JsonRequestTabLayoutFragment) {
                JsonRequestTabLayoutFragment requestTabLayoutFragment = ((JsonRequestTabLayoutFragment) fragment);
                // The predicate accepts every fragment, so every allowed tab refetches.
                requestTabLayoutFragment.fetchAllAllowedFragmentsData(parameterFragment -> true);
            } else if (fragment instanceof JsonRequestFragment) {
                JsonRequestFragment requestFragment = ((JsonRequestFragment) fragment);
                requestFragment.fetchFragmentData();
            }
        }
    }

    @Override
    public void removeActivityPersistantListeners() {
        super.removeActivityPersistantListeners();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }
}
