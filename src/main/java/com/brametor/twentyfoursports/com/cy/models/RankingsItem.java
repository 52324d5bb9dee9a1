/*
 * Holds the four cell texts of one table row. The header row's labels and the data rows therefore
 * share one type. No cell is parsed as a number. Compared as strings, points "9" sorts after "10".
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * One row of the rankings table, the header row included: the four cell texts.
 */
public class RankingsItem implements Serializable {

    private String position;
    private String team;
    private String matches;
    private String points;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getMatches() {
        return matches;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
