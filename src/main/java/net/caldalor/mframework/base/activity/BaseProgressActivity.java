/*
 * Keeps two progress-dialog flags and registers the activity with the EventBus singleton on every
 * resume. Pausing clears a pending show request, and resuming clears a pending dismiss request;
 * subclasses set and read the flags through the accessors.
 */
package net.caldalor.mframework.base.activity;

import eventbus.EventBus;

public class BaseProgressActivity extends BaseBroadcastReceiverActivity {

    protected boolean shouldShowProgressDialog;
    protected boolean shouldDismissProgressDialog;

    @Override
    public void onPause() {
        super.onPause();
        if(shouldShowProgressDialog) {
            setShouldShowProgressDialog(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after the receiver and listener hooks in the superclass chain.
        EventBus.getInstance().register(this);
        if(shouldDismissProgressDialog) {
            setShouldDismissProgressDialog(false);
        }
    }

    public void setShouldDismissProgressDialog(boolean dismissProgressDialog) {
        this.shouldDismissProgressDialog = dismissProgressDialog;
    }

    public void setShouldShowProgressDialog(boolean showProgressDialog) {
        this.shouldShowProgressDialog = showProgressDialog;
    }

    public boolean shouldDismissProgressDialog() {
        return shouldDismissProgressDialog;
    }

    public boolean shouldShowProgressDialog() {
        return shouldShowProgressDialog;
    }
}
