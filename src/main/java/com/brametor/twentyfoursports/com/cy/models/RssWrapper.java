/*
 * Holds an AdRss result together with its request status and the RssFetcher.RssListener objects
 * waiting on it. The rss and status fields start null until set, and the listener list starts
 * empty. getListeners returns that same list, so callers that add to it modify this wrapper.
 */
package com.brametor.twentyfoursports.com.cy.models;

import com.brametor.twentyfoursports.com.cy.components.RssFetcher;
import com.brametor.twentyfoursports.com.cy.utils.Constants;

import java.util.ArrayList;

public class RssWrapper{
    private AdRss rss = null;
    private Constants.DataStatus status = null;
    private ArrayList<RssFetcher.RssListener> listeners = new ArrayList<RssFetcher.RssListener>();

    public AdRss getRss() {
        return rss;
    }

    public void setRss(AdRss rss) {
        this.rss = rss;
    }

    public ArrayList<RssFetcher.RssListener> getListeners() {
        return listeners;
    }

    public void setListeners(ArrayList<RssFetcher.RssListener> listeners) {
        this.listeners = listeners;
    }

    public Constants.DataStatus getStatus() {
        return status;
    }

    public void setStatus(Constants.DataStatus status) {
        this.status = status;
    }
}
