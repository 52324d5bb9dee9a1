/*
 * Holds one TV guide entry parsed by Gson. It binds the JSON keys tvg_competition, tvg_descr,
 * tvg_time and tvg_channel to its four string fields, and any missing key leaves its field null.
 */
package com.brametor.twentyfoursports.com.cy.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Parser child.
 * TV Guide class.
 *
 */
public class TVGuideInnerWrapper implements Serializable {

    @SerializedName("tvg_competition")
    private String tvgCompetition;
    /**
     * The JSON key is the short tvg_descr while the field has a longer name; only this annotation
     * connects the two.
     */
    @SerializedName("tvg_descr")
    private String tvgDescription;
    /**
     * The time stays as raw text, with no format imposed or checked here.
     */
    @SerializedName("tvg_time")
    private String tvgTime;
    @SerializedName("tvg_channel")
    private String tvgChannel;

    public String getTvgCompetition() {
        return tvgCompetition;
    }

    public void setTvgCompetition(String tvgCompetition) {
        this.tvgCompetition = tvgCompetition;
    }

    public String getTvgDescription() {
        return tvgDescription;
    }

    public void setTvgDescription(String tvgDescription) {
        this.tvgDescription = tvgDescription;
    }

    public String getTvgTime() {
        return tvgTime;
    }

    public void setTvgTime(String tvgTime) {
        this.tvgTime = tvgTime;
    }

    public String getTvgChannel() {
        return tvgChannel;
    }

    public void setTvgChannel(String tvgChannel) {
        this.tvgChannel = tvgChannel;
    }
}
