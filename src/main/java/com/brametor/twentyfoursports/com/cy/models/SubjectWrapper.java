package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * Parser child.
 * A subject the user can follow.
 */
public class SubjectWrapper implements Serializable {

    private String tag;

    public String getTag() {
        return tag;
    }
}
