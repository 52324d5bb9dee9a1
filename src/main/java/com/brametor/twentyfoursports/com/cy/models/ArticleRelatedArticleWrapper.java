package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * Parser child.
 * A related article; link holds the related article's id.
 */
public class ArticleRelatedArticleWrapper implements Serializable {

    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
