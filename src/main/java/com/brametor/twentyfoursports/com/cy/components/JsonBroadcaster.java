/*
 * Keeps one process-wide map from cache key to Response, holding the latest data, its DataStatus
 * and the listeners for that key. Because the map is static, every instance, however short-lived,
 * sees the same entries, so callers can create a fresh JsonBroadcaster per call. broadcast stores
 * a result and notifies current listeners, while subscribe registers a listener and replays a
 * stored result or failure status at once, so late subscribers still hear the outcome.
 */
package com.brametor.twentyfoursports.com.cy.components;

import com.brametor.twentyfoursports.com.cy.models.JsonResponseListener;
import com.brametor.twentyfoursports.com.cy.models.Response;
import com.brametor.twentyfoursports.com.cy.utils.Constants.DataStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JsonBroadcaster<T> {
	private static final String TAG = "JsonBroadcaster";
	private static HashMap<String, Response<?>> cache = new HashMap<String, Response<?>>();
	/**
	 * Clears only the stored data: the entry, its status and its listeners stay, so
	 * hasCachedResponse turns false while subscribers still get the next broadcast; an unknown key
	 * is ignored.
	 */
	@SuppressWarnings("unchecked")
   
	public void deleteCachedResponseOnly(String cacheKey) {
		if (cache.containsKey(cacheKey))
			cache.get(cacheKey).setResponse(null);
	}

	/**
	 * Drops the whole entry with its listeners, so they get no later broadcasts unless they
	 * subscribe again.
	 */
	public void deleteCachedResponse(String cacheKey) {
		cache.remove(cacheKey);
	}

	public void deleteCachedResponseContainsPartOfKey(String cacheKey) {
		// Matching keys are gathered first and removed afterwards, since removing from the map
		// while iterating its keySet would throw ConcurrentModificationException. For cacheKey
		// "news", keys "news_1" and "top_news" both go; an empty cacheKey matches every non-empty
		// key.
		List<String> keysToDelete = new ArrayList<String>();
		for (String existingKey : cache.keySet()) { // Finds the keys to delete.
			if (existingKey != null && existingKey.length() > 0 && existingKey.contains(cacheKey)) {
				keysToDelete.add(existingKey);
			}
		}
		if (keysToDelete.size() > 0) {
			for (int i = 0; i < keysToDelete.size(); i++) { // Deletes them.
				if (keysToDelete.get(i) != null && keysToDelete.get(i).length() > 0) { 
					cache.remove(keysToDelete.get(i));
				}
			}
		}
	}

	public Response getCachedResponse(String cacheKey) {
		return cache.get(cacheKey);
	}

	public void unsubscribe(String cacheKey, JsonResponseListener responseListener) {
		Response<?> response = cache.get(cacheKey);
		if (response != null && response.getListeners() != null)
			response.getListeners().remove(responseListener);
	}

	public void unsubscribeAllListeners(String cacheKey) {
		Response<?> response = cache.get(cacheKey);
		if (response != null)
			response.setListeners(new ArrayList<JsonResponseListener<?>>());
	}
	
	public boolean hasCachedResponse(String cacheKey) {
		if (cache.get(cacheKey) != null && cache.get(cacheKey).getResponse() != null)
			return true;
		else
			return false;
	}
	
	public void subscribe(String cacheKey, JsonResponseListener responseListener) {
		Response response = cache.get(cacheKey);
		if (response == null) {
			response = new Response<Object>();
			cache.put(cacheKey, response);
		}

		response.getListeners().add(responseListener);
		Object object = response.getResponse();
		// Replays only when data exists or the last status was OFFLINE or UNAVAILABLE; an entry
		// just created here waits for the first broadcast.
		if (object != null || response.getStatus() == DataStatus.OFFLINE || response.getStatus() == DataStatus.UNAVAILABLE) {
			DataStatus dataStatus = response.getStatus();
			response.setStatus(dataStatus);
			response.setResponse(object);
			responseListener.onResponseFinished(response, dataStatus);
		}
	}

	public void broadcast(String cacheKey, T object, DataStatus dataStatus) {

		Response<Object> response = (Response<Object>) cache.get(cacheKey);
		if (response == null) {
			response = new Response<Object>();
			cache.put(cacheKey, response);
		}
		response.setResponse(object);
		response.setStatus(dataStatus);
		cache.put(cacheKey, response);
		
		ArrayList<JsonResponseListener<?>> listeners = cache.get(cacheKey).getListeners();
		
		if (listeners != null) {
			for (JsonResponseListener<Object> listener : (ArrayList<JsonResponseListener<Object>>) (ArrayList<?>) listeners) {
				if (listener != null) {
					listener.onResponseFinished(response, dataStatus);
				}
			}
		}
	}
}
