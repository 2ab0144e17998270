/*
 * Base for fragments that load JSON over Volley. The response callbacks, the error callbacks and
 * fetchFragmentData are empty hooks for subclasses. When new parameters carry a true
 * TriggerFetchFragmentDataOnParameterChange flag, fetchFragmentData runs.
 */
package net.caldalor.maksapp.fragment.transparent;

import json.JsonUtils;

import network.JsonResponseHandler;

import com.android.volley.VolleyError;

import java.util.Map;

public abstract class JsonRequestFragment extends AppBarLayoutFragment implements JsonResponseHandler.JsonResponseListener, JsonResponseHandler.ImageErrorListener {
    protected static final String TRIGGER_FETCH_FRAGMENT_DATA_ON_PARAMETER_CHANGE_KEY = "TriggerFetchFragmentDataOnParameterChange";

    public void fetchFragmentData() {
    }

    @Override
    public void onErrorResponse(VolleyError error, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
    }

    @Override
    public void onErrorResponse(VolleyError pError) {
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
    }

    @Override
    public void parametersChanged(Object pNewParameters) {
        super.parametersChanged(pNewParameters);
        // Runs after the superclass has handled the new parameters.
        // BaseLiveScoresTabLayoutFragment sets this flag to true for its date pages.
        if (JsonUtils.getBoolean(TRIGGER_FETCH_FRAGMENT_DATA_ON_PARAMETER_CHANGE_KEY, pNewParameters)) {
            fetchFragmentData();
        }
    }
}
