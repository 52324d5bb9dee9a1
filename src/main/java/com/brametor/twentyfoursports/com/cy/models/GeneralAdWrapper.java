package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * Parser child.
 * One ad slot: the ad feed url and its size in dp, as text (callers use Float.parseFloat).
 */
public class GeneralAdWrapper implements Serializable {

    private String url;
    private String width;
    private String height;
    /**
     * Not sent by the feed. The client sets it to the cache key of the ad fetched from url.
     */
    private String key;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
