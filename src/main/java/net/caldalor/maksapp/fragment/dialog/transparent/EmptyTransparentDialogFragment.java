/*
 * Adds no members to BaseDialogFragment; AnalyticsDialogFragment extends it to layer analytics
 * forwarding on a plain dialog.
 */
package net.caldalor.maksapp.fragment.dialog.transparent;

import net.caldalor.mframework.base.dialog.BaseDialogFragment;

public class EmptyTransparentDialogFragment extends BaseDialogFragment {
}
