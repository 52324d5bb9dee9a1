/*
 * Data model for one article as Gson reads it from JSON. Annotated fields take the snake_case keys
 * named in their annotations, and unannotated ones match by field name. Each value is stored as-is
 * behind plain getters and setters. Nearly every scalar, including ids, counts, statuses and
 * coordinates, is a String, while ads, tags, related articles, media and comments are Lists. Four
 * trailing fields carry ordering and display data for the app. The only accessor with logic is
 * getCategoryName, which falls back to the section name.
 */
package com.brametor.twentyfoursports.com.cy.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArticleWrapper implements Serializable {

    /**
     * Gson matches the key written in the annotation, not the Java name, so renaming this field
     * keeps parsing intact but changing the annotation string breaks it. The same holds for every
     * annotated field below.
     */
    @SerializedName("article_id")
    private String articleId;

    @SerializedName("section_id")
    private String sectionId;

    @SerializedName("section_name")
    private String sectionName;

    @SerializedName("category_id")
    private String categoryId;

    @SerializedName("category_name")
    private String categoryName;

    @SerializedName("subcategory_name")
    private String subCategoryName;

    @SerializedName("date_time")
    private String dateTime;

    /**
     * title and author have no annotation, so Gson expects JSON keys named exactly title and
     * author, and renaming these fields changes the keys it reads.
     */
    private String title;
    private String author;

    @SerializedName("author_id")
    private String authorId;

    @SerializedName("author_photo")
    private String authorPhoto;

    @SerializedName("author_twitter")
    private String authorTwitter;

    @SerializedName("author_email")
    private String authorEmail;

    private String subtitle;

    @SerializedName("imagecaption")
    private String imageCaption;

    private String image;

    /**
     * Ad and media lists stay null when the JSON omits them, so code that iterates them needs a
     * null check first.
     */
    @SerializedName("square_ad")
    private List<GeneralAdWrapper> squareAd;

    private String summary;
    private String source;

    @SerializedName("content_ad")
    private List<GeneralAdWrapper> contentAd;

    private String url;

    @SerializedName("main_content")
    private String mainContent;

    @SerializedName("main_article_status")
    private String mainArticleStatus;

    @SerializedName("comments_allowed_status")
    private String commentsAllowedStatus;

    @SerializedName("premium_status")
    private String premiumStatus;

    /**
     * display_order arrives as text, so sorting by it needs parsing first; compared as strings,
     * "10" comes before "9".
     */
    @SerializedName("display_order")
    private String displayOrder;

    /**
     * Coordinates are unannotated Strings, matched by the keys longitude and lattitude, spelled
     * exactly as these field names.
     */
    private String longitude;
    private String lattitude;

    @SerializedName("art_quote_title")
    private String artQuoteTitle;

    @SerializedName("art_quote_text")
    private String artQuoteText;

    @SerializedName("art_quote_paragraph")
    private String artQuoteParagraph;

    private List<String> tags;
    private String views;

    @SerializedName("related_articles")
    private List<ArticleRelatedArticleWrapper> relatedArticles;

    @SerializedName("media_images")
    private List<ArticleMediaWrapper> mediaImages;

    @SerializedName("media_video")
    private List<ArticleMediaWrapper> mediaVideo;

    /**
     * The value = form is equivalent to the shorter annotation form used above. What must match
     * the JSON is the key string, and it is independent of the field name.
     */
    @SerializedName(value = "livescore_macth_id")
    private String liveScoreMatchId;

    @SerializedName(value = "liveupdate_status")
    private String liveUpdateStatus;

    @SerializedName(value = "livescore_status")
    private String liveScoreStatus;

    /**
     * Unannotated, so Gson reads a JSON array named comments into CommentWrapper objects; the
     * field is null when the key is absent.
     */
    private List<CommentWrapper> comments;

    /**
     * These four fields carry no annotations. Gson still matches them by field name if such keys
     * appear; otherwise they hold the Java defaults 0, 0, false and null until their setters are
     * called.
     */
    private int myCustomFieldOrder;
    private int myCustomArticleIndex;
    private boolean showSectionNameInList;
    private String myCustomFieldDateInserted;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Returns categoryName only when it is non-null and non-empty; otherwise it returns
     * sectionName, which may itself be null. For example, categoryName "" with sectionName
     * "Football" yields "Football", and a null categoryName gives the same result.
     */
    public String getCategoryName() {
        if(categoryName != null && categoryName.length() > 0)
            return categoryName;

        return sectionName;
    }

    /**
     * Stores the raw value with no fallback, so setting "" makes the getter report the section
     * name. Gson reads and writes the field directly, so serialized output keeps the raw value,
     * not the fallback.
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorPhoto() {
        return authorPhoto;
    }

    public void setAuthorPhoto(String authorPhoto) {
        this.authorPhoto = authorPhoto;
    }

    public String getAuthorTwitter() {
        return authorTwitter;
    }

    public void setAuthorTwitter(String authorTwitter) {
        this.authorTwitter = authorTwitter;
    }

    public String getAuthorEmail() {
        return authorEmail;
    }

    public void setAuthorEmail(String authorEmail) {
        this.authorEmail = authorEmail;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageCaption() {
        return imageCaption;
    }

    public void setImageCaption(String imageCaption) {
        this.imageCaption = imageCaption;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes alter this article.
     * The same applies to every List getter in this class.
     */
    public List<GeneralAdWrapper> getSquareAd() {
        return squareAd;
    }

    public void setSquareAd(List<GeneralAdWrapper> squareAd) {
        this.squareAd = squareAd;
    }

    public String getMainContent() {
        return mainContent;
    }

    public void setMainContent(String mainContent) {
        this.mainContent = mainContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMainArticleStatus() {
        return mainArticleStatus;
    }

    public void setMainArticleStatus(String mainArticleStatus) {
        this.mainArticleStatus = mainArticleStatus;
    }

    public String getCommentsAllowedStatus() {
        return commentsAllowedStatus;
    }

    public void setCommentsAllowedStatus(String commentsAllowedStatus) {
        this.commentsAllowedStatus = commentsAllowedStatus;
    }

    public String getPremiumStatus() {
        return premiumStatus;
    }

    public void setPremiumStatus(String premiumStatus) {
        this.premiumStatus = premiumStatus;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    /**
     * Returns the raw text; there is no numeric conversion here.
     */
    public String getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    /**
     * Tags are plain strings from a JSON array named tags, and the field is null when that key is
     * missing.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<GeneralAdWrapper> getContentAd() {
        return contentAd;
    }

    public void setContentAd(List<GeneralAdWrapper> contentAd) {
        this.contentAd = contentAd;
    }

    public String getArtQuoteTitle() {
        return artQuoteTitle;
    }

    public void setArtQuoteTitle(String artQuoteTitle) {
        this.artQuoteTitle = artQuoteTitle;
    }

    public String getArtQuoteText() {
        return artQuoteText;
    }

    public void setArtQuoteText(String artQuoteText) {
        this.artQuoteText = artQuoteText;
    }

    public String getArtQuoteParagraph() {
        return artQuoteParagraph;
    }

    public void setArtQuoteParagraph(String artQuoteParagraph) {
        this.artQuoteParagraph = artQuoteParagraph;
    }

    public List<ArticleRelatedArticleWrapper> getRelatedArticles() {
        return relatedArticles;
    }

    public void setRelatedArticles(List<ArticleRelatedArticleWrapper> relatedArticles) {
        this.relatedArticles = relatedArticles;
    }

    public List<ArticleMediaWrapper> getMediaImages() {
        return mediaImages;
    }

    public void setMediaImages(List<ArticleMediaWrapper> mediaImages) {
        this.mediaImages = mediaImages;
    }

    public List<ArticleMediaWrapper> getMediaVideo() {
        return mediaVideo;
    }

    public void setMediaVideo(List<ArticleMediaWrapper> mediaVideo) {
        this.mediaVideo = mediaVideo;
    }

    public List<CommentWrapper> getComments() {
        return comments;
    }

    public void setComments(List<CommentWrapper> comments) {
        this.comments = comments;
    }

    /**
     * Defaults to 0 unless the payload carries a matching key or the setter is called.
     */
    public int getMyCustomFieldOrder() {
        return myCustomFieldOrder;
    }

    public void setMyCustomFieldOrder(int myCustomFieldOrder) {
        this.myCustomFieldOrder = myCustomFieldOrder;
    }

    public int getMyCustomArticleIndex() {
        return myCustomArticleIndex;
    }

    public void setMyCustomArticleIndex(int myCustomArticleIndex) {
        this.myCustomArticleIndex = myCustomArticleIndex;
    }

    /**
     * Primitive boolean, so it is false until set.
     */
    public boolean isShowSectionNameInList() {
        return showSectionNameInList;
    }

    public void setShowSectionNameInList(boolean showSectionNameInList) {
        this.showSectionNameInList = showSectionNameInList;
    }

    public String getMyCustomFieldDateInserted() {
        return myCustomFieldDateInserted;
    }

    public void setMyCustomFieldDateInserted(String myCustomFieldDateInserted) {
        this.myCustomFieldDateInserted = myCustomFieldDateInserted;
    }

    public String getLiveUpdateStatus() {
        return liveUpdateStatus;
    }

    public void setLiveUpdateStatus(String liveUpdateStatus) {
        this.liveUpdateStatus = liveUpdateStatus;
    }

    public String getLiveScoreStatus() {
        return liveScoreStatus;
    }

    public void setLiveScoreStatus(String liveScoreStatus) {
        this.liveScoreStatus = liveScoreStatus;
    }

    public String getLiveScoreMatchId() {
        return liveScoreMatchId;
    }

    public void setLiveScoreMatchId(String liveScoreMatchId) {
        this.liveScoreMatchId = liveScoreMatchId;
    }
}
