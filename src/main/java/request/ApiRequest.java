package request;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.http.Encryption;
import app.request.RequestQueueConfig;
import data.DataMap;
import model.ItemList;
import model.ItemWrapper;
import network.JsonResponseHandler;

/**
 * A request to the backend whose JSON body is parsed into the JSON model: an object becomes a {@link DataMap}, an
 * array an {@link ItemList}. The listener gets the result, or the error, with the request's name and the params it
 * sent in its body and query. Built by {@link ApiRequestBuilder}, mostly through ApiManager.
 */
public class ApiRequest extends Request<Object> {

    private final String name;
    private final JsonResponseHandler.JsonResponseListener listener;
    private final Map<String, String> bodyParams;
    private final Map<String, String> queryParams;
    private final Map<String, String> headers;
    private final long cacheRefreshTime;
    private final long cacheExpireTime;
    private final boolean allowAfterIntermediateResponse;
    private final boolean strictMode;

    private boolean responseDelivered;

    private ApiRequest(ApiRequestBuilder builder) {
        super(builder.method, builder.url, builder.errorListener);
        name = builder.name;
        listener = builder.responseListener;
        bodyParams = toStrings(builder.bodyParams);
        queryParams = toStrings(builder.queryParams);
        headers = toStrings(builder.headers);
        cacheRefreshTime = builder.cacheRefreshTime;
        cacheExpireTime = builder.cacheExpireTime;
        allowAfterIntermediateResponse = builder.allowAfterIntermediateResponse;
        strictMode = builder.strictMode;
        setTag(name);
        setShouldCache(builder.shouldCache);
        setRetryPolicy(new DefaultRetryPolicy(builder.timeout, builder.maxRetries, builder.backOffMultiplier));
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    /** Sent form-encoded as the body of a POST or PUT. */
    @Override
    protected Map<String, String> getParams() {
        return bodyParams;
    }

    /**
     * In strict mode the body must be a JSON object or array; otherwise a body that is no JSON is delivered as its
     * text.
     */
    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        String text = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
        Object parsed = ItemWrapper.parse(text);
        if (!(parsed instanceof DataMap || parsed instanceof ItemList)) {
            if (strictMode) {
                return Response.error(new ParseError(response));
            }
            if (parsed == null) {
                parsed = text;
            }
        }
        return Response.success(parsed, cacheEntry(response));
    }

    /** The response's cache headers, with the configured refresh and expiry times in their place. */
    private Cache.Entry cacheEntry(NetworkResponse response) {
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (cacheRefreshTime > 0) {
            entry.softTtl = now + cacheRefreshTime;
        }
        if (cacheExpireTime > 0) {
            entry.ttl = now + cacheExpireTime;
        }
        entry.ttl = Math.max(entry.ttl, entry.softTtl);
        return entry;
    }

    /**
     * A cached response that needs a refresh is delivered first; the fresh one after it only when
     * allowAfterIntermediateResponse is set.
     */
    @Override
    protected void deliverResponse(Object response) {
        if (responseDelivered && !allowAfterIntermediateResponse) {
            return;
        }
        responseDelivered = true;
        if (listener != null) {
            listener.onResponse(response, name, bodyParams, queryParams);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        if (listener != null) {
            listener.onErrorResponse(error, name, bodyParams, queryParams);
        }
    }

    private static Map<String, String> toStrings(Map<?, ?> map) {
        Map<String, String> out = new TreeMap<>();
        if (map != null) {
            for (Map.Entry<?, ?> e : map.entrySet()) {
                out.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return out;
    }

    /**
     * Collects a request's parts. Timeout, retries and back-off start from {@link RequestQueueConfig}. The url must
     * already carry the query params; setQueryParams only tells the listener what they were. Likewise the encryption
     * settings describe params that are already encrypted, and the sync and schema settings are kept as given.
     */
    public static class ApiRequestBuilder {

        private final int method;
        private final String url;
        private final Response.ErrorListener errorListener;

        private String name;
        private JsonResponseHandler.JsonResponseListener responseListener;
        private int timeout = RequestQueueConfig.getInt("timeout", DefaultRetryPolicy.DEFAULT_TIMEOUT_MS);
        private int maxRetries = RequestQueueConfig.getInt("maxRetries", DefaultRetryPolicy.DEFAULT_MAX_RETRIES);
        private int backOffMultiplier = RequestQueueConfig.getInt("backOffMultiplier", (int) DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        private Map<?, ?> bodyParams;
        private Map<?, ?> queryParams;
        private Map<?, ?> headers;
        private Encryption.Algorithm encryption = Encryption.Algorithm.NONE;
        private List<?> encryptedParams;
        private boolean shouldCache;
        private long cacheRefreshTime;
        private long cacheExpireTime;
        private boolean allowAfterIntermediateResponse;
        private boolean validateWithScheme;
        private String schemeUrl;
        private boolean strictMode;
        private boolean sync;

        /**
         * @param method a {@link Request.Method} code
         * @param errorListener called on error before the response listener's onErrorResponse; may be null
         */
        public ApiRequestBuilder(int method, String url, Response.ErrorListener errorListener) {
            this.method = method;
            this.url = url;
            this.errorListener = errorListener;
        }

        public ApiRequestBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ApiRequestBuilder setResponseListener(JsonResponseHandler.JsonResponseListener responseListener) {
            this.responseListener = responseListener;
            return this;
        }

        /** In milliseconds. */
        public ApiRequestBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public ApiRequestBuilder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public ApiRequestBuilder setBackOffMultiplier(int backOffMultiplier) {
            this.backOffMultiplier = backOffMultiplier;
            return this;
        }

        public ApiRequestBuilder setBodyParams(TreeMap bodyParams) {
            this.bodyParams = bodyParams;
            return this;
        }

        public ApiRequestBuilder setQueryParams(TreeMap queryParams) {
            this.queryParams = queryParams;
            return this;
        }

        public ApiRequestBuilder setEncryption(Encryption.Algorithm encryption) {
            this.encryption = encryption;
            return this;
        }

        public ApiRequestBuilder setEncryptedParams(List encryptedParams) {
            this.encryptedParams = encryptedParams;
            return this;
        }

        public ApiRequestBuilder setHeaders(Map headers) {
            this.headers = headers;
            return this;
        }

        public ApiRequestBuilder setShouldCache(boolean shouldCache) {
            this.shouldCache = shouldCache;
            return this;
        }

        /** In milliseconds; a cached response older than this is delivered and refreshed. */
        public ApiRequestBuilder setCacheRefreshTime(long cacheRefreshTime) {
            this.cacheRefreshTime = cacheRefreshTime;
            return this;
        }

        /** In milliseconds; a cached response older than this is not used. */
        public ApiRequestBuilder setCacheExpireTime(long cacheExpireTime) {
            this.cacheExpireTime = cacheExpireTime;
            return this;
        }

        public ApiRequestBuilder setAllowAfterIntermediateResponse(boolean allowAfterIntermediateResponse) {
            this.allowAfterIntermediateResponse = allowAfterIntermediateResponse;
            return this;
        }

        public ApiRequestBuilder setValidateWithScheme(boolean validateWithScheme) {
            this.validateWithScheme = validateWithScheme;
            return this;
        }

        public ApiRequestBuilder setSchemeUrl(String schemeUrl) {
            this.schemeUrl = schemeUrl;
            return this;
        }

        public ApiRequestBuilder setStrictMode(boolean strictMode) {
            this.strictMode = strictMode;
            return this;
        }

        public ApiRequestBuilder setSync(boolean sync) {
            this.sync = sync;
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(this);
        }
    }
}
