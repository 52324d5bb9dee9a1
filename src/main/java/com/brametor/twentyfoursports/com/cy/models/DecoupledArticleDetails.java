/*
 * Holds one row of the article screen, where the row's kind is decided by which one of its sixteen
 * fields is filled. No field records that kind, so a reader can only tell it by finding the getter
 * that returns non-null. Two ad shapes are mixed here. banner300x500 is a FixedAdWrapper carrying
 * ready HTML. squareAd, contentAd and banner750x175 are GeneralAdWrapper slots that hold a url to
 * fetch. The class is Serializable, so a whole row list can be put into a Bundle.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the article details screen. Only the field of the row's kind is set; the rest stay
 * null.
 */
public class DecoupledArticleDetails implements Serializable {

    /**
     * sectionName and sectionTitle are two separate strings; each is set by its own setter and
     * neither is derived from the other.
     */
    private String sectionName;
    private String articleTitle;
    /**
     * A list, so one media row can hold several images or videos. Each entry carries its own
     * caption besides imageCaption below.
     */
    private List<ArticleMediaWrapper> media;
    private String imageCaption;
    /**
     * Its own object with the article's date, url and title beside the author, so the author row
     * needs no other field.
     */
    private AuthorDetails authorSection;
    private String subtitle;
    private GeneralAdWrapper squareAd;
    private String content;
    /**
     * The only ad field of type FixedAdWrapper: its HTML is ready to show, unlike the
     * GeneralAdWrapper slots, which only carry a url.
     */
    private FixedAdWrapper banner300x500;
    /**
     * Its link holds the related article's id, not a web address.
     */
    private ArticleRelatedArticleWrapper relatedArticle;
    /**
     * A list of plain tag strings shown as one row.
     */
    private List<String> tags;
    private String sectionTitle;
    private CommentWrapper comment;
    private GeneralAdWrapper contentAd;
    private ArticleWrapper otherArticle;
    /**
     * Same type as squareAd and contentAd; only the size text inside the wrapper tells them apart.
     */
    private GeneralAdWrapper banner750x175;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public List<ArticleMediaWrapper> getMedia() {
        return media;
    }

    public void setMedia(List<ArticleMediaWrapper> media) {
        this.media = media;
    }

    public String getImageCaption() {
        return imageCaption;
    }

    public void setImageCaption(String imageCaption) {
        this.imageCaption = imageCaption;
    }

    public AuthorDetails getAuthorSection() {
        return authorSection;
    }

    public void setAuthorSection(AuthorDetails authorSection) {
        this.authorSection = authorSection;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public GeneralAdWrapper getSquareAd() {
        return squareAd;
    }

    public void setSquareAd(GeneralAdWrapper squareAd) {
        this.squareAd = squareAd;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public FixedAdWrapper getBanner300x500() {
        return banner300x500;
    }

    public void setBanner300x500(FixedAdWrapper banner300x500) {
        this.banner300x500 = banner300x500;
    }

    public ArticleRelatedArticleWrapper getRelatedArticle() {
        return relatedArticle;
    }

    public void setRelatedArticle(ArticleRelatedArticleWrapper relatedArticle) {
        this.relatedArticle = relatedArticle;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public CommentWrapper getComment() {
        return comment;
    }

    public void setComment(CommentWrapper comment) {
        this.comment = comment;
    }

    public GeneralAdWrapper getContentAd() {
        return contentAd;
    }

    public void setContentAd(GeneralAdWrapper contentAd) {
        this.contentAd = contentAd;
    }

    public ArticleWrapper getOtherArticle() {
        return otherArticle;
    }

    public void setOtherArticle(ArticleWrapper otherArticle) {
        this.otherArticle = otherArticle;
    }

    public GeneralAdWrapper getBanner750x175() {
        return banner750x175;
    }

    public void setBanner750x175(GeneralAdWrapper banner750x175) {
        this.banner750x175 = banner750x175;
    }
}
