/*
 * Adds setup of the Obsalio messaging SDK to the SDK start-up chain. The initializeSDKS override
 * runs the parent's setup first and then initializeObsalio. That method reads the sender id and
 * API key from subclass methods and builds an ObsalioConfiguration with logging on and callbacks
 * whose bodies are all empty. It then starts the SDK's components and calls Obsalio.init.
 * adjustAppToken and obsalioHuaweiAppId are declared for subclasses but not called here.
 */
package net.caldalor.maksapp.application;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.AppInitializer;

import com.obsalio.NMInitializer;
import com.obsalio.Obsalio;
import com.obsalio.ObsalioCarouselObject;
import com.obsalio.ObsalioConfiguration;
import com.obsalio.ObsalioInAppMessage;
import com.obsalio.ObsalioPushObject;
import com.obsalio.callbacks.NMInAppMessageActionCallbacks;
import com.obsalio.callbacks.NMInitSessionListener;
import com.obsalio.callbacks.NMPushActionCallbacks;
import com.obsalio.nmfcm.NMFCMProviderInitializer;

/**
 * Abstract: a concrete application must supply the four string getters below.
 */
public abstract class BaseObsalioApplication extends BaseSDKInitializationApplication {

    private void initializeObsalio() {
        final String gcmSenderId = obsalioGCMSenderId();
        // The API key is only requested when a sender id is present
        final String apiKey = gcmSenderId != null ? obsalioApiKey() : null;
        // Obsalio is set up only when both values are non-null. If either one is null, the whole
        // Obsalio setup is skipped.
        if (gcmSenderId != null && apiKey != null) {
            final ObsalioConfiguration.Builder config = new ObsalioConfiguration.Builder();
            // Logging is switched on unconditionally.
            config.apiKey(apiKey)
                    .firebaseSenderId(gcmSenderId)
                    .logging(true)
                    .nmInAppMessageActionCallbacks(new NMInAppMessageActionCallbacks() {
                        // In-app message shown, dismissed and opened events are received but
                        // ignored.
                        @Override
                        public void onInAppMessageShown(Context context, ObsalioInAppMessage inAppMessage) {
                        }

                        @Override
                        public void onInAppMessageDismissed(Context context, ObsalioInAppMessage inAppMessage) {
                        }

                        @Override
                        public void onInAppMessageOpen(Context context, ObsalioInAppMessage inAppMessage) {
                        }
                    })
                    .nmPushActionCallbacks(new NMPushActionCallbacks() {
                        // All push callbacks are empty, including onPushRegister, so the provider
                        // name and push token passed to it are not kept by this class.
                        @Override
                        public void onPushOpen(Context context, Bundle extra, ObsalioPushObject obsalioPush) {
                        }

                        @Override
                        public void onPushDismiss(Context context, Bundle extra, ObsalioPushObject obsalioPush) {
                        }

                        @Override
                        public void onPushReceive(Context context, Bundle extra, ObsalioPushObject obsalioPush) {
                        }

                        @Override
                        public void onPushRegister(Context context, String provider, String token) {
                        }

                        @Override
                        public void onPushButtonClicked(Context context, Bundle extra, ObsalioPushObject obsalioPush) {
                        }

                        @Override
                        public void onCarouselObjectSelected(Context context, Bundle extra, ObsalioPushObject obsalioPush, int carouselPosition, ObsalioCarouselObject carouselObject) {
                        }

                    });

                    // The Obsalio components and the FCM provider initializer are started on this
                    // Application before config.build(this) and Obsalio.init run.
                    NMInitializer.initializeComponents(this);
                    // Starts the FCM provider's androidx.startup initializer explicitly through
                    // AppInitializer for this Application.
                    AppInitializer.getInstance(this).initializeComponent(NMFCMProviderInitializer.class);
                    // build receives the Application, after the builder has been filled in above.
                    final ObsalioConfiguration nmConfig = config.build(this);
                    // Both outcomes are ignored: the message string passed to onFailure is
                    // dropped, so a failed session setup has no effect on start-up.
                    Obsalio.init(nmConfig, new NMInitSessionListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(String s) {

                        }
                    });
        }
    }

    @Override
    public void initializeSDKS() {
        // super.initializeSDKS() runs first, so Firebase, Fresco and MemberHelper are already set
        // up when Obsalio starts.
        super.initializeSDKS();

        this.initializeObsalio();
    }

    /**
     * Return null to turn Obsalio off. In that case obsalioApiKey() is not even called.
     */
    public abstract String obsalioGCMSenderId();

    /**
     * Only called when obsalioGCMSenderId() returned a non-null value; returning null here also
     * skips Obsalio setup.
     */
    public abstract String obsalioApiKey();

    /**
     * Declared for subclasses; not used in this class.
     */
    public abstract String adjustAppToken();

    /**
     * Also declared for subclasses without being read here.
     */
    public abstract String obsalioHuaweiAppId();

}
