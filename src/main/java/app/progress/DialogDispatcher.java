package app.progress;

import net.caldalor.maksapp.fragment.dialog.ProgressDialogFragment;

/**
 * Holds the progress dialog the app shows while it waits: show() sets which one.
 */
public final class DialogDispatcher {

    private static ProgressDialogFragment.ProgressDialogArgs progressDialogArgs;

    private DialogDispatcher() {
    }

    public static void show(ProgressDialogFragment.ProgressDialogArgs args) {
        progressDialogArgs = args;
    }
}
