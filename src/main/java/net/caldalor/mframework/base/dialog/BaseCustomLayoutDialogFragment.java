/*
 * Dialog fragment base that can replace its view with a layout whose resource id is passed in the
 * fragment arguments. It also reads int and string arguments, returning a fallback value when a
 * key is absent. onCreateView first takes the parent's view and swaps in the custom layout when
 * the argument holds a usable id. It then sets the dialog window to resize for the soft keyboard.
 * A nested factory pairs a layout resource id with the creation of a concrete dialog.
 */
package net.caldalor.mframework.base.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseCustomLayoutDialogFragment extends BaseListenerDialogFragment {
    public static final String CUSTOM_LAYOUT_RESOURCE_ID_KEY = "CustomLayoutResourceId";
    private boolean preparingToShow;

    public boolean isPreparingToShow() {
        return preparingToShow;
    }

    public void setPreparingToShow(boolean preparingToShow) {
        this.preparingToShow = preparingToShow;
    }

    /**
     * Returns Integer.MIN_VALUE when there are no arguments or the key is missing, so callers must
     * treat that value as absent rather than as a real number.
     */
    public int getIntFromArguments(String key) {
        if (getArguments() != null && !getArguments().isEmpty() && getArguments().containsKey(key)) {
            return getArguments().getInt(key, Integer.MIN_VALUE);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Returns null when the arguments are absent, empty or lack the key.
     */
    public String getStringFromArguments(String key) {
        if (getArguments() != null && !getArguments().isEmpty() && getArguments().containsKey(key)) {
            return getArguments().getString(key, null);
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Integer.MIN_VALUE also marks an unset id, so a stored id equal to it keeps the parent's
        // view.
        if (getArguments() != null && !getArguments().isEmpty() && getArguments().containsKey(CUSTOM_LAYOUT_RESOURCE_ID_KEY)) {
            int customLayoutResourceId = getArguments().getInt(CUSTOM_LAYOUT_RESOURCE_ID_KEY, Integer.MIN_VALUE);
            if (customLayoutResourceId != Integer.MIN_VALUE) {
                v = inflater.inflate(customLayoutResourceId, container);
            }
        }
        // Runs whether or not a custom layout was inflated, so every subclass dialog resizes its
        // window when the keyboard opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return v;
    }

    /**
     * Only stores the id; each concrete createFragment decides how the id is used.
     */
    public static abstract class FragmentFactory {
        public int resourceId;

        public FragmentFactory(int resourceId) {
            this.resourceId = resourceId;
        }

        public abstract BaseCustomLayoutDialogFragment createFragment();
    }
}
