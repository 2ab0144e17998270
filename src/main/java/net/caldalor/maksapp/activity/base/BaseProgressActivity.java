/*
 * Holds two flags, whether a progress dialog should be shown and whether one should be dismissed,
 * with setters and getters for subclasses. onPause resets the show flag and onResume resets the
 * dismiss flag, and each resume also registers the activity with the shared EventBus instance.
 */
package net.caldalor.maksapp.activity.base;

import eventbus.EventBus;

public class BaseProgressActivity extends BaseListenerActivity {

	protected boolean shouldDismissProgressDialog;
	protected boolean shouldShowProgressDialog;

	@Override
	public void onPause() {
		super.onPause();
		if(shouldShowProgressDialog){
			setShouldShowProgressDialog(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		EventBus.getInstance().register(this);

		if(shouldDismissProgressDialog){
			setShouldDismissProgressDialog(false);
		}
	}

	public void setShouldDismissProgressDialog(boolean state) {
		this.shouldDismissProgressDialog = state;
	}

	public void setShouldShowProgressDialog(boolean state) {
		this.shouldShowProgressDialog = state;
	}

	public boolean shouldDismissProgressDialog(){
		return shouldDismissProgressDialog;
	}
	public boolean shouldShowProgressDialog(){
		return shouldShowProgressDialog;
	}
}
