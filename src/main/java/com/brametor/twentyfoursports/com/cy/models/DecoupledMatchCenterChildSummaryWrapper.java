/*
 * Snapshot of one match's summary state: the current minute as a String, plus separate home and
 * away lists of scorers and of cards, using nested types of LiveScoreWrapper. Home and away data
 * sit in parallel fields rather than one list tagged by side, so code that fills the snapshot must
 * place each entry under the correct side. The lists are stored by reference and stay null until
 * set, so readers should check them before iterating.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;
import java.util.List;

public class DecoupledMatchCenterChildSummaryWrapper implements Serializable {
    /**
     * Kept as text exactly as supplied, with no numeric parsing here.
     */
    private String currentMinute;
    private List<LiveScoreWrapper.LiveScoreScorersWrapper> homeScorers;
    private List<LiveScoreWrapper.LiveScoreScorersWrapper> awayScorers;
    private List<LiveScoreWrapper.LiveScoreCardsWrapper> homeCards;
    private List<LiveScoreWrapper.LiveScoreCardsWrapper> awayCards;

    public String getCurrentMinute() {
        return currentMinute;
    }

    public void setCurrentMinute(String currentMinute) {
        this.currentMinute = currentMinute;
    }

    public List<LiveScoreWrapper.LiveScoreScorersWrapper> getHomeScorers() {
        return homeScorers;
    }

    public void setHomeScorers(List<LiveScoreWrapper.LiveScoreScorersWrapper> homeScorers) {
        this.homeScorers = homeScorers;
    }

    public List<LiveScoreWrapper.LiveScoreScorersWrapper> getAwayScorers() {
        return awayScorers;
    }

    public void setAwayScorers(List<LiveScoreWrapper.LiveScoreScorersWrapper> awayScorers) {
        this.awayScorers = awayScorers;
    }

    public List<LiveScoreWrapper.LiveScoreCardsWrapper> getHomeCards() {
        return homeCards;
    }

    public void setHomeCards(List<LiveScoreWrapper.LiveScoreCardsWrapper> homeCards) {
        this.homeCards = homeCards;
    }

    public List<LiveScoreWrapper.LiveScoreCardsWrapper> getAwayCards() {
        return awayCards;
    }

    public void setAwayCards(List<LiveScoreWrapper.LiveScoreCardsWrapper> awayCards) {
        this.awayCards = awayCards;
    }
}
