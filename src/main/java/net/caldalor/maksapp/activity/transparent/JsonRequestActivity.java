/*
 * Supplies empty default handlers for JSON responses, request errors and image errors, plus no-op
 * data hooks, so subclasses of this app bar and analytics base override only the callbacks they
 * need.
 */
package net.caldalor.maksapp.activity.transparent;

import imagerequest.BitmapImageRequest;
import network.JsonResponseHandler;

import com.android.volley.VolleyError;

import java.util.Map;

public abstract class JsonRequestActivity extends AppBarLayoutActivity implements JsonResponseHandler.JsonResponseListener, BitmapImageRequest.ImageErrorListener {
    public void fetchActivityData() { }

    public boolean isStaticContent() { return false; }

    //region JsonResponseHandler.JsonResponseListener
    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) { }

    /**
     * Both this request error callback and the image-only overload below ignore errors by default.
     */
    @Override
    public void onErrorResponse(VolleyError error, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) { }
    //endregion

    //region BitmapImageRequest.ImageErrorListener
    @Override
    public void onErrorResponse(VolleyError error) { }
    //endregion
}
