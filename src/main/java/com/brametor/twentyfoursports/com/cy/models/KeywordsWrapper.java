package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;
import java.util.List;

/**
 * Parser parent.
 * The places filter keywords, one list for each of the keys place, food and area.
 */
public class KeywordsWrapper implements Serializable {

    private List<String> place;
    private List<String> food;
    private List<String> area;

    public List<String> getPlace() {
        return place;
    }

    public List<String> getFood() {
        return food;
    }

    public List<String> getArea() {
        return area;
    }
}
