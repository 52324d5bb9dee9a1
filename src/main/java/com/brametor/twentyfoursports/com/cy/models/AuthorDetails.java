/*
 * Holds plain text for the author row of an article screen: the author's id, name, email, photo,
 * twitter, and the article's date, url and title, each set and read through its own accessor. The
 * date is kept as a string and never parsed here.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * The author row of the article details screen, with the article's date, url and title.
 */
public class AuthorDetails implements Serializable {

    /**
     * id has a setter but no getter, so code outside this class cannot read it back.
     */
    private String id;
    private String name;
    private String email;
    private String photo;
    private String twitter;
    /**
     * Kept exactly as supplied; any formatting for display happens elsewhere.
     */
    private String date;
    private String articleUrl;
    private String articleTitle;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }
}
