/*
 * Calls empty broadcast-receiver hooks that subclasses override. Persistent receivers are added in
 * onCreate and removed in onDestroy; temporary ones are added in onResume and removed in onPause.
 * Each hook runs after the superclass callback, so the listener hooks inherited from the parent
 * run first.
 */
package net.caldalor.mframework.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class BaseBroadcastReceiverActivity extends BaseListenerActivity {
    public void addActivityPersistantBoradcastReceivers() {

    }
    public void addActivityTemporaryBoradcastReceivers() {

    }
    public void removeActivityPersistantBoradcastReceivers() {

    }
    public void removeActivityTemporaryBoradcastReceivers() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivityPersistantBoradcastReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeActivityPersistantBoradcastReceivers();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeActivityTemporaryBoradcastReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();
        addActivityTemporaryBoradcastReceivers();
    }
}
