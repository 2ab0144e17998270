/*
 * Dialog base that gives the custom layout dialog empty success and error callbacks for JSON
 * responses, so subclasses override only the Volley outcomes they handle.
 */
package net.caldalor.mframework.base.dialog;

import network.JsonResponseHandler;

import com.android.volley.VolleyError;

import java.util.Map;

public abstract class  BaseJsonRequestDialogFragment extends BaseCustomLayoutDialogFragment implements JsonResponseHandler.JsonResponseListener {
    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
    }

    @Override
    public void onErrorResponse(VolleyError error, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
    }
}
