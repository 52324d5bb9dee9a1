package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * Parser child.
 * Helper class that contains an ArticleWrapper object.
 *
 */
public class MainArticleWrapper implements Serializable {

	/**
	 * Read from the JSON key "article", and null when the key is missing.
	 */
	private ArticleWrapper article;

	public ArticleWrapper getArticle() {
		return article;
	}

	public void setArticle(ArticleWrapper article) {
		this.article = article;
	}
}
