/*
 * Stand-in for the Obsalio SDK's start-up initializer of its FCM provider (see com/obsalio/Obsalio.java): androidx
 * startup creates the provider once.
 */
package com.obsalio.nmfcm;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

public final class NMFCMProviderInitializer implements Initializer<NMFCMProvider> {

    @NonNull
    @Override
    public NMFCMProvider create(@NonNull Context context) {
        return new NMFCMProvider();
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
