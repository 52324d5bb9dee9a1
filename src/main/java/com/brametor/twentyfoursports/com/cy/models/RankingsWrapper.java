package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * Parser parent. This class will contain the rankings "general" information.
 * It represents a part of the models that can be parsed by Gson lib
 */
public class RankingsWrapper implements Serializable {

    /**
     * Holds a single standings row under the key "standing", not a list. A missing key leaves it
     * null.
     */
    private RankingsInnerWrapper standing;

    public RankingsInnerWrapper getStanding() {
        return standing;
    }

    public void setStanding(RankingsInnerWrapper standing) {
        this.standing = standing;
    }

    private GeneralAdWrapper banner;

    public GeneralAdWrapper getBanner() {
        return banner;
    }

    public void setBanner(GeneralAdWrapper banner) {
        this.banner = banner;
    }
}
