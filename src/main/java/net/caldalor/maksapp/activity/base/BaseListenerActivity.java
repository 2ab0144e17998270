/*
 * Gives subclasses two pairs of empty listener hooks tied to the lifecycle: persistent listeners
 * are added in onCreate and removed in onDestroy, temporary ones are added in onResume and removed
 * in onPause. Each hook runs after the superclass's own callback for that lifecycle step.
 */
package net.caldalor.maksapp.activity.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import net.caldalor.mframework.base.activity.BaseContentViewActivity;

public class BaseListenerActivity extends BaseContentViewActivity {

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

    public void addActivityPersistantListeners() {

    }

    public void addActivityTemporaryListeners() {

    }

    public void removeActivityPersistantListeners() {

    }

    public void removeActivityTemporaryListeners() {

    }
}
