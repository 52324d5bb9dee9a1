// Stand-in for the unpublished com.aylonvalue.httpclient library: GETs an XML feed over Volley and
// hands the parsed object to the XmlAction and to RequestCallbacks.onSuccess. Written from the
// app's caller (RssFetcher).
package com.aylonvalue.httpclient;

import android.content.Context;

import com.android.volley.Request;

public class XmlRequestLoader<T> {

    private final Context context;
    private final String url;
    private final Class<T> type;
    private final RequestCallbacks callbacks;

    public XmlRequestLoader(Context context, String url, Class<T> type, RequestCallbacks callbacks) {
        this.context = context;
        this.url = url;
        this.type = type;
        this.callbacks = callbacks;
    }

    public void startGetRequest(int timeoutMs, Request.Priority priority, final SimpleXmlRequest.XmlAction xmlAction) {
        try {
            SimpleXmlRequest<T> request = new SimpleXmlRequest<>(url, type, priority, response -> {
                if (xmlAction != null) {
                    xmlAction.onXmlFetched(response);
                }
                callbacks.onSuccess(response);
            }, error -> RequestLoader.deliverError(callbacks, error));
            RequestLoader.enqueue(context, request, timeoutMs);
        } catch (Exception e) {
            RequestLoader.postUnknownError(callbacks, e);
        }
    }
}
