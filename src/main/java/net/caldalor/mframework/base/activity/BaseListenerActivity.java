/*
 * Calls empty listener hooks that subclasses override, at fixed lifecycle points. Persistent
 * listeners are added on create and removed on destroy; temporary ones are added on resume and
 * removed on pause, so they exist only while the activity is in the foreground. Each hook runs
 * after the superclass callback.
 */
package net.caldalor.mframework.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class BaseListenerActivity extends BaseContentViewActivity {
    public void addActivityPersistantListeners() {

    }
    public void addActivityTemporaryListeners() {

    }
    public void removeActivityPersistantListeners() {

    }
    public void removeActivityTemporaryListeners() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivityPersistantListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeActivityPersistantListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeActivityTemporaryListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        addActivityTemporaryListeners();
    }
}
