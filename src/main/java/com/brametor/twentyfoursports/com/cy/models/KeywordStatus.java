/*
 * Holds a mutable keyword and its on/off flag. selected starts false, so a new keyword stays
 * unselected until setSelected(true) is called.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * A keyword and whether the user has selected it.
 */
public class KeywordStatus implements Serializable {

    private String keyword;
    private boolean selected;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
