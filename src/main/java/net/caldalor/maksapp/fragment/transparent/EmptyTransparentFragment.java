package net.caldalor.maksapp.fragment.transparent;

import net.caldalor.mframework.base.fragment.BaseParameterFragment;

/**
 * Adds nothing to BaseParameterFragment; AnalyticsFragment builds on it.
 */
public abstract class EmptyTransparentFragment extends BaseParameterFragment {
}
