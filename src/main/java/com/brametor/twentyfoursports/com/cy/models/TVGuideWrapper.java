package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * Parser parent. This class will contain the TV guide "general" information.
 * It represents a part of the models that can be parsed by Gson lib
 */
public class TVGuideWrapper implements Serializable {

    /**
     * One guide entry under the key "competition". Its type is TVGuideInnerWrapper, not
     * TVGuideItem.
     */
    private TVGuideInnerWrapper competition;

    public TVGuideInnerWrapper getCompetition() {
        return competition;
    }

    public void setCompetition(TVGuideInnerWrapper competition) {
        this.competition = competition;
    }


    /**
     * Null when the response carries no banner.
     */
    private GeneralAdWrapper banner;

    public GeneralAdWrapper getBanner() {
        return banner;
    }

    public void setBanner(GeneralAdWrapper banner) {
        this.banner = banner;
    }
}
