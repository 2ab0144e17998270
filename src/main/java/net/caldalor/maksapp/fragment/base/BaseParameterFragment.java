/*
 * Keeps a parameters object and calls parametersChanged once for each change, but only when
 * triggerListener runs, which onActivityCreated does automatically. Parameters are compared by
 * their toString() text.
 */
package net.caldalor.maksapp.fragment.base;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import java.util.Objects;

import net.caldalor.mframework.base.fragment.BaseCacheFragment;

public abstract class BaseParameterFragment extends BaseCacheFragment {

    private Object parameters;
    private boolean shouldTriggerListener;

    public Object getParameters() {
        return parameters;
    }

    public boolean isParametersEqual(Object params) {
        if(parameters == null || params == null) {
            return params == null;
        }
        return Objects.equals(parameters.toString(), params.toString());
    }

    public static boolean isParametersEqual(Object param1, Object param2) {
        if(param1 == null || param2 == null) {
            return param2 == null;
        }
        return Objects.equals(param1.toString(), param2.toString());
    }

    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        triggerListener();
    }

    public void setParameters(Object params) {
        // A differing value sets the flag; a null argument counts as equal, so setParameters(null)
        // never schedules a callback. For example, with "a" stored, setting "b" sets the flag, and
        // the next triggerListener calls parametersChanged("b") once.
        shouldTriggerListener = isParametersEqual(params) == false;
        parameters = params;
    }

    public void parametersChanged(Object params) {

    }

    public void triggerListener() {
        if(shouldTriggerListener) {
            shouldTriggerListener = false;
            parametersChanged(parameters);
        }
    }
}
