/*
 * Runs the app's own start-up setup when the Android application is created. onCreate calls
 * initializeInternalStrutures, which calls a fixed sequence of private methods. Each of these
 * hands the application context and/or a resource id to one static initializer. getDefaultParams
 * lazily builds one static map of default request parameters, and this application is registered
 * as the JsonRequestFactory callback. fetchGaid reads the advertising id on a background thread
 * and stores it through SharedUserPrefManager, so it relies on that manager being initialized
 * earlier in the same sequence.
 */
package net.caldalor.maksapp.application;

import A5.FileManager;
import A5.RawFileManager;
import A5.SharedUserPrefManager;

import B5.NetworkConstants;
import queue.RequestQueueManager;

import D5.JsonRequestFactory;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.TreeMap;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fragment.dialog.ProgressDialogFragment;
import net.caldalor.maksapp.helpers.AnalyticsHelper;
import net.caldalor.maksapp.helpers.GdprHelper;
import net.caldalor.maksapp.helpers.MaksAppHelper;
import net.caldalor.maksapp.manager.AdmostInterstitialManager;
import net.caldalor.mframework.helper.content.ContentHelper;

import q5.ActivityFragmentAdZoneHelper;
import q5.InterstitialAdZonesHelper;
import q5.RecyclerAdZonesHelper;
import q5.RewardedAdZonesHelper;

import s5.RsaCipher;

import u5.ResourceHelper;

import y5.ProgressDialogManager;

/**
 * Initializes the application's internal helpers and managers on creation.
 */
public abstract class BaseInternalStructuresInitilizationApplication extends EmptyBaseApplication implements JsonRequestFactory.Callback {
    /**
     * Static, so one map is shared by every instance; it stays null until the first
     * getDefaultParams call fills it.
     */
    protected static TreeMap<String, String> defaultParams;

    /**
     * Preference key under which fetchGaid stores the advertising id.
     */
    public static final String GAID_KEY = "gaid";


    private void initializeMaksAppHelper() {
        MaksAppHelper.initialize(getApplicationContext());
    }

    private void initializeVolleySingletonQueue() {
        RequestQueueManager.init(getApplicationContext());
    }

    private void initializeProgressDialogManager() {
        ProgressDialogManager.setup(new ProgressDialogFragment.Config(R.layout.custom_progress));
    }

    private void initializeFileManager() {
        FileManager.initialize(getApplicationContext());
    }

    private void initializeRawFileManager() {
        RawFileManager.initialize(getApplicationContext());
    }

    private void initializeContentHelper() {
        ContentHelper.d(getApplicationContext(), R.string.version);
    }

    private void initializeJsonRequestFactory() {
        // Passes this application as the factory's Callback, together with the string resource id
        // for the network error message.
        JsonRequestFactory.initialize(getApplicationContext(),this,R.string.error_network_problem);
    }

    private void initializeNetworkConstants() {
        NetworkConstants.initialize(getApplicationContext(),R.string.base_url);
    }

    private void initializeAnalyticsHelper() {
        AnalyticsHelper.initialize(getApplicationContext());
    }

    private void initializeResourceHelper() {
        ResourceHelper.initialize(getApplicationContext());
    }

    private void initializeSharedUserPrefManager() {
        SharedUserPrefManager.initialize(getApplicationContext());
    }

    private void initializeActivityAndFragmentAdZoneHelper() {
        ActivityFragmentAdZoneHelper.initialize(R.string.admob_banner_ad_unit);
    }

    private void initializeAdmostInterstitialHelper(){
        AdmostInterstitialManager.initialize();
    }

    private void initializeRecyclerAdZonesHelper() {
        RecyclerAdZonesHelper.initialize(getApplicationContext(), R.string.admob_recycler_ad_unit);
    }

    private void initializeInterstitialAdZonesHelper() {
        InterstitialAdZonesHelper.initialize(getApplicationContext(), R.string.admob_interstitial_ad_unit);
    }

    private void initializeRewardedAdZonesHelper() {
        RewardedAdZonesHelper.initialize(getApplicationContext(), R.string.admob_rewarded_ad_unit);
    }

    @Override
    public TreeMap<String, String> getDefaultParams() {
        // The map is built only on the first call, and later calls return the same map object.
        if (defaultParams == null) {
            defaultParams = new TreeMap<>();
            PackageManager manager = this.getApplicationContext().getPackageManager();
            PackageInfo info;
            String versionName = null;
            try {
                // Flag 0 asks for no extra package data; only versionName is read.
                info = manager.getPackageInfo(
                        getApplicationContext().getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // TreeMap sorts its keys, so iteration gives "os" before "version", e.g. {os=android,
            // version=<versionName>}.
            defaultParams.put("os", "android");
            defaultParams.put("version", versionName);
        }
        return defaultParams;
    }

    private void initializeGDPR(){
        GdprHelper.initialize(getApplicationContext());
    }

    private void initializeRSACipher(){
        RsaCipher.initialize(getApplicationContext(),R.string.public_key,R.string.modulus);
    }

    /**
     * SharedUserPrefManager is initialized before fetchGaid, whose background task stores nothing
     * when getInstance() returns null. fetchGaid only starts that task, so initializeRSACipher can
     * run before the id is stored.
     */
    public void initializeInternalStrutures() {
        this.initializeMaksAppHelper();
        this.initializeVolleySingletonQueue();
        this.initializeProgressDialogManager();
        this.initializeFileManager();
        this.initializeRawFileManager();
        this.initializeContentHelper();
        this.initializeJsonRequestFactory();
        this.initializeNetworkConstants();
        this.initializeAnalyticsHelper();
        this.initializeResourceHelper();
        this.initializeSharedUserPrefManager();
        this.initializeActivityAndFragmentAdZoneHelper();
        this.initializeRecyclerAdZonesHelper();
        this.initializeInterstitialAdZonesHelper();
        this.initializeRewardedAdZonesHelper();
        this.initializeAdmostInterstitialHelper();
        this.fetchGaid();
        this.initializeRSACipher();
    }

    @Override
    public void onCreate() {
        // Calls the parent onCreate before any of this class's setup.
        super.onCreate();
        this.initializeInternalStrutures();
    }

    private void fetchGaid() {
        // The advertising id lookup runs off the main thread on AsyncTask's default executor,
        // since AdvertisingIdClient.getAdvertisingIdInfo blocks and cannot run on the main thread.
        AsyncTask.execute(() -> {
            // Any exception from the lookup or the store is swallowed, so on failure nothing is
            // stored and start-up carries on.
            try {
                SharedUserPrefManager uProc = SharedUserPrefManager.getInstance();
                if (uProc != null) {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());

                    final String gaid = adInfo.getId();

                    // A null id is not written.
                    if (gaid != null) {
                        uProc.put(GAID_KEY, gaid, 0);
                    }
                }
            } catch (Exception ignored) {
            }
        });
    }
}
