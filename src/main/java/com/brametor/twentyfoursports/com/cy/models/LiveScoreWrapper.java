/*
 * Wraps the JSON of one live-score entry, which Gson fills by reflection. @SerializedName maps the
 * feed's snake_case keys, and unannotated fields match by their own names. The outer class only
 * holds the match. The match owns lists of events, scorers and cards, each built from a static
 * nested class. Being static, those classes can be created by Gson without an enclosing
 * LiveScoreWrapper. No class here has setters, so values come only from parsing. A key missing
 * from the JSON leaves its field null, lists included.
 */
package com.brametor.twentyfoursports.com.cy.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Parser parent.
 * One live score entry; the feed sends an array of these, each holding its match under "match".
 */
public class LiveScoreWrapper implements Serializable {

    /**
     * A match: teams, goals and scores as text, its events, and each team's scorers and cards.
     */
    public static class LiveScoreMatchWrapper implements Serializable {

        /**
         * Team names, logos, goals and scores all stay strings, so goals such as "2" are shown as
         * sent and no arithmetic is done on them.
         */
        @SerializedName("home_team_name")
        private String homeTeamName;
        @SerializedName("away_team_name")
        private String awayTeamName;
        @SerializedName("home_team_logo")
        private String homeTeamLogo;
        @SerializedName("away_team_logo")
        private String awayTeamLogo;
        @SerializedName("home_team_goals")
        private String homeTeamGoals;
        @SerializedName("away_team_goals")
        private String awayTeamGoals;
        @SerializedName("half_score")
        private String halfScore;
        @SerializedName("full_score")
        private String fullScore;
        /**
         * No annotation, so the JSON key is "events".
         */
        private List<LiveScoreEventsWrapper> events;
        /**
         * Scorers and cards come as separate home and away lists; the list a row sits in is the
         * only thing that tells its team.
         */
        @SerializedName("home_scorers")
        private List<LiveScoreScorersWrapper> homeScorers;
        @SerializedName("away_scorers")
        private List<LiveScoreScorersWrapper> awayScorers;
        @SerializedName("home_cards")
        private List<LiveScoreCardsWrapper> homeCards;
        @SerializedName("away_cards")
        private List<LiveScoreCardsWrapper> awayCards;

        public String getHomeTeamName() {
            return homeTeamName;
        }

        public String getAwayTeamName() {
            return awayTeamName;
        }

        public String getHomeTeamLogo() {
            return homeTeamLogo;
        }

        public String getAwayTeamLogo() {
            return awayTeamLogo;
        }

        public String getHomeTeamGoals() {
            return homeTeamGoals;
        }

        public String getAwayTeamGoals() {
            return awayTeamGoals;
        }

        public String getHalfScore() {
            return halfScore;
        }

        public String getFullScore() {
            return fullScore;
        }

        public List<LiveScoreEventsWrapper> getEvents() {
            return events;
        }

        public List<LiveScoreScorersWrapper> getHomeScorers() {
            return homeScorers;
        }

        public List<LiveScoreScorersWrapper> getAwayScorers() {
            return awayScorers;
        }

        public List<LiveScoreCardsWrapper> getHomeCards() {
            return homeCards;
        }

        public List<LiveScoreCardsWrapper> getAwayCards() {
            return awayCards;
        }
    }

    /**
     * A match event; description is HTML.
     */
    public static class LiveScoreEventsWrapper implements Serializable {

        /**
         * The minute is kept as text and not parsed.
         */
        @SerializedName("min_of_play")
        private String minOfPlay;
        private String description;
        /**
         * Kept as the URL text from "image_filename_url"; it is not split or checked here.
         */
        @SerializedName("image_filename_url")
        private String imageFilenameUrl;
        @SerializedName("video_url")
        private String videoUrl;

        public String getMinOfPlay() {
            return minOfPlay;
        }

        public String getDescription() {
            return description;
        }

        public String getImageFilenameUrl() {
            return imageFilenameUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }

    /**
     * A goal: its minute and the scorer's name, both text. It carries no team field; homeScorers
     * or awayScorers decides the side.
     */
    public static class LiveScoreScorersWrapper implements Serializable {

        @SerializedName("min_of_play")
        private String minOfPlay;
        @SerializedName("scorer_name")
        private String scorerName;

        public String getMinOfPlay() {
            return minOfPlay;
        }

        public String getScorerName() {
            return scorerName;
        }
    }

    /**
     * cardStatus is "Y" for a yellow card and "R" for a red one.
     */
    public static class LiveScoreCardsWrapper implements Serializable {

        /**
         * Same minute key as events and scorers, again kept as text.
         */
        @SerializedName("min_of_play")
        private String minOfPlay;
        private String description;
        /**
         * A plain string from "card_status"; nothing here checks it against the two documented
         * values.
         */
        @SerializedName("card_status")
        private String cardStatus;

        public String getMinOfPlay() {
            return minOfPlay;
        }

        public String getDescription() {
            return description;
        }

        public String getCardStatus() {
            return cardStatus;
        }
    }

    /**
     * Read from the JSON key "match" by field name; null if the entry has none.
     */
    private LiveScoreMatchWrapper match;

    public LiveScoreMatchWrapper getMatch() {
        return match;
    }
}
