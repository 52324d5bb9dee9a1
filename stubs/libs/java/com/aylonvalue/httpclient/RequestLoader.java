// Stand-in for the unpublished com.aylonvalue.httpclient library: GET/POST over Volley, handing the
// body to RequestCallbacks.onSuccess as a String decoded byte-for-byte as ISO-8859-1 (the callers
// re-decode it as UTF-8). Written from the app's caller (JsonFetcher).
package com.aylonvalue.httpclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class RequestLoader {

    private static RequestQueue queue;

    private final Context context;
    private final String url;
    private final RequestCallbacks callbacks;

    public RequestLoader(Context context, String url, RequestCallbacks callbacks) {
        this.context = context;
        this.url = url;
        this.callbacks = callbacks;
    }

    public void startGetRequest(int timeoutMs, Request.Priority priority) {
        start(Request.Method.GET, null, null, null, timeoutMs, priority);
    }

    public void startGetRequest(int timeoutMs, Request.Priority priority, Map<String, String> headers) {
        start(Request.Method.GET, null, null, headers, timeoutMs, priority);
    }

    public void startPostRequest(String jsonBody, Map<String, String> headers, int timeoutMs, Request.Priority priority) {
        start(Request.Method.POST, jsonBody, null, headers, timeoutMs, priority);
    }

    public void startPostRequest(Map<String, String> params, Map<String, String> headers, int timeoutMs, Request.Priority priority) {
        start(Request.Method.POST, null, params, headers, timeoutMs, priority);
    }

    private void start(int method, final String jsonBody, final Map<String, String> params,
                       final Map<String, String> headers, int timeoutMs, final Request.Priority priority) {
        try {
            StringRequest request = new StringRequest(method, url, callbacks::onSuccess, error -> deliverError(callbacks, error)) {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    return Response.success(new String(response.data, StandardCharsets.ISO_8859_1),
                            HttpHeaderParser.parseCacheHeaders(response));
                }

                @Override
                public Priority getPriority() {
                    return priority;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return headers != null ? headers : super.getHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return jsonBody != null ? "application/json; charset=utf-8" : super.getBodyContentType();
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    return jsonBody != null ? jsonBody.getBytes(StandardCharsets.UTF_8) : super.getBody();
                }
            };
            enqueue(context, request, timeoutMs);
        } catch (Exception e) {
            postUnknownError(callbacks, e);
        }
    }

    // One queue per process; Volley delivers responses and errors on the main looper.
    static void enqueue(Context context, Request<?> request, int timeoutMs) {
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1f));
        request.setShouldCache(false);
        synchronized (RequestLoader.class) {
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }
        }
        queue.add(request);
    }

    static void deliverError(RequestCallbacks callbacks, VolleyError error) {
        String message = error.getMessage();
        int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
        if (error instanceof TimeoutError) {
            callbacks.onTimeoutError(message, statusCode);
        } else if (error instanceof NetworkError) { // NoConnectionError included
            callbacks.onNetworkError(message, statusCode);
        } else if (error instanceof ServerError || error instanceof AuthFailureError) { // HTTP >= 400
            callbacks.onServerError(message, statusCode);
        } else {
            callbacks.onUnknownError(message, statusCode);
        }
    }

    // start* may run on a thread without a Looper, so failures are posted to the main looper.
    static void postUnknownError(final RequestCallbacks callbacks, final Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> callbacks.onUnknownError(e.getMessage(), 0));
    }
}
