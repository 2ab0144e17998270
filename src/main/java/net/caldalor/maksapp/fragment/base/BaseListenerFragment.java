/*
 * Adds lifecycle hooks for two kinds of listener: persistent ones, registered in onActivityCreated
 * and removed in onDestroy, and temporary ones, registered in onResume and removed in onPause.
 * Each hook runs after the superclass call. All four defaults do nothing, so subclasses override
 * the pairs they need.
 */
package net.caldalor.maksapp.fragment.base;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import net.caldalor.mframework.base.fragment.BaseContentViewFragment;

public abstract class BaseListenerFragment extends BaseContentViewFragment {

    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addFragmentPersistantListeners();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
        removeFragmentPersistantListeners();
    }

    @Override
    @CallSuper
    public void onPause() {
        super.onPause();
        removeFragmentTemporaryListeners();
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        addFragmentTemporaryListeners();
    }

    public void addFragmentTemporaryListeners() {

    }

    public void removeFragmentTemporaryListeners() {

    }

    public void addFragmentPersistantListeners() {

    }

    public void removeFragmentPersistantListeners() {

    }
}
