/*
 * Holds one side-menu row as plain values set by its builder: a type string, key, display name, an
 * int level and the tab index it opens.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * One row of the side menu. type is "TITLE", "SECTION" or "CATEGORY"; fragmentPosition is the
 * matching tab, or -1 when none.
 */
public class MyMenuItem implements Serializable {

    /**
     * type is a free string, not an enum, so a misspelt value simply matches none of the three
     * kinds.
     */
    private String type;
    private String key;
    private String name;
    private int level;
    /**
     * Defaults to 0, not -1, so a row with no tab must be given -1 explicitly. Otherwise it reads
     * as the first tab.
     */
    private int fragmentPosition;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFragmentPosition() {
        return fragmentPosition;
    }

    public void setFragmentPosition(int fragmentPosition) {
        this.fragmentPosition = fragmentPosition;
    }
}
