/*
 * Loads an RSS feed into an AdRss through XmlRequestLoader and spreads the outcome to RssListener
 * callbacks kept in a static map from feed key to RssWrapper, which holds the latest AdRss, its
 * DataStatus and the listeners. An instance carries one key and context for a single request,
 * while the static subscribe, unsubscribe and broadcast work on the shared map, so listeners and
 * fetchers meet only through the key. Success broadcasts ONLINE, a null response UNAVAILABLE, and
 * errors or a blocked connection OFFLINE, which also replaces any stored feed with null.
 */
package com.brametor.twentyfoursports.com.cy.components;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.Request;
import com.brametor.twentyfoursports.com.cy.models.AdRss;
import com.brametor.twentyfoursports.com.cy.models.RssWrapper;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.brametor.twentyfoursports.com.cy.utils.Constants.DataStatus;
import com.aylonvalue.httpclient.RequestCallbacks;
import com.aylonvalue.httpclient.SimpleXmlRequest;
import com.aylonvalue.httpclient.XmlRequestLoader;

import java.util.HashMap;

public class RssFetcher implements RequestCallbacks, SimpleXmlRequest.XmlAction {
    private static final String TAG = "RssFetcher";

    private String rssKey;
    private Context context;
    private boolean fetchOnly = false;


    /**
     * Receives the feed (null on failure), the status and the key, so one listener can serve
     * several feeds.
     */
    public interface RssListener {
	    void onRssFinished(AdRss rss, DataStatus dataStatus, String rssKey);
    }

    public RssFetcher(Context context, String rssKey) {
        this.context = context;
        this.rssKey = rssKey;
    }

    public void setFetchOnly(boolean fetchOnly) {
        this.fetchOnly = fetchOnly;
    }

    /**
     * Shared by every RssFetcher; entries appear on the first subscribe or broadcast for a key,
     * and no method here removes one.
     */
    private static HashMap<String, RssWrapper> cache = new HashMap<String, RssWrapper>();

	/**
	 * Each error callback logs the message, replacing null with an empty string first, and reports
	 * OFFLINE through handleFailedDownload; the status code is ignored.
	 */
	@Override
	public void onUnknownError(String errorMessage, int statusCode) {
		if (errorMessage == null)  {
			errorMessage = "";
		}

		Log.d(TAG, errorMessage);

		handleFailedDownload(rssKey);
	}

	@Override
	public void onTimeoutError(String errorMessage, int statusCode) {
		if (errorMessage == null)  {
			errorMessage = "";
		}

		Log.d(TAG, errorMessage);

		handleFailedDownload(rssKey);
	}

	@Override
	public void onServerError(String errorMessage, int statusCode) {
		if (errorMessage == null)  {
			errorMessage = "";
		}

		Log.d(TAG, errorMessage);

		handleFailedDownload(rssKey);
	}

	@Override
	public void onNetworkError(String errorMessage, int statusCode) {
		if (errorMessage == null)  {
			errorMessage = "";
		}

		Log.d(TAG, errorMessage);

		handleFailedDownload(rssKey);
	}

	/**
	 * A response that is not an AdRss fails the cast and is caught, ending in an OFFLINE
	 * broadcast.
	 */
	@Override
	public void onSuccess(Object response) {
		try {
			if (response == null) {
				broadcast(rssKey, null, DataStatus.UNAVAILABLE);
				return;
			}

			AdRss rss = (AdRss) response;
			if (rss != null) {
				broadcast(rssKey, rss, DataStatus.ONLINE);
			} else { // No response or error
				broadcast(rssKey,null, DataStatus.UNAVAILABLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			broadcast(rssKey,null, DataStatus.OFFLINE);
		}
	}

    @Override
    public void onXmlFetched(Object response) {
    }

    /**
     * Registers the listener and replays a stored result at once: a stored feed with its status,
     * otherwise an OFFLINE or UNAVAILABLE status with null; any other state waits for the next
     * broadcast.
     */
    public static void subscribe(String rssKey, RssListener rssListener) {
        RssWrapper rssWrapper = cache.get(rssKey);
        if (rssWrapper == null) {
            rssWrapper = new RssWrapper();
            cache.put(rssKey, rssWrapper);
        }

        rssWrapper.getListeners().add(rssListener);
        AdRss rss = rssWrapper.getRss();
        if (rss != null) {
            rssListener.onRssFinished(rss, rssWrapper.getStatus(), rssKey);
            return;
        }

        if (rssWrapper.getStatus() == DataStatus.OFFLINE) {
            rssListener.onRssFinished(null, DataStatus.OFFLINE, rssKey);
            return;
        }

        if (rssWrapper.getStatus() == DataStatus.UNAVAILABLE) {
            rssListener.onRssFinished(null, DataStatus.UNAVAILABLE, rssKey);
            return;
        }
    }

    public static void unsubscribe(String rssKey, RssListener rssListener) {
        RssWrapper rssWrapper = cache.get(rssKey);
        if (rssWrapper != null && rssWrapper.getListeners() != null)
            rssWrapper.getListeners().remove(rssListener);
    }

    public static boolean hasCachedResponse(String rssKey) {
        if (cache.get(rssKey) != null &&
                cache.get(rssKey).getRss() != null)
            return true;
        else
            return false;
    }

    /**
     * Overwrites the stored feed and status even when rss is null, then notifies every non-null
     * listener with the same values.
     */
    public static void broadcast(String rssKey, AdRss rss, DataStatus dataStatus) {
        RssWrapper rssWrapper = cache.get(rssKey);
        if (rssWrapper == null) {
            rssWrapper = new RssWrapper();
            cache.put(rssKey, rssWrapper);
        }

        rssWrapper.setRss(rss);
        rssWrapper.setStatus(dataStatus);

        cache.put(rssKey, rssWrapper);
        for (RssListener rssListener : cache.get(rssKey).getListeners())
            if (rssListener != null)
                rssListener.onRssFinished(rss, dataStatus, rssKey);
    }

    /**
     * True as soon as an entry exists, even one made by subscribe with no feed yet, unlike
     * hasCachedResponse, which needs a stored AdRss.
     */
    public static boolean isRssAvailable(String rssKey) {
        if (cache.get(rssKey) != null)
            return true;
        else
            return false;
    }

    /**
     * Broadcasts under the instance's rssKey field whatever argument is passed.
     */
    private void handleFailedDownload(String rssKey) {
        Log.d(TAG, "onFail" + rssKey);

        broadcast(this.rssKey,null, DataStatus.OFFLINE);
    }

    private boolean isConnectionAcceptable() {
        // if bandwidth limit is off, continue!
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("wifi", false)) {
            return true;
        }
        // if bandwidth limit is on, check if connection is on wifi
        ConnectivityManager connManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return info != null && info.isConnected();
    }

        /**
         * There is no in-flight check here, so each call starts a request; this object receives
         * both the request callbacks and the XmlAction.
         */
        public void fetchRss(String url) {
		if (!isConnectionAcceptable()) {
			handleFailedDownload(rssKey);
			return;
		}

	    new XmlRequestLoader<AdRss>(context, url, AdRss.class, this).startGetRequest(Constants.RSS_TIMEOUT, Request.Priority.HIGH, this);
    }
}
