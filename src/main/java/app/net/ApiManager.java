package app.net;

import app.crypto.AesEncryptor;
import app.crypto.RandomStrings;
import app.crypto.RsaEncryptor;

import json.JsonUtils;

import config.AppConfigStore;

import com.android.volley.Response;

import request.ApiRequest;

import android.content.Context;
import android.net.Uri;

import app.http.Encryption;
import network.JsonResponseHandler;

import data.DataMap;

import java.util.AbstractCollection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.spec.SecretKeySpec;

/**
 * An interface to provide api calls to the caller
 */
public class ApiManager {

    public DataMap apiMap;
    public DataMap genericMap;

    public Context appContext;
    public RequestExtras extras;

    /**
     * Set once by init and never reset; it stays non-null even when the config lacked a map.
     */
    public static ApiManager instance = null;

    /**
     * Retrieve the only instance of the {@link ApiManager},
     * if it is available already
     *
     * @return initialized instance of {@link ApiManager}
     */
    public static ApiManager getReadyInstance() {
        // Null until init has run and both the generic and api_list maps were loaded; since init
        // acts only once, a config missing either keeps this null.
        if (instance != null
                && instance.getAppContext() != null
                && instance.getGenericMap() != null
                && instance.getApiMap() != null) {
            return instance;
        }
        return null;
    }

    /**
     * Initializes the api manager instance
     *
     * @param context used to obtain the application context
     * @param extras selectively add data to each request
     * @param resId id of the configuration to load
     */
    public static void init(Context context, RequestExtras extras, int resId) {
        // Only the first call has any effect; later contexts, extras and resIds are ignored.
        if (instance == null) {
            instance = new ApiManager();

            // Keeps the application context rather than the passed one, so the static instance
            // does not hold an Activity.
            instance.setAppContext(context.getApplicationContext());
            instance.setExtras(extras);

            DataMap config = (DataMap) AppConfigStore.getInstance().getValue(resId);
            // A missing config or missing key leaves the matching map null.
            if (config != null) {

                if (config.containsKey("generic")) {
                    instance.setGenericMap((DataMap) config.get("generic"));
                }

                if (config.containsKey("api_list")) {
                    instance.setApiMap((DataMap) config.get("api_list"));
                }
            }
        }
    }

    /**
     * Find the api entry that is mapped by the given key in the {@link DataMap}
     *
     * @param apiKey to look against
     * @return the mapped entry, or null if there is none
     */
    public final Object lookup(String apiKey) {

        Object api = null;

        // Needs the api map loaded, so callers should go through getReadyInstance.
        if (getApiMap().containsKey(apiKey)) {
            api = getApiMap().get(apiKey);
        }

        return api;
    }

