/*
 * Pairs one article with a list of other articles in a Serializable holder. Both are plain
 * references that the accessors set and read without checks, so either may be null.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;
import java.util.List;

public class ArticleDetailsWrapper implements Serializable {
    private ArticleWrapper article;
    private List<ArticleWrapper> otherArticles;

    public ArticleWrapper getArticle ()
    {
        return article;
    }

    public void setArticle (ArticleWrapper article)
    {
        this.article = article;
    }

    public List<ArticleWrapper> getOtherArticles() {
        return otherArticles;
    }

    public void setOtherArticles(List<ArticleWrapper> otherArticles) {
        this.otherArticles = otherArticles;
    }
}
