package app.base;

import android.content.Context;

import com.obsalio.NMActivityLifecycleCallbacks;
import com.obsalio.Obsalio;
import com.obsalio.ObsalioConfiguration;
import com.obsalio.ObsalioInAppMessage;
import com.obsalio.callbacks.NMInAppMessageActionCallbacks;
import com.obsalio.callbacks.NMInitSessionListener;
import com.obsalio.nmfcm.NMFCMProvider;

/**
 * Starts Obsalio during initialize, and only when both a Firebase sender ID and an API key are
 * available.
 */
public abstract class ObsalioApplication extends SdkApplication {

    public final void initObsalio(){
        final String senderId = getFirebaseSenderId();
        // A missing sender ID or API key skips Obsalio entirely, including the lifecycle callback
        // registration.
        if (senderId == null) {
            return;
        }
        final String apiKey = getApiKey();
        if(apiKey == null){
            return;
        }

        // Registered only after both checks pass, so nothing is attached when Obsalio is skipped.
        registerActivityLifecycleCallbacks(new NMActivityLifecycleCallbacks(this));

        final ObsalioConfiguration.Builder builder = new ObsalioConfiguration.Builder();
        // Logging is enabled in every build.
        builder.apiKey(apiKey)
            .logging(true)
            .firebaseSenderId(senderId)
            .addProvider(new NMFCMProvider())
            .nmInAppMessageActionCallbacks(new NMInAppMessageActionCallbacks() {
                // The in-app message callbacks and the init session callbacks do nothing, so init
                // failures go unreported.
                @Override
                public void onInAppMessageShown(Context context, ObsalioInAppMessage message) {

                }
                @Override
                public void onInAppMessageDismissed(Context context, ObsalioInAppMessage message) {

                }
                @Override
                public void onInAppMessageOpen(Context context, ObsalioInAppMessage message) {

                }
            });

        final ObsalioConfiguration configuration = builder.build(this);
        Obsalio.init(
            configuration,
            new NMInitSessionListener() {
                @Override
                public void onSuccess() {
                }
                @Override
                public void onFailure(String error) {

                }
            }
        );
    }

    @Override
    public void initialize(){
        // The parent's initialization completes before Obsalio starts.
        super.initialize();
        this.initObsalio();
    }
}
