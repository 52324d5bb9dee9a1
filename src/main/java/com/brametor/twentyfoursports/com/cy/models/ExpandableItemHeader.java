/*
 * Holds the group row of one match as text: team names, logos and three score strings, plus an int
 * id. The id ties the match to its child rows. Scores are stored as given and never computed from
 * goals here.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * Group row of the match center list: one match. id keys the match's children.
 */
public class ExpandableItemHeader implements Serializable {

    /**
     * 0 until setId is called, so two headers left unset would share the id 0 and key the same
     * children.
     */
    private int id;
    private String homeTeamLogo;
    private String awayTeamLogo;
    /**
     * score, halfScore and fullScore are three separate texts; none is derived from another.
     */
    private String score;
    private String homeTeamName;
    private String awayTeamName;
    private String halfScore;
    private String fullScore;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHomeTeamLogo() {
        return homeTeamLogo;
    }

    public void setHomeTeamLogo(String homeTeamLogo) {
        this.homeTeamLogo = homeTeamLogo;
    }

    public String getAwayTeamLogo() {
        return awayTeamLogo;
    }

    public void setAwayTeamLogo(String awayTeamLogo) {
        this.awayTeamLogo = awayTeamLogo;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public String getHalfScore() {
        return halfScore;
    }

    public void setHalfScore(String halfScore) {
        this.halfScore = halfScore;
    }

    public String getFullScore() {
        return fullScore;
    }

    public void setFullScore(String fullScore) {
        this.fullScore = fullScore;
    }
}
