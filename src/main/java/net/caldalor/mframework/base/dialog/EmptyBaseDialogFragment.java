package net.caldalor.mframework.base.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Root of the dialog chain.
 */
public abstract class EmptyBaseDialogFragment extends DialogFragment {

    /**
     * The host activity as the given type, or null when it is not one.
     */
    public <T> T getActivityAs(Class<T> activityClass) {
        return activityClass.isInstance(getActivity()) ? activityClass.cast(getActivity()) : null;
    }
}
