/*
 * Holds a plain int width and height; both are 0 until set, so an unset size reads as 0 by 0.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * A width and height in pixels.
 */
public class Dimensions implements Serializable {

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
