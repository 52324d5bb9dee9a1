package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;
import java.util.List;

/**
 * The places search: a free search term and the chosen keywords; either may be null.
 */
public class SearchModel implements Serializable {

    private String searchTerm;
    private List<String> searchKeywords;

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public List<String> getSearchKeywords() {
        return searchKeywords;
    }

    public void setSearchKeywords(List<String> searchKeywords) {
        this.searchKeywords = searchKeywords;
    }
}
