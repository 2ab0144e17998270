/*
 * Fragment base that maps lifecycle callbacks to empty listener hooks. Persistent listeners are
 * added once the activity is created and removed on destroy, and temporary ones span each resume
 * to pause cycle. This class does not invoke the show-hide pair.
 */
package net.caldalor.mframework.base.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class BaseListenerFragment extends BaseContentViewFragment {



    public void addFragmentPersistantListeners(){
    }
    public void removeFragmentPersistantListeners(){
    }

    public void addFragmentShowHideListeners(){
    }
    public void removeFragmentShowHideListeners(){
    }

    public void addFragmentTemporaryListeners(){

    }
    public void removeFragmentTemporaryListeners(){

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addFragmentPersistantListeners();
    }

    @Override
    public void onResume(){
        super.onResume();
        addFragmentTemporaryListeners();
    }

    @Override
    public void onPause(){
        super.onPause();
        removeFragmentTemporaryListeners();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        removeFragmentPersistantListeners();
    }


}
