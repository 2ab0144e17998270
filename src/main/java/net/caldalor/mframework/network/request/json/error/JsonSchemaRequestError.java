/*
 * A Volley error type that can be created empty or with a wrapped cause.
 */
package net.caldalor.mframework.network.request.json.error;

import com.android.volley.VolleyError;

public class JsonSchemaRequestError extends VolleyError {
    public JsonSchemaRequestError() {
    }

    public JsonSchemaRequestError(Throwable cause) {
        super(cause);
    }
}
