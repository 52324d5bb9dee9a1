/*
 * Maps one media entry of the article feed onto fields, with @SerializedName linking the
 * snake_case JSON keys to camel-case names; being Serializable lets it be carried in a Bundle or
 * Intent extra.
 */
package com.brametor.twentyfoursports.com.cy.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Parser child.
 * One image or video of an article; type is "image" or "video".
 */
public class ArticleMediaWrapper implements Serializable {

    @SerializedName("media_id")
    private String mediaId;

    /**
     * These two have no annotation, so their JSON keys are the field names themselves.
     */
    private String type;
    private String caption;

    /**
     * Both URL fields are independent strings; nothing here checks which one is filled against
     * type.
     */
    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("video_url")
    private String videoUrl;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
