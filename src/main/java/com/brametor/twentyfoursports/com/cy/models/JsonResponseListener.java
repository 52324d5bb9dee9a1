package com.brametor.twentyfoursports.com.cy.models;

import com.brametor.twentyfoursports.com.cy.utils.Constants;

/**
 * Generic interface for receiving finished responses.
 */
public interface JsonResponseListener<T> {

    /**
     * Called when a response has finished
     * @param response The response received
     * @param status An {@link com.brametor.twentyfoursports.com.cy.utils.Constants.DataStatus} object with information about the
     *               status of the request
     */
    public void onResponseFinished(Response<T> response, Constants.DataStatus status);

}
