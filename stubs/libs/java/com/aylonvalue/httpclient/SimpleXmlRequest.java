// Stand-in for the unpublished com.aylonvalue.httpclient library: a Volley GET request whose body is
// parsed with Simple XML, non-strictly, into the given type. Written from the app's caller (RssFetcher).
package com.aylonvalue.httpclient;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayInputStream;

public class SimpleXmlRequest<T> extends Request<T> {

    public interface XmlAction {
        void onXmlFetched(Object response);
    }

    private final Class<T> type;
    private final Priority priority;
    private final Response.Listener<T> listener;

    SimpleXmlRequest(String url, Class<T> type, Priority priority,
                     Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.type = type;
        this.priority = priority;
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            T parsed = new Persister().read(type, new ByteArrayInputStream(response.data), false);
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public Priority getPriority() {
        return priority;
    }
}
