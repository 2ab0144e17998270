/*
 * Fragment that adds broadcast receiver hooks to the listener fragment lifecycle. Persistent
 * receivers are added in onActivityCreated and removed in onDestroy, and temporary ones are added
 * in onResume and removed in onPause. Every hook is empty, so subclasses override only the pairs
 * they use.
 */
package net.caldalor.mframework.base.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class BaseBroadcastReceiverFragment extends BaseListenerFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super, so the parent's persistent listeners are registered before these
        // receivers.
        addFragmentPersistantBoradcastReceivers();
    }

    public void removeFragmentPersistantBoradcastReceivers() {

    }

    public void addFragmentTemporaryBoradcastReceivers() {
    }

    public void removeFragmentTemporaryBoradcastReceivers() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeFragmentPersistantBoradcastReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();
        addFragmentTemporaryBoradcastReceivers();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeFragmentTemporaryBoradcastReceivers();
    }

    public void addFragmentPersistantBoradcastReceivers() {
    }
}
