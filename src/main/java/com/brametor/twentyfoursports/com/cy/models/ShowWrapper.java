/*
 * Holds the title, subtitle, image and url text of a show. There are no setters, so the fields are
 * filled by the parser through reflection or else stay null.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * Parser child.
 * A show of the shows feed.
 */
public class ShowWrapper implements Serializable {

    private String title;
    private String subtitle;
    private String image;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
