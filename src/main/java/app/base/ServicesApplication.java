/*
 * Runs the core startup from onCreate through the overridable initialize. AppInitializer.init runs
 * first, then Firebase Analytics, FirebaseDatabaseManager, RemoteConfigManager and
 * FirebaseIdManager, in that order. A subclass that overrides initialize without calling
 * super.initialize skips this whole sequence.
 */
package app.base;

import android.content.res.Resources;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.caldalor.maksapp.helpers.FirebaseIdManager;
import net.caldalor.maksapp.manager.FirebaseDatabaseManager;
import net.caldalor.maksapp.manager.RemoteConfigManager;

import app.startup.AppInitializer;

public abstract class ServicesApplication extends BaseApplication {

    public final void initCore() {
        AppInitializer.init(this);
        initServices();
    }

    public final void initAnalytics() {
        final FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this.getApplicationContext());
        // 180000 milliseconds is a three-minute session timeout.
        instance.setSessionTimeoutDuration(180000L);
    }

    public final void applyTheme() {
        RemoteConfigManager.initialize(2132148231);
    }

    public final void initResources() {
        final Resources resources = getResources();
        if (resources != null) {
            FirebaseDatabaseManager.initialize(resources);
        }
    }

    public final void initServices() {
        initAnalytics();
        initResources();
        applyTheme();
        final FirebaseIdManager firebaseIdManager = FirebaseIdManager.getInstance();
        // FirebaseIdManager is set up only when getInstance returns an instance; otherwise this
        // step does nothing.
        if (firebaseIdManager != null) {
            firebaseIdManager.init(getApplicationContext());
        }
    }

    public void initialize(){
        initCore();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        this.initialize();
    }
}
