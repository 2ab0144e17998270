/*
 * Wires up the app's helpers and managers after the parent's onCreate work, mostly by passing the
 * application context and fixed integer arguments to their static init methods. initComponents
 * fixes the order. Three of its steps pick their integer through getAdZone, which reads the ad
 * zone from RemoteConfigManager and falls back to ADMOST. The class also supplies ApiManager's
 * request extras: a lazily built, shared header map and no default params. The advertising ID is
 * read on a background thread and stored in LaunchPreferences under the key gaid.
 */
package app.base;

import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.TreeMap;

import app.net.ApiManager;

import E4.RemoteConfigParameter;

import app.ads.AdUnitConfig;
import app.ads.AdZoneConfig;
import app.ads.AdZones;
import app.ads.AdmostConfigManager;
import app.ads.PlacementRegistry;
import app.ads.RemoteSettings;

import dialog.DialogHelper;

import app.progress.DialogDispatcher;

import config.AppConfigStore;
import app.config.BannerManager;
import preferences.LaunchPreferences;

import app.request.RequestQueueConfig;
import queue.RequestQueueManager;

import theme.ColorResolver;

import net.caldalor.maksapp.fragment.dialog.ProgressDialogFragment;
import net.caldalor.maksapp.helpers.AnalyticsHelper;
import net.caldalor.maksapp.helpers.AppPackageInfo;
import net.caldalor.maksapp.helpers.CountryCodeHelper;
import net.caldalor.maksapp.manager.AdmostInterstitialManager;
import net.caldalor.maksapp.manager.RemoteConfigManager;
import net.caldalor.mframework.helper.content.ContentHelper;

/**
 * ApiManager receives this object in initAdTracking, which is how getHeaders and getDefaultParams
 * reach it.
 */
public abstract class MaksappApplication extends ServicesApplication implements ApiManager.RequestExtras {

    public final void showProgressDialog() {
        DialogDispatcher.show(new ProgressDialogFragment.ProgressDialogArgs(2131558561));
    }

    public final void showAlertDialog() {
        DialogHelper.init(this.getApplicationContext(), 2131952213, 2131952210);
    }

    public final void initTracking() {
        AppConfigStore.init(getApplicationContext());
    }

    /**
     * Works like showAdErrorDialog and showPrivacyDialog. The integer keeps its default unless
     * getAdZone returns ADMOB_UNDER_ADMOST, so every other zone, including the ADMOST fallback,
     * uses the default.
     */
    public final void showUpdateDialog() {
        int resId = 2131886085;
        switch (this.getAdZone()) {
            case ADMOB_UNDER_ADMOST:
                resId = 2131886082;
                break;
            default:
                break;
        }
        AdmostConfigManager.init(getApplicationContext(), resId);
    }

    public final void initAds() {
        ColorResolver.init(getApplicationContext());
    }

    public final void showWarningDialog() {
        AdUnitConfig.init(getApplicationContext(), 2131886086);
    }

    public final void initCrashReporting() {
        LaunchPreferences.init(getApplicationContext());
    }

    public final void initSettings() {
        RequestQueueManager.init(getApplicationContext());
    }

    public final void showContentDialog() {
        ContentHelper.init(getApplicationContext(), 2131886148);
    }

    public final void showTermsDialog() {
        RemoteSettings.init(2131886116);
    }

    public final void resetSession() {
        AdmostInterstitialManager.init();
    }

    public final void initLocation() {
        RequestQueueConfig.init(getApplicationContext(), 2131886127);
    }

    public final void initLogging() {
        AppPackageInfo.init(getApplicationContext());
    }

    public final void initAdTracking() {
        ApiManager.init(getApplicationContext(), this, 2131886087);
    }

    public final void initNotifications() {
        CountryCodeHelper.setAppContext(getApplicationContext());
    }

    public final void initPreferences() {
        AnalyticsHelper.initialize(getApplicationContext());
    }

    public final void initBanners() {
        BannerManager.init(getApplicationContext());
    }

    public final void showAdErrorDialog() {
        int resId = 2131886083;
        switch (this.getAdZone()) {
            case ADMOB_UNDER_ADMOST:
                resId = 2131886080;
                break;
            default:
                break;
        }
        AdZoneConfig.init(resId);
    }

