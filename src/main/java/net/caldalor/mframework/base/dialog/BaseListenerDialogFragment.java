/*
 * Dialog base with empty hooks for three pairs of listener add and remove calls. Only the
 * temporary pair is tied to the lifecycle, added on resume and removed on pause. A subclass
 * overrides it to listen only while the dialog is in the foreground.
 */
package net.caldalor.mframework.base.dialog;

public abstract class BaseListenerDialogFragment extends EmptyBaseDialogFragment {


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
    public void onResume(){
        super.onResume();
        addFragmentTemporaryListeners();
    }

    @Override
    public void onPause(){
        super.onPause();
        removeFragmentTemporaryListeners();
    }


}
