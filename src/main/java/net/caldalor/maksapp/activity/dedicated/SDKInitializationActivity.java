/*
 * Base activity that starts, pauses, resumes and tears down the app's ad, consent, competition and
 * analytics SDKs through its own lifecycle callbacks. onCreate runs initializeSDKS, and onPause,
 * onResume and onDestroy forward to the matching *SDKS methods. Most AdMost and CompetitionManager
 * steps run only when the runtime class is exactly the one returned by the four get*ActivityClass
 * hooks (ContainerActivity unless overridden). The consent, Tessera and remote-config steps run in
 * every subclass. The activity also serves as the AdMost init listener and as the
 * AdActivityProvider that hands itself to the rewarded-ad and competition managers.
 */
package net.caldalor.maksapp.activity.dedicated;

import E4.RemoteConfigParameter;

import admost.sdk.base.AdMost;
import admost.sdk.base.AdMostConfiguration;
import admost.sdk.listener.AdMostInitListener;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.quatenia.tdsdk.TDSdk;

import ads.AdActivityProvider;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.helpers.AppIconManager;
import net.caldalor.maksapp.helpers.AppPackageInfo;
import net.caldalor.maksapp.manager.AdmostInterstitialManager;
import net.caldalor.maksapp.manager.AdmostRewardedAdManager;
import net.caldalor.maksapp.manager.CompetitionManager;
import net.caldalor.maksapp.manager.RemoteConfigManager;

public class SDKInitializationActivity extends ObsalioActivity implements AdMostInitListener, AdActivityProvider {


    /**
     * Class.equals is an exact match, so a subclass of ContainerActivity does not qualify, and
     * only the configured class frees the shared interstitial manager.
     */
    private void destroyAdmostInterstitialManager() {
        if (getClass().equals(getAdMostInterstitialManagerActivityClass())) {
            AdmostInterstitialManager inst = AdmostInterstitialManager.getInstance();
            if (inst != null) inst.destroyAll();
        }
    }

    /**
     * The lifecycle observer is removed before the rewarded ads are destroyed, so the manager gets
     * no further process callbacks while its ads are being torn down.
     */
    private void onDestroyAdmostRewardedAdManager() {
        if (getClass().equals(getAdMostRewardedAdManagerActivityClass())) {
            AdmostRewardedAdManager inst = AdmostRewardedAdManager.getInstance();
            if (inst != null) {
                inst.removeProcessLifecycleOwnerObserver();
                inst.destroyAllRewardedAds();
            }
        }
    }


    /**
     * Pause and resume reach the rewarded-ad manager only from the activity class that initialized
     * it, so other screens leave its state alone.
     */
    private void onPauseAdmostRewardedAdManager() {
        if (getClass().equals(getAdMostRewardedAdManagerActivityClass())) {
            AdmostRewardedAdManager inst = AdmostRewardedAdManager.getInstance();
            if (inst != null) {
                inst.onPause();
            }
        }
    }

    private void onResumeAdmostRewardedAdManager() {
        if (getClass().equals(getAdMostRewardedAdManagerActivityClass())) {
            AdmostRewardedAdManager inst = AdmostRewardedAdManager.getInstance();
            if (inst != null) {
                inst.onResume();
            }
        }
    }

    /**
     * The singleton is created only by the configured activity class; other subclasses rely on it
     * already existing.
     */
    private void initializeCompetitionManager() {
        if (getClass().equals(getCompetitionManagerInitializeActivityClass())) {
            CompetitionManager.createInstance();
        }
    }

    /**
     * Passes this activity, which also implements AdActivityProvider, as the manager's host.
     */
    private void initializeAdmostRewardedAdManager() {
        if (getClass().equals(getAdMostRewardedAdManagerActivityClass())) {
            AdmostRewardedAdManager.init(this);
        }
    }

    /**
     * There is no class check here, so Tessera starts in every subclass whenever AppPackageInfo
     * reports it enabled.
     */
    private void initializeTessera() {
        AppPackageInfo inst = AppPackageInfo.getInstance();
        if (inst != null && inst.isTesseraEnabled()) {
            TDSdk.start(this);
        }
    }

