package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * Parser parent.
 * Helper class that contains a LiveScoreWrapper object.
 *
 */
public class ExpandableItemContent implements Serializable {

    /**
     * Filled from the JSON key "content", and stays null when that key is absent.
     */
    private LiveScoreWrapper content;

    public LiveScoreWrapper getContent() {
        return content;
    }

    public void setContent(LiveScoreWrapper content) {
        this.content = content;
    }
}
