package com.meizu.comm.core;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A request whose body is sent as JSON and whose response is delivered as a String.
 */
public class JsonRequest extends NetworkRequest<String> {

    /**
     * Evaluates to "application/json; charset=utf-8".
     */
    public static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");

    public final Object lock = new Object();
    @Nullable
    @GuardedBy("lock")
    public ResponseWrapper.ResponseListener<String> listener;
    @Nullable
    public final String body;

    @Nullable
    public Map<String, String> headers;

    /**
     * @param method        the request method.
     * @param url           the url of the remote site.
     * @param requestBody   the body data of the request, may be null.
     * @param listener      called with the response on success, may be null.
     * @param errorListener called on error, may be null.
     */
    public JsonRequest(int method, String url, @Nullable String requestBody,
                       @Nullable ResponseWrapper.ResponseListener<String> listener,
                       @Nullable ResponseWrapper.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.body = requestBody;
    }

    @Override
    public ResponseWrapper<String> parseResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset from the response headers. If that charset is unsupported,
            // it falls back to the platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return ResponseWrapper.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            // After cancel, deliverResponse finds no listener and drops the response.
            listener = null;
        }
    }

    @Override
    public byte[] getBody() {
        try {
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            Logger.error("Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, "utf-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public void deliverResponse(String response) {
        // The listener is copied under the lock and then invoked outside it. This avoids holding
        // the lock during user code and races with cancel.
        ResponseWrapper.ResponseListener<String> listener;
        synchronized (lock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureException {
        // The map is created lazily and returned mutable, so callers add headers directly to it.
        if(headers == null){
            headers = new HashMap<>();
        }
        return headers;
    }
}