    /**
     * Reads the DYNAMIC_APP_ICON remote value and maps it to an AppIcon. An unknown key makes
     * getEnum throw IllegalArgumentException, which is swallowed, so the current icon stays.
     */
    private void updateDynamicAppIcon() {
        RemoteConfigManager inst = RemoteConfigManager.getInstance();
        if (inst != null) {
            RemoteConfigParameter appIconParam = inst.getConfigValue(RemoteConfigManager.RemoteConfigKey.DYNAMIC_APP_ICON);
            if (appIconParam != null) {
                String appIconKey = appIconParam.getStringValue();
                try {
                    AppIconManager.AppIcon appIcon = AppIconManager.AppIcon.getEnum(appIconKey);
                    AppIconManager.getInstance().setAppIconEnabled(getApplicationContext(), appIcon);
                } catch (IllegalArgumentException ignored) {

                }
            }
        }
    }

    /**
     * The fetch is asynchronous; the icon is updated only from the callback and only when the task
     * succeeds, and a failed fetch changes nothing.
     */
    public void firebaseFetchAndActivateRemoteCongfig() {
        RemoteConfigManager inst = RemoteConfigManager.getInstance();
        if (inst != null) {
            inst.fetchConfig(task -> {
                if (task.isSuccessful()) {
                    updateDynamicAppIcon();
                }
            });
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate must run first so the activity is fully set up before SDKs receive it as
        // their context.
        super.onCreate(savedInstanceState);
        initializeSDKS();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onDestroySDKS();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseSDKS();
    }


    @Override
    public void onResume() {
        super.onResume();
        onResumeSDKS();
    }

    /**
     * The consent request is asynchronous, so the AdMost and manager steps after it do not wait
     * for the consent result.
     */
    public void initializeSDKS() {
        initializeUMP();
        initializeAdmost();
        initializeAdmostRewardedAdManager();
        initializeCompetitionManager();
        initializeTessera();
        firebaseFetchAndActivateRemoteCongfig();
    }

    public void onDestroySDKS() {
        destroyAdmostInterstitialManager();
        onDestroyAdmostRewardedAdManager();
    }

    public void onPauseSDKS() {
        onPauseAdmostRewardedAdManager();
    }

    /**
     * The provider is set again on every resume, so CompetitionManager always points at the most
     * recently resumed activity.
     */
    public void onResumeSDKS() {
        onResumeAdmostRewardedAdManager();
        CompetitionManager.getInstance().setActivityProvider(this);
    }

    public void initializeUMP() {
        // Set tag for under age of consent. false means users are not under age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // The consent info object is tied to this activity's context; the form is loaded and shown
        // only if the updated state says one is required.
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> // The consent information state was updated.
                        // You are now ready to check if a form is available.

                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {
                            // A form error means consent was not given in this session; its code
                            // and message are only read into locals.
                            if (formError != null) {
                                // Consent not obtained in current session.
                                String errorCode = String.valueOf(formError.getErrorCode());
                                String errorMessage = formError.getMessage();
                            }
                        }),
                requestConsentError -> {
                    // When the consent update request itself fails, no form is loaded, and the
                    // error details are only read into locals.
                    String errorCode = String.valueOf(requestConsentError.getErrorCode());
                    String errorMessage = requestConsentError.getMessage();
                });
    }

    /**
     * Initializes AdMost once per process: the started/completed checks stop a recreated container
     * activity from starting a second init, and this is passed as the listener for the result.
     */
    public void initializeAdmost() {
        if (getClass().equals(getAdMostInitializeActivityClass())) {
            if (!AdMost.getInstance().isInitStarted() && !AdMost.getInstance().isInitCompleted()) {
                String appKey = getResources().getString(R.string.admust_app_key);
                AdMostConfiguration.Builder config = new AdMostConfiguration.Builder(this, appKey);
                AdMost.getInstance().init(config.build(), this);
            }
        }
    }

    @Override
    public void onInitCompleted() {
    }

    @Override
    public void onInitFailed(int i) {

    }

    /**
     * Each of these four hooks returns ContainerActivity.class; a subclass can override one to
     * move that SDK step to a different activity class.
     */
    public Class<?> getAdMostInterstitialManagerActivityClass() {
        return ContainerActivity.class;
    }

    public Class<?> getAdMostRewardedAdManagerActivityClass() {
        return ContainerActivity.class;
    }

    public Class<?> getCompetitionManagerInitializeActivityClass() {
        return ContainerActivity.class;
    }

    public Class<?> getAdMostInitializeActivityClass() {
        return ContainerActivity.class;
    }

    @Override
    public Activity admostRewardedAdManagerActivity() {
        return this;
    }
}
