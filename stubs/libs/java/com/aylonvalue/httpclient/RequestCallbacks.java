// Stand-in for the unpublished com.aylonvalue.httpclient library: the callbacks a loader reports
// to, on the main thread. Written from the app's callers (JsonFetcher, RssFetcher).
package com.aylonvalue.httpclient;

public interface RequestCallbacks {

    // The body as a String (RequestLoader) or the parsed object (XmlRequestLoader).
    void onSuccess(Object response);

    void onNetworkError(String errorMessage, int statusCode);

    void onServerError(String errorMessage, int statusCode);

    void onTimeoutError(String errorMessage, int statusCode);

    void onUnknownError(String errorMessage, int statusCode);
}
