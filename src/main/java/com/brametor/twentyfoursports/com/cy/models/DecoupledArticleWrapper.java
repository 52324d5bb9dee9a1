/*
 * Flattened holder in which an instance may carry any mix of many pieces: a title, a main or
 * simple article, three kinds of banner ad, an author article, a related article, photo, video or
 * slideshow lists, or a show. The class sets nothing itself, so each unset piece stays null and
 * isStiles stays false. It has no type tag, so which getters return non-null is the only thing
 * that tells instances apart. Nothing limits how many pieces are set at once. There are no JSON
 * annotations, so it is filled through its setters, and it is Serializable like the article model
 * it wraps.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;
import java.util.ArrayList;

public class DecoupledArticleWrapper implements Serializable {
    private String title;
    /**
     * A primitive boolean that defaults to false. Its accessors are isStiles and setStiles, and
     * the setter drops the is prefix.
     */
    private boolean isStiles;
    /**
     * mainArticle and simpleArticle share the ArticleWrapper type; only the field chosen by the
     * code that fills the holder distinguishes them.
     */
    private ArticleWrapper mainArticle;
    private ArticleWrapper simpleArticle;
    private GeneralAdWrapper bannerVideoAd;
    private GeneralAdWrapper banner750x175;
    private GeneralAdWrapper bannerContentAd;
    private ArticleWrapper authorArticle;
    private ArticleRelatedArticleWrapper relatedArticle;
    /**
     * Photos and videos use nested types of GeneralArticleWrapper and are declared as ArrayList
     * rather than List, so their setters accept only ArrayList instances.
     */
    private ArrayList<GeneralArticleWrapper.PhotoWrapper> photos;
    private ArrayList<GeneralArticleWrapper.VideoWrapper> videos;
    /**
     * Slideshow articles are also an ArrayList of full ArticleWrapper objects and are stored by
     * reference.
     */
    private ArrayList<ArticleWrapper> slideshowArticles;
    private ShowWrapper show;

    public ArticleWrapper getMainArticle() {
        return mainArticle;
    }

    public void setMainArticle(ArticleWrapper mainArticle) {
        this.mainArticle = mainArticle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArticleWrapper getSimpleArticle() {
        return simpleArticle;
    }

    public void setSimpleArticle(ArticleWrapper simpleArticle) {
        this.simpleArticle = simpleArticle;
    }

    public GeneralAdWrapper getBannerVideoAd() {
        return bannerVideoAd;
    }

    public void setBannerVideoAd(GeneralAdWrapper bannerVideoAd) {
        this.bannerVideoAd = bannerVideoAd;
    }

    public GeneralAdWrapper getBanner750x175() {
        return banner750x175;
    }

    public void setBanner750x175(GeneralAdWrapper banner750x175) {
        this.banner750x175 = banner750x175;
    }

    public ArticleWrapper getAuthorArticle() {
        return authorArticle;
    }

    public void setAuthorArticle(ArticleWrapper authorArticle) {
        this.authorArticle = authorArticle;
    }

    public GeneralAdWrapper getBannerContentAd() {
        return bannerContentAd;
    }

    public void setBannerContentAd(GeneralAdWrapper bannerContentAd) {
        this.bannerContentAd = bannerContentAd;
    }

    public ArticleRelatedArticleWrapper getRelatedArticle() {
        return relatedArticle;
    }

    public void setRelatedArticle(ArticleRelatedArticleWrapper relatedArticle) {
        this.relatedArticle = relatedArticle;
    }

    public ArrayList<GeneralArticleWrapper.PhotoWrapper> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<GeneralArticleWrapper.PhotoWrapper> photos) {
        this.photos = photos;
    }

    public ArrayList<GeneralArticleWrapper.VideoWrapper> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<GeneralArticleWrapper.VideoWrapper> videos) {
        this.videos = videos;
    }

    public ArrayList<ArticleWrapper> getSlideshowArticles() {
        return slideshowArticles;
    }

    public void setSlideshowArticles(ArrayList<ArticleWrapper> slideshowArticles) {
        this.slideshowArticles = slideshowArticles;
    }

    public ShowWrapper getShow() {
        return show;
    }

    public void setShow(ShowWrapper show) {
        this.show = show;
    }

    public boolean isStiles() {
        return isStiles;
    }

    public void setStiles(boolean stiles) {
        isStiles = stiles;
    }
}
