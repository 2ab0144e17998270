package net.caldalor.mframework.base.dialog;

import network.JsonResponseHandler;

import com.android.volley.VolleyError;

import java.util.Map;

/**
 * Both JSON callbacks do nothing by default, so subclasses override only the ones they need.
 */
public abstract class  BaseJsonRequestDialogFragment extends BaseCustomLayoutDialogFragment implements JsonResponseHandler.JsonResponseListener {
    @Override
    public void onResponse(Object requestId, Object response, Map<String, String> requestParameters, Map<String, String> responseHeaders) {
    }

    @Override
    public void onErrorResponse(VolleyError error, Object requestId, Map<String, String> requestParameters, Map<String, String> responseHeaders) {
    }
}
