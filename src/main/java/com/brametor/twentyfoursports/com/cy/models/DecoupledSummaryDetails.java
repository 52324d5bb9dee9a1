/*
 * Carries one summary row: the minute of play as a String, a description, and an int imageCode.
 * Because imageCode is a primitive, an instance whose imageCode was never set reports 0 rather
 * than null.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

public class DecoupledSummaryDetails implements Serializable {
    private String minOfPlay;
    private int imageCode;
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMinOfPlay() {
        return minOfPlay;
    }

    public void setMinOfPlay(String minOfPlay) {
        this.minOfPlay = minOfPlay;
    }

    public int getImageCode() {
        return imageCode;
    }

    public void setImageCode(int imageCode) {
        this.imageCode = imageCode;
    }
}