    public final void showPrivacyDialog() {
        int resId = 2131886084;
        switch (this.getAdZone()) {
            case ADMOB_UNDER_ADMOST:
                resId = 2131886081;
                break;
            default:
                break;
        }
        PlacementRegistry.init(getApplicationContext(), resId);
    }

    /**
     * Writes only when LaunchPreferences has an instance, the ID info is non-null and the ID
     * string is non-null. Otherwise nothing is stored, and any exception is dropped, so the call
     * never fails outward.
     */
    public final void fetchAdvertisingId() {
        try {
            final LaunchPreferences launchPreferences = LaunchPreferences.getInstance();
            if (launchPreferences != null) {
                // getAdvertisingIdInfo blocks and must not run on the main thread, so this method
                // is reached through fetchAdvertisingIdAsync.
                final AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                if(advertisingIdInfo != null){
                    final String id = advertisingIdInfo.getId();
                    if(id != null){
                        launchPreferences.putString("gaid", id, 0);
                    }
                }
            }

        } catch (Exception ignored){
            // Don't care!
        }
    }

    public final void fetchAdvertisingIdAsync(){
        // Queues the lookup on AsyncTask's executor and returns at once, so onCreate does not wait
        // for the advertising ID.
        AsyncTask.execute(this::fetchAdvertisingId);
    }

    /**
     * Returns ADMOST unless the remote config holds an AD_ZONE_HELPER_RESOURCE_NAME value that
     * getEnum accepts. A missing manager, a missing parameter or an IllegalArgumentException all
     * keep the default; other exception types are not caught.
     */
    public final AdZones.AdZone getAdZone() {
        AdZones.AdZone adZone = AdZones.AdZone.ADMOST;
        final RemoteConfigManager instance = RemoteConfigManager.getInstance();
        if (instance != null) {
            final RemoteConfigParameter param = instance.getConfigValue(RemoteConfigManager.RemoteConfigKey.AD_ZONE_HELPER_RESOURCE_NAME);
            if (param != null) {
                final String stringValue = param.getStringValue();
                try {
                    adZone = AdZones.AdZone.getEnum(stringValue);
                }
                catch (IllegalArgumentException ex) {
                    ex.getLocalizedMessage();
                }
            }
        }
        return adZone;
    }

    /**
     * Order matters where steps share state. initCrashReporting calls LaunchPreferences.init
     * before fetchAdvertisingIdAsync queues the lookup that reads LaunchPreferences.getInstance.
     * The ad-zone steps run after ServicesApplication has initialized RemoteConfigManager.
     */
    public void initComponents() {
        initLogging();
        initSettings();
        showProgressDialog();
        initBanners();
        initTracking();
        showContentDialog();
        initAdTracking();
        initLocation();
        initPreferences();
        initAds();
        initCrashReporting();
        showAdErrorDialog();
        showUpdateDialog();
        showPrivacyDialog();
        showWarningDialog();
        resetSession();
        showTermsDialog();
        initNotifications();
        fetchAdvertisingIdAsync();
        showAlertDialog();
    }

    /**
     * Static, so every instance shares it. It is filled on the first getHeaders call and is public
     * and mutable, so a change made through it or through the returned map shows up in all later
     * headers.
     */
    public static TreeMap defaultHeaders;

    // Built once and cached for later requests.
    @Override
    public TreeMap getHeaders() {
        // Builds the map only once. TreeMap sorts its keys, so iteration gives BUILDNUMBER,
        // MARKETINGVERSION, OS and OSVERSION in that order.
        if (defaultHeaders == null) {
            defaultHeaders = new TreeMap();
            defaultHeaders.put("OS", "Android");
            // SDK_INT becomes its decimal string, for example 30 becomes "30".
            defaultHeaders.put("OSVERSION", String.valueOf(Build.VERSION.SDK_INT));
            defaultHeaders.put("MARKETINGVERSION", "4.22.116");
            defaultHeaders.put("BUILDNUMBER", String.valueOf(555));
        }
        return defaultHeaders;
    }

    @Override
    public TreeMap getDefaultParams() {
        return null;
    }

    @Override
    public void onCreate() {
        // The parent onCreate runs first, so ServicesApplication's initialize sequence, including
        // RemoteConfigManager setup, finishes before initComponents.
        super.onCreate();
        this.initComponents();
    }
}
