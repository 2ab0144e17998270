package net.caldalor.maksapp.fragment.transparent;

/**
 * Top of the app's fragment chain, as TransparentActivity is of the activities.
 */
public abstract class TransparentFragment extends AdFragment {
}
