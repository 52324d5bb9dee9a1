/*
 * Downloads JSON through RequestLoader, parses it into classType with Gson and hands the outcome
 * to JsonBroadcaster under the fetcher's cache key. GET fetches go through a shared in-flight set
 * from Cache.getJsonFetcherUrls(), keyed by the URL alone or by URL plus header text, so a repeat
 * request for the same key is skipped until onSuccess or handleFailedDownload removes the entry.
 * Success broadcasts ONLINE, an empty body or null parse UNAVAILABLE, and an exception while
 * parsing OFFLINE. On request errors GET fetchers fall back to what was cached, POST fetchers
 * report OFFLINE. A "wifi" preference can restrict requests to Wi-Fi.
 */
package com.brametor.twentyfoursports.com.cy.components;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.Request;
import com.brametor.twentyfoursports.com.cy.models.Response;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.brametor.twentyfoursports.com.cy.utils.Constants.DataStatus;
import com.aylonvalue.httpclient.RequestCallbacks;
import com.aylonvalue.httpclient.RequestLoader;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class JsonFetcher<T> implements RequestCallbacks {

    private static final String TAG = "JsonFetcher";

    private String url;
    /**
     * Cache key for JsonBroadcaster; every result of this fetcher, success or failure, is
     * broadcast under it.
     */
    private String key;
    private Context context;
    private Class<T> classType;
    private boolean fetchOnly;
    /**
     * True for the two URL constructors; POST fetchers never touch the in-flight set and always
     * report failures as OFFLINE.
     */
    private boolean fromGet;
    /**
     * Set only by the header constructor; whether it is null picks which in-flight key form
     * onSuccess and handleFailedDownload remove, and the entry is released only when that form
     * matches the one fetch added.
     */
    private Map<String, String> headers;


    /**
     * When the "wifi" preference is false or absent any connection is accepted; when true only a
     * connected Wi-Fi network counts, so mobile data alone makes every request fail before it
     * starts.
     */
    private boolean isConnectionAcceptable() {
        // if bandwidth limit is off, continue!
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("wifi", false)) {
            return true;
        }
        // if bandwidth limit is on, check if connection is on wifi
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return info != null && info.isConnected();
    }

    /**
     * GET fetcher without headers, whose in-flight key is the plain URL.
     */
    public JsonFetcher(Context context, String requestCacheKey,
                       String url, Class<T> classType, boolean fetchOnly) {
        this.context = context;
        this.key = requestCacheKey;
        this.url = url;
        this.classType = classType;
        this.fetchOnly = fetchOnly;
        fromGet = true;
    }

    public JsonFetcher(Context context, String requestCacheKey,
                       String url, Map<String, String> headers, Class<T> classType, boolean fetchOnly) {
        this.context = context;
        this.key = requestCacheKey;
        this.url = url;
        this.headers = headers;
        this.classType = classType;
        this.fetchOnly = fetchOnly;
        fromGet = true;
    }

    // Creating the JsonFetcher without URL marks it as a POST fetcher.
    public JsonFetcher(Context context, String requestCacheKey,
                       Class<T> classType, boolean fetchOnly) {
        this.context = context;
        this.key = requestCacheKey;
        this.classType = classType;
        this.fetchOnly = fetchOnly;
        fromGet = false;
    }

    /**
     * Header-aware GET: the in-flight key is url, "_" and convertWithIteration(headers), so url
     * "feed" with headers {Auth=1} gives "feed_{Auth=1}"; headers must be non-null. The entry is
     * added before the connectivity check, so a rejected connection goes through
     * handleFailedDownload, which releases it.
     */
    public void fetch(String url, Map<String, String> headers) {
            if (!Cache.getJsonFetcherUrls().contains(url + "_" + convertWithIteration(headers))) {
                Cache.getJsonFetcherUrls().add(url + "_" + convertWithIteration(headers));
                if (!isConnectionAcceptable()) {
                    handleFailedDownload(key);
                    return;
                }

                try {
                    // Spaces are percent-encoded only after the in-flight key is built, so the key
                    // keeps the unencoded URL.
                    url = url.replaceAll(" ","%20");
                } catch(Exception e) {
                    e.printStackTrace();
                }
                RequestLoader requestLoader = new RequestLoader(context, url, this);

                // Passes the timeout value 29000, Volley's high priority and the headers; the
                // answer comes back through this object's RequestCallbacks methods.
                requestLoader.startGetRequest(29000, Request.Priority.HIGH, headers);
            }
    }

   /**
    * Plain GET with the same flow as the header overload, keyed by the URL alone.
    */
   public void fetch(String url) {
       if (!Cache.getJsonFetcherUrls().contains(url)) {
           Cache.getJsonFetcherUrls().add(url);

           if (!isConnectionAcceptable()) {
               handleFailedDownload(key);
               return;
           }

           try {
               url = url.replaceAll(" ","%20");
           } catch(Exception e) {
               e.printStackTrace();
           }
               RequestLoader requestLoader = new RequestLoader(context, url, this);
               requestLoader.startGetRequest(29000, Request.Priority.HIGH);
       }
   }

    /**
     * POST with a JSON body; there is no in-flight check, so identical posts each start a request.
     */
    public void post(String url, String json, Map<String, String> headers) {
       if (!isConnectionAcceptable()) {
            handleFailedDownload(key);
            return;
        }

        try {
           url = url.replaceAll(" ","%20");
        } catch(Exception e) {
           e.printStackTrace();
        }

        RequestLoader requestLoader = new RequestLoader(context, url, this);
       requestLoader.startPostRequest(json, headers, 29000, Request.Priority.HIGH);
    }

    /**
     * POST with form parameters, otherwise the same as the JSON post.
     */
    public void post(String url, Map<String, String> params,Map<String, String> headers) {
       if (!isConnectionAcceptable()) {
            handleFailedDownload(key);
            return;
        }

        try {
           url = url.replaceAll(" ","%20");
        } catch(Exception e) {
           e.printStackTrace();
        }
       RequestLoader requestLoader = new RequestLoader(context, url , this);
       requestLoader.startPostRequest(params,headers,29000, Request.Priority.HIGH);

    }

    /**
     * Releases the GET in-flight entry first so a later fetch of the same key can run, then treats
     * the response as a String; a non-String response throws ClassCastException, which the outer
     * catch reports as OFFLINE.
     */
    @Override
        public void onSuccess(Object response) {
            try {
                if (fromGet) {
                    if (headers == null) {
                        if (Cache.getJsonFetcherUrls().contains(url))
                            Cache.getJsonFetcherUrls().remove(url);
                    } else {
                        if (Cache.getJsonFetcherUrls().contains(url + "_" + convertWithIteration(headers)))
                            Cache.getJsonFetcherUrls().remove(url + "_" + convertWithIteration(headers));
                    }
                }
                Log.d(TAG, "onSuccess");
                Gson gson = new Gson();
                String json = (String) response;
                if (json == null || json.length() <= 0) {
                    JsonBroadcaster<T> jsonBroadcaster = new JsonBroadcaster<T>();
                    jsonBroadcaster.broadcast(key, null, DataStatus.UNAVAILABLE);
                    return;
                }

                // For HOME_TAB_EKPOMPES_KEY the body loses its first and last characters, so
                // "abcde" becomes "bcd"; a one-character body makes the second substring throw,
                // ending in an OFFLINE broadcast.
                if (key.equalsIgnoreCase(Constants.HOME_TAB_EKPOMPES_KEY)) { // Strips the first and last character.
                    json = json.substring(1);
                    json = json.substring(0,json.length()-1);
                }

                // Checked again because the stripping above can leave an empty string, as with a
                // two-character body.
                if (json != null && json.length() > 0) {
                    try {
                        // Re-encodes the text as ISO-8859-1 bytes and decodes them as UTF-8,
                        // turning UTF-8 bytes that were read as Latin-1 back into the intended
                        // characters: "Ã©" (bytes C3 A9) becomes "é".
                        json = new String(json.getBytes("ISO-8859-1"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Malformed JSON makes Gson throw, and the outer catch then broadcasts OFFLINE
                    // rather than UNAVAILABLE.
                    T object = gson.fromJson(json, classType);
                    if (object != null) {
                        JsonBroadcaster<T> jsonBroadcaster = new JsonBroadcaster<T>();
                        jsonBroadcaster.broadcast(key, object, DataStatus.ONLINE);
                    } else {
                        JsonBroadcaster<T> jsonBroadcaster = new JsonBroadcaster<T>();
                        jsonBroadcaster.broadcast(key, null, DataStatus.UNAVAILABLE);
                    }
                } else {
                    JsonBroadcaster<T> jsonBroadcaster = new JsonBroadcaster<T>();
                    jsonBroadcaster.broadcast(key, null, DataStatus.UNAVAILABLE);
                    return;
                }
        } catch (Exception ex) {
            ex.printStackTrace();
            JsonBroadcaster<T> jsonBroadcaster = new JsonBroadcaster<T>();
            jsonBroadcaster.broadcast(key, null, DataStatus.OFFLINE);
        }
    }

    /**
     * All four error callbacks replace a null message with an empty string before logging, since
     * Android Log throws on a null message, then go through handleFailedDownload; the status code
     * is not used.
     */
    @Override
    public void onNetworkError(String errorMessage, int statusCode) {
        if (errorMessage == null) {
            errorMessage = "";
        }

        Log.e(TAG, errorMessage);
        handleFailedDownload(key);
    }

    @Override
    public void onServerError(String errorMessage, int statusCode) {
        if (errorMessage == null)  {
            errorMessage = "";
        }

        Log.e(TAG, errorMessage);
        handleFailedDownload(key);
    }

    @Override
    public void onTimeoutError(String errorMessage, int statusCode) {
        if (errorMessage == null)  {
            errorMessage = "";
        }

        Log.e(TAG, errorMessage);
        handleFailedDownload(key);
    }

    @Override
    public void onUnknownError(String errorMessage, int statusCode) {
        if (errorMessage == null)  {
            errorMessage = "";
        }

        Log.e(TAG, errorMessage);
        handleFailedDownload(key);
    }

    /**
     * For GET fetchers releases the in-flight entry, then a cached ONLINE result with data is
     * broadcast again as ONLINE, a cached UNAVAILABLE stays UNAVAILABLE, and anything else,
     * including no entry, becomes OFFLINE, which stores null as the data. POST fetchers always
     * broadcast OFFLINE.
     */
    private void handleFailedDownload(String key) {
        Log.d(TAG, "handleFailedDownload " + key);
        if (fromGet == true) {
            if (headers == null) {
                if (Cache.getJsonFetcherUrls().contains(url))
                    Cache.getJsonFetcherUrls().remove(url);
            } else {
                if (Cache.getJsonFetcherUrls().contains(url + "_" + convertWithIteration(headers)))
                    Cache.getJsonFetcherUrls().remove(url + "_" + convertWithIteration(headers));
            }

        JsonBroadcaster<T> jsonBroadcaster = new JsonBroadcaster<T>();

        // if there's no current response cached, then we broadcast the offline status
        if (jsonBroadcaster.getCachedResponse(key) == null) {
            jsonBroadcaster = new JsonBroadcaster<T>();
            jsonBroadcaster.broadcast(key, null, DataStatus.OFFLINE);
        } else {
                // retrieve the response from cache, if its ok we broadcast this back
                Response<T> response = (Response<T>)jsonBroadcaster.getCachedResponse(key);

                // Rebroadcasting the stored object lets listeners keep showing the last good data
                // after a failed refresh.
                if (response != null && (response.getResponse() != null && response.getStatus() == DataStatus.ONLINE)) {
                        jsonBroadcaster = new JsonBroadcaster<T>();
                        jsonBroadcaster.broadcast(key, response.getResponse(), DataStatus.ONLINE);
                } else if (response != null && response.getStatus() == DataStatus.UNAVAILABLE) {
                            jsonBroadcaster = new JsonBroadcaster<T>();
                            jsonBroadcaster.broadcast(key, null, DataStatus.UNAVAILABLE);
                } else {
                            jsonBroadcaster = new JsonBroadcaster<T>();
                            jsonBroadcaster.broadcast(key, null, DataStatus.OFFLINE);
                }
        }
        } else {
            new JsonBroadcaster<T>().broadcast(key, null, DataStatus.OFFLINE);
        }
    }

    /**
     * Builds the header text used in the in-flight key: {a=1, b=2} gives "{a=1, b=2}" and an empty
     * map "{}". Entries follow the map's own key order, and a null map throws
     * NullPointerException.
     */
    public String convertWithIteration(Map<String, String> map) {
        StringBuilder mapAsString = new StringBuilder("{");
        for (String key : map.keySet()) {
            mapAsString.append(key + "=" + map.get(key) + ", ");
        }
        // drop the trailing ", " if any entry was written
        if (!map.isEmpty()) {
            mapAsString.delete(mapAsString.length()-2, mapAsString.length());
        }
        mapAsString.append("}");
        return mapAsString.toString();
    }

}
