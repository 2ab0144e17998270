package network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * The callback types of {@link request.ApiRequest}.
 */
public final class JsonResponseHandler {

    private JsonResponseHandler() {
    }

    /**
     * Receives a request's outcome with the request's name (its api name) as tag, the params it sent in its body and
     * the params it sent in its query. Both maps are empty, never null, when the request had none.
     */
    public interface JsonResponseListener {

        /**
         * @param response the parsed body: a DataMap for a JSON object, an ItemList for a JSON array
         */
        void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams);

        void onErrorResponse(VolleyError error, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams);
    }

    /**
     * A plain Volley error callback, as image requests and ApiRequest's own error listener take it.
     */
    public interface ImageErrorListener extends Response.ErrorListener {
    }
}
