package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * An ad given as ready HTML with its size in dp, as text.
 */
public class FixedAdWrapper implements Serializable {

    private String width;
    private String height;
    private String html;

    public FixedAdWrapper(String width, String height, String html) {
        this.width = width;
        this.height = height;
        this.html = html;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getHtml() {
        return html;
    }
}
