/*
 * Fragment base that stores an incoming parameter object and reports a change by comparing the old
 * and new string forms. setParameters records whether a change happened, and onActivityCreated
 * then fires parametersChanged once through triggerListener. Helpers read a placement name and an
 * API name from the parameters.
 */
package net.caldalor.mframework.base.fragment;

import json.JsonUtils;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Objects;

public abstract class BaseParameterFragment extends BaseCacheFragment {

    private Object parameters;//incoming parameters;
    private boolean shouldTriggerListener;

    public Object getParameters() {
        return parameters;
    }

    public void setParameters(Object parameters) {
        // Must run before the assignment, because the comparison is against the previous value; a
        // value with the same toString leaves the listener unfired.
        shouldTriggerListener = !isParametersEqual(parameters);
        this.parameters = parameters;
    }

    public void parametersChanged(Object newParameters) {

    }

    /**
     * A null test counts as equal; a non-null test against null stored parameters does not.
     */
    public boolean isParametersEqual(Object test) {
        if (parameters == null || test == null) {
            return test == null;
        }
        return Objects.equals(parameters.toString(), test.toString());
    }

    public static boolean isParametersEqual(Object param1, Object param2) {
        if (param1 == null || param2 == null) {
            return param2 == null;
        }
        return Objects.equals(param1.toString(), param2.toString());
    }

    /**
     * The default is parsed outside the try, so an invalid default name throws
     * IllegalArgumentException; an unknown or case-mismatched Placement name falls back to the
     * default.
     */
    public <E extends Enum<E>> Enum<E> getPlacement(Class<E> enumeration, String defaultValue){
        Enum<E> returnVal = Enum.valueOf(enumeration, defaultValue);
        String name = JsonUtils.getString("Placement", getParameters());
        if (name == null || name.isEmpty()){
            return returnVal;
        }
        try{
            returnVal = Enum.valueOf(enumeration, name);
        }
        catch (IllegalArgumentException ex){
            // unknown placement name: keep the default
        }
        return returnVal;
    }

    public String getApiName(String defaultValue){
        return JsonUtils.getStringOrDefault("ApiName", getParameters(), defaultValue);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        triggerListener();
    }

    public void triggerListener(){
        // The flag is cleared before the callback so that a nested call cannot fire it twice.
        if (shouldTriggerListener){
            shouldTriggerListener = false;
            parametersChanged(parameters);
        }
    }
}
