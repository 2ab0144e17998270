package net.caldalor.mframework.base.dialog;

/**
 * Top of the framework's dialog chain; the app's dialogs build on it.
 */
public abstract class BaseDialogFragment extends BaseJsonRequestDialogFragment {
}
