package net.caldalor.maksapp.fragment.dialog.transparent;

/**
 * Top of the app's dialog chain.
 */
public abstract class TransparentDialogFragment extends AnalyticsDialogFragment {
}
