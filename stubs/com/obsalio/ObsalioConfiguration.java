/*
 * Stand-in for the Obsalio SDK's configuration (see Obsalio.java): keeps what the builder was given.
 */
package com.obsalio;

import android.content.Context;

import com.obsalio.callbacks.NMInAppMessageActionCallbacks;
import com.obsalio.callbacks.NMPushActionCallbacks;
import com.obsalio.nmfcm.NMFCMProvider;

import java.util.ArrayList;
import java.util.List;

public final class ObsalioConfiguration {

    final Context context;
    final String apiKey;
    final String firebaseSenderId;
    final boolean logging;
    final List<NMFCMProvider> providers;
    final NMInAppMessageActionCallbacks inAppMessageActionCallbacks;
    final NMPushActionCallbacks pushActionCallbacks;

    private ObsalioConfiguration(Builder builder, Context context) {
        this.context = context.getApplicationContext();
        this.apiKey = builder.apiKey;
        this.firebaseSenderId = builder.firebaseSenderId;
        this.logging = builder.logging;
        this.providers = new ArrayList<>(builder.providers);
        this.inAppMessageActionCallbacks = builder.inAppMessageActionCallbacks;
        this.pushActionCallbacks = builder.pushActionCallbacks;
    }

    public static final class Builder {

        private String apiKey;
        private String firebaseSenderId;
        private boolean logging;
        private final List<NMFCMProvider> providers = new ArrayList<>();
        private NMInAppMessageActionCallbacks inAppMessageActionCallbacks;
        private NMPushActionCallbacks pushActionCallbacks;

        public Builder apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder firebaseSenderId(String firebaseSenderId) {
            this.firebaseSenderId = firebaseSenderId;
            return this;
        }

        public Builder logging(boolean logging) {
            this.logging = logging;
            return this;
        }

        public Builder addProvider(NMFCMProvider provider) {
            providers.add(provider);
            return this;
        }

        public Builder nmInAppMessageActionCallbacks(NMInAppMessageActionCallbacks callbacks) {
            this.inAppMessageActionCallbacks = callbacks;
            return this;
        }

        public Builder nmPushActionCallbacks(NMPushActionCallbacks callbacks) {
            this.pushActionCallbacks = callbacks;
            return this;
        }

        public ObsalioConfiguration build(Context context) {
            return new ObsalioConfiguration(this, context);
        }
    }
}