    /**
     * Builds an api request
     *
     * @param key to be looked up in the {@link DataMap}
     * @param params to be added to the request wrapper and url/body depending on the method and type of request
     * @param imageErrorListener callback on error
     * @param jsonDataListener callback on result for object requests
     * @param sync passed to the request builder as the sync flag
     *
     * @return {@link ApiRequest} for a given key, or null if the key is not mapped
     */
    public ApiRequest buildRequest(String key,
                                   TreeMap params,
                                   Response.ErrorListener imageErrorListener,
                                   JsonResponseHandler.JsonResponseListener jsonDataListener,
                                   boolean sync) {

        ApiRequest result = null;

        Object request = lookup(key);
        if (request != null) {

            int method = parseMethod(request);
            Encryption.Algorithm encryptionAlgorithm = getEncryptionAlgorithm(request);
            List encryptedParams = getEncryptedParams(request);

            // Extras are merged into the caller's own TreeMap, overriding same-named keys. This
            // happens before encryption, so listed extras get encrypted too.
            if (extras != null) {
                TreeMap extraParams = extras.getDefaultParams();
                if (extraParams != null && !extraParams.isEmpty()) {
                    if (params == null) {
                        params = new TreeMap();
                    }
                    params.putAll(extraParams);
                }
            }

            //params have encrypted fields
            if (params != null && !params.isEmpty()
                    && encryptedParams != null && !encryptedParams.isEmpty()) {

                // Values are replaced in the caller's map. Overwriting an existing key is not a
                // structural change, so putting while iterating entrySet is allowed.
                switch (encryptionAlgorithm) {
                    case RSA:

                        for (Object k : params.entrySet()) {
                            Map.Entry<String, String> mapEntry = (Map.Entry) k;
                            if (encryptedParams.contains(mapEntry.getKey())) {
                                String encryptedValue = RsaEncryptor.getInstance().encrypt(mapEntry.getValue());
                                params.put(mapEntry.getKey(), encryptedValue);
                            }
                        }

                        break;

                    case AES:
                        // One random key and IV serve every encrypted field of this request; both
                        // travel RSA-encrypted as the secret and iv params.
                        byte[] iv = AesEncryptor.generateIv();
                        // Neither random input is kept, so the key can be recovered only from the
                        // secret param.
                        SecretKeySpec secretKey = AesEncryptor.createKey(RandomStrings.randomString(16).toCharArray(), RandomStrings.randomString(16).getBytes(), 128);

                        for (Object k : params.entrySet()) {
                            Map.Entry<String, String> mapEntry = (Map.Entry) k;

                            if (encryptedParams.contains(mapEntry.getKey())) {
                                String encryptedValue = AesEncryptor.encrypt(secretKey, iv, mapEntry.getValue());
                                params.put(mapEntry.getKey(), encryptedValue);
                            }
                        }

                        String encodedKey = AesEncryptor.encodeKey(secretKey);
                        String encodedIv = AesEncryptor.encodeIv(iv);
                        String pemSecret = RsaEncryptor.getInstance().encrypt(encodedKey);
                        String pemIv = RsaEncryptor.getInstance().encrypt(encodedIv);

                        // These are added after the loop because inserting new keys during
                        // entrySet iteration would throw ConcurrentModificationException. They
                        // overwrite any caller params named secret or iv.
                        params.put("secret", pemSecret);
                        params.put("iv", pemIv);

                        break;
                    // NONE leaves listed params as plain text.
                    default:
                        break;
                }

            }

            // Built after encryption, so query strings carry the encrypted values.
            String url = buildUrl(request, method, params);

            //add request component type and listeners
            ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder(method, url, imageErrorListener);
            requestBuilder.setName(key);
            requestBuilder.setResponseListener(jsonDataListener);

            //add timeout overrides if present
            int timeout = JsonUtils.getInt("timeout", request);
            // Integer.MIN_VALUE is treated as not configured, and the builder keeps its own value.
            if (timeout != Integer.MIN_VALUE) {
                requestBuilder.setTimeout(timeout);
            }

            int maxRetires = JsonUtils.getInt("maxRetires", request);
            if (maxRetires != Integer.MIN_VALUE) {
                requestBuilder.setMaxRetries(maxRetires);
            }

            int backOfMult = JsonUtils.getInt("backOffMult", request);
            if (backOfMult != Integer.MIN_VALUE) {
                requestBuilder.setBackOffMultiplier(backOfMult);
            }


            //add main params depending on the type of http request being sent
            //method codes 1 and 2 stand for POST and PUT
            if (params != null && !params.isEmpty()) {
                // POST and PUT carry params in the body; other methods send them as query params,
                // which buildUrl also writes into the url.
                if (method == 1 || method == 2) {
                    requestBuilder.setBodyParams(params);
                } else {
                    requestBuilder.setQueryParams(params);
                }
            }

            requestBuilder.setEncryption(encryptionAlgorithm);
            requestBuilder.setEncryptedParams(encryptedParams);

            //handle headers
            Map headers = JsonUtils.getMap("headers", request);

            // Extra headers override same-named config headers and are sent even when config has
            // none.
            if (extras != null) {
                TreeMap extraHeaders = extras.getHeaders();
                if (extraHeaders != null && !extraHeaders.isEmpty()) {
                    if (headers == null) {
                        headers = new TreeMap();
                    }
                    headers.putAll(extraHeaders);
                }
            }

            if (headers != null) {
                requestBuilder.setHeaders(headers);
            }

            //handle cache parameters
            requestBuilder.setShouldCache(JsonUtils.getBoolean("shouldCache", request));

            int cacheHitButRefreshed = JsonUtils.getInt("cacheHitButNeedsRefresh", request);
            if (cacheHitButRefreshed != Integer.MIN_VALUE) {
                // The config value is in seconds, and the long multiplication avoids int overflow:
                // 300 becomes 300000 ms.
                requestBuilder.setCacheRefreshTime(cacheHitButRefreshed * 1000L);
            }

            int cacheExpireTime = JsonUtils.getInt("cacheExpire", request);
            if (cacheExpireTime != Integer.MIN_VALUE) {
                // Same seconds-to-milliseconds conversion as the refresh time.
                requestBuilder.setCacheExpireTime(cacheExpireTime * 1000L);
            }

            requestBuilder.setAllowAfterIntermediateResponse(
                    JsonUtils.getBoolean("allowAfterIntermediateResponse", request)
            );

            //scheme checking
            requestBuilder.setValidateWithScheme(JsonUtils.getBoolean("validateWithScheme", request));
            String schemeUrl = JsonUtils.getString("schemeUrl", request);
            if (schemeUrl != null) {
                requestBuilder.setSchemeUrl(schemeUrl);
            }

            requestBuilder.setStrictMode(
                    JsonUtils.getBoolean("strictMode", request)
            );

            requestBuilder.setSync(sync);

            //build complete request
            result = requestBuilder.build();
        }

        return result;
    }

