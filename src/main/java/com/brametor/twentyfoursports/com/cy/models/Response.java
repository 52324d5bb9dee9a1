/*
 * Generic holder that pairs a parsed result of type T with its request status and the listeners
 * waiting on it. Status stays null until setStatus is called. getListeners returns the stored list
 * itself, so adding a listener through it changes this object's list.
 */
package com.brametor.twentyfoursports.com.cy.models;

import com.brametor.twentyfoursports.com.cy.utils.Constants;

import java.util.ArrayList;

public class Response<T> {
    private T response;
    private Constants.DataStatus status = null;
    private ArrayList<JsonResponseListener<?>> listeners = new ArrayList<JsonResponseListener<?>>();

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    public Constants.DataStatus getStatus() {
        return status;
    }

    public void setStatus(Constants.DataStatus status) {
        this.status = status;
    }

    public ArrayList<JsonResponseListener<?>> getListeners() {
        return listeners;
    }

    public void setListeners(ArrayList<JsonResponseListener<?>> listeners) {
        this.listeners = listeners;
    }
}
