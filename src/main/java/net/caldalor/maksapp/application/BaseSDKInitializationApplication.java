/*
 * Runs third-party SDK setup after the internal structures: onCreate calls the parent onCreate
 * first and then initializeSDKS. That method sets up Firebase in order (helper, analytics,
 * realtime database, remote config, then RemoteDataHelper), followed by Fresco and MemberHelper.
 * Subclasses extend it by overriding. The four abstract getters are redeclared, so a concrete
 * application must implement them.
 */
package net.caldalor.maksapp.application;

import android.content.res.Resources;

import c1.FirebaseHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.analytics.FirebaseAnalytics;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.helpers.MemberHelper;
import net.caldalor.maksapp.helpers.RemoteDataHelper;
import net.caldalor.maksapp.manager.RealtimeDatabaseManager;
import net.caldalor.maksapp.manager.RemoteConfigManager;

/**
 * Initializes the third-party SDKs on creation, after the internal structures.
 */
public abstract class BaseSDKInitializationApplication extends BaseInternalStructuresInitilizationApplication {


    private void initializeFirebaseAnalytics() {
        // The argument is 3 * 60 * 1000 = 180000.
        FirebaseAnalytics.getInstance(getApplicationContext()).c(3 *
                60 * 1000);
    }

    private void initializeFirebaseRemoteConfig() {
        RemoteConfigManager.initialize(R.xml.remote_config_defaults);
    }

    private void initializeFirebaseRealtimeDatabase() {
        Resources res = this.getResources();
        // Realtime database setup is skipped when getResources() returns null.
        if (res != null) {
            RealtimeDatabaseManager.initialize(res);
        }
    }

    private void initializeFirebaseComponents() {
        this.initializeFirebaseAnalytics();
        this.initializeFirebaseRealtimeDatabase();
        this.initializeFirebaseRemoteConfig();

        // RemoteDataHelper.init runs last, after the three Firebase components, and is skipped if
        // getInstance() returns null.
        RemoteDataHelper rm = RemoteDataHelper.getInstance();

        if (rm != null) {
            rm.init(getApplicationContext());
        }
    }

    private void initializeFirebase() {
        // FirebaseHelper is set up with this Application before any Firebase component.
        FirebaseHelper.initialize(this);
        this.initializeFirebaseComponents();
    }

    private void initializeFacebook() {

    }

    private void initializeFresco() {
        Fresco.initialize(getApplicationContext());
    }

    private void initializeMemberHelper() {
        MemberHelper.initialize();
    }
    /**
     * Subclasses extend this by overriding and calling super first, as BaseObsalioApplication
     * does.
     */
    public void initializeSDKS() {
        this.initializeFirebase();
        this.initializeFacebook();
        this.initializeFresco();
        this.initializeMemberHelper();
    }

    @Override
    public void onCreate() {
        // super.onCreate runs initializeInternalStrutures, so every internal helper is set up
        // before any SDK.
        super.onCreate();
        this.initializeSDKS();
    }

    public abstract String obsalioGCMSenderId();

    public abstract String obsalioApiKey();

    public abstract String adjustAppToken();

    public abstract String obsalioHuaweiAppId();


    public void onPauseSDKS() {

    }

    public void onResumeSDKS() {

    }

    public void onDestroySDKS() {

    }

}