    /**
     * Creates and returns a simple synchronous request object
     *
     * @param key to be looked up in the {@link DataMap}
     * @param params to be added to the request wrapper and url/body depending on the method and type of request
     * @param jsonDataListener callback on result for object requests
     *
     * @return {@link ApiRequest}
     */
    public ApiRequest buildSimpleRequest(String key, TreeMap params,
                                         JsonResponseHandler.JsonResponseListener jsonDataListener) {
        return buildRequest(key, params, null, jsonDataListener, true);
    }

    public final int parseMethod(Object request) {
        int result;

        // Matching is case-sensitive and unknown names give GET (0), while a null string throws in
        // the switch.
        String method = JsonUtils.getString("method", request);

        //method codes: GET 0, POST 1, PUT 2, DELETE 3
        switch (method) {
            case "POST":
                result = 1;
                break;

            case "PUT":
                result = 2;
                break;

            case "DELETE":
                result = 3;
                break;

            default:
            case "GET":
                result = 0;
                break;
        }

        return result;
    }

    /**
     * schemeKey and authorityKey name keys in the generic map; schemeKey "x" takes the scheme from
     * genericMap["x"].
     */
    public final String buildUrl(Object request, int method, TreeMap params) {
        //reflect on generic map, if keys are found, replace
        String scheme = JsonUtils.getString(JsonUtils.getString("schemeKey", request), getGenericMap());
        String authority = JsonUtils.getString(JsonUtils.getString("authorityKey", request), getGenericMap());

        AbstractCollection paths = JsonUtils.getList("paths", request);

        Uri.Builder uri = new Uri.Builder();
        uri.scheme(scheme)
                .encodedAuthority(authority);

        //append the path segments
        for (Object s : paths) {
            // Segments are appended in config order, and Uri.Builder encodes each one.
            uri.appendPath(s.toString());
        }

        //add inline query params, if given (not for POST 1 or PUT 2)
        if (method != 1
                && method != 2
                && params != null
                && !params.isEmpty()) {

            for (Object k : params.entrySet()) {
                Map.Entry mapEntry = (Map.Entry) k;
                // Keys and values go through toString, so neither may be null; Uri.Builder encodes
                // them.
                uri.appendQueryParameter(mapEntry.getKey().toString(), mapEntry.getValue().toString());
            }

        }

        return uri.build().toString();
    }

    /**
     * buildRequest treats a null or empty list as nothing to encrypt.
     */
    public final List getEncryptedParams(Object request) {
        return JsonUtils.getList("encryptedParamList", String.class, request);
    }

    public final Encryption.Algorithm getEncryptionAlgorithm(Object request) {
        Encryption.Algorithm result = Encryption.Algorithm.NONE;
        String encryption = JsonUtils.getString("encryptionAlgorithm", request);

        if (encryption != null && !encryption.isEmpty()) {
            // valueOf is case-sensitive and throws IllegalArgumentException for names outside
            // Encryption.Algorithm.
            result = Encryption.Algorithm.valueOf(encryption);
        }

        return result;
    }

    /**
     * Returns the api map loaded
     *
     * @return {@link DataMap} containing the api map
     */
    public DataMap getApiMap() {
        return apiMap;
    }

    /**
     * Returns the generic data map loaded
     *
     * @return {@link DataMap} containing the generic data map
     */
    public DataMap getGenericMap() {
        return genericMap;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setApiMap(DataMap apiMap) {
        this.apiMap = apiMap;
    }

    public void setGenericMap(DataMap genericMap) {
        this.genericMap = genericMap;
    }

    public void setAppContext(Context context) {
        this.appContext = context;
    }

    public void setExtras(RequestExtras extras) {
        this.extras = extras;
    }

    /**
     * Adds extra parameters and headers to the request for each call
     */
    public interface RequestExtras {

        /**
         * Both getters are read on every buildRequest; null or empty maps add nothing, and their
         * entries override config.
         */
        TreeMap getDefaultParams();

        TreeMap getHeaders();
    }
}
