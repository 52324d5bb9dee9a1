package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a keywords list: either a title or a group of keywords.
 */
public class DecoupledKeywordsWrapper implements Serializable {

    private String title;
    private List<KeywordStatus> keywords;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<KeywordStatus> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<KeywordStatus> keywords) {
        this.keywords = keywords;
    }
}
