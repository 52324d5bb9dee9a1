/*
 * Holds one standings row that Gson fills from JSON keys prefixed sta_. Position, team, matches
 * and points are all kept as strings, so sorting by position or points needs parsing first;
 * compared as text, "10" sorts before "9".
 */
package com.brametor.twentyfoursports.com.cy.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Parser child.
 * Standings class.
 *
 */
public class RankingsInnerWrapper implements Serializable {

    @SerializedName("sta_position")
    private String staPosition;
    @SerializedName("sta_team")
    private String staTeam;
    /**
     * The annotation spells the key sta_macthes, and Gson matches it character for character. The
     * Java field name plays no part in parsing here.
     */
    @SerializedName("sta_macthes")
    private String staMatches;
    @SerializedName("sta_points")
    private String staPoints;

    public String getStaPosition() {
        return staPosition;
    }

    public void setStaPosition(String staPosition) {
        this.staPosition = staPosition;
    }

    public String getStaTeam() {
        return staTeam;
    }

    public void setStaTeam(String staTeam) {
        this.staTeam = staTeam;
    }

    public String getStaMatches() {
        return staMatches;
    }

    public void setStaMatches(String staMatches) {
        this.staMatches = staMatches;
    }

    public String getStaPoints() {
        return staPoints;
    }

    public void setStaPoints(String staPoints) {
        this.staPoints = staPoints;
    }
}
