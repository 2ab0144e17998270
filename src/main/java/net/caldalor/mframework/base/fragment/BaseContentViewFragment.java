package net.caldalor.mframework.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Inflates getContentViewResId() as the fragment's view and calls makeContentViewConnections() once the
 * view exists, so getView() finds the views there.
 */
public abstract class BaseContentViewFragment extends Fragment {

    /**
     * 0 means the fragment has no view of its own.
     */
    public int getContentViewResId() {
        return 0;
    }

    public void makeContentViewConnections() {
    }

    /**
     * Brings the views up to date with the current state; subclasses override it.
     */
    public void invalidateView() {
    }

    /**
     * The host activity as the given type, or null when it is not one.
     */
    public <T> T getActivityAs(Class<T> activityClass) {
        return activityClass.isInstance(getActivity()) ? activityClass.cast(getActivity()) : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int contentViewResId = getContentViewResId();
        return contentViewResId != 0 ? inflater.inflate(contentViewResId, container, false)
                : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        makeContentViewConnections();
    }
}
