/*
 * Describes the article page payloads that Gson fills. Each key of the top-level object maps to
 * one field: a single article, a main article, several banner slots, section lists, latest
 * articles, and video and photo galleries. The nested classes model the repeating shapes. One is a
 * section with an id, a name and a list of articles; the others are one-field wrappers that mirror
 * JSON arrays whose items are objects holding a single keyed child. A key absent from a response
 * leaves its field null, so callers must check each part before using it.
 */
package com.brametor.twentyfoursports.com.cy.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Parser parent. This class will contain the article "general" information.
 * It represents a part of the models that can be parsed by Gson lib
 */
public class GeneralArticleWrapper implements Serializable {

	/**
	 * Shared by three top-level keys: section_articles, section_articles_slideshow and
	 * section_articles_authors. Its list holds wrapper items, so reaching an article takes
	 * getArticles().get(i).getArticle().
	 */
	public class GeneralSectionWrapper implements Serializable {

		private String id;
		private String name;
		private List<SimpleArticleWrapper> articles;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<SimpleArticleWrapper> getArticles() {
			return articles;
		}

		public void setArticles(List<SimpleArticleWrapper> articles) {
			this.articles = articles;
		}
	}

	/**
	 * One video entry. The id and descr fields use their own names as JSON keys, while video_url
	 * and image_url are mapped by annotation.
	 */
	public class VideoWrapper implements Serializable {

		private String id;
		private String descr;
		@SerializedName("video_url")
		private String videoUrl;
		@SerializedName("image_url")
		private String imageUrl;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getVideoUrl() {
			return videoUrl;
		}

		public void setVideoUrl(String videoUrl) {
			this.videoUrl = videoUrl;
		}

		public String getDescr() {
			return descr;
		}

		public void setDescr(String descr) {
			this.descr = descr;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}

	/**
	 * Holds both image and image_url as separate fields, each read from its own JSON key, so a
	 * caller uses whichever one the payload fills.
	 */
	public class PhotoWrapper implements Serializable {

		private String title;
		private String image;
		private String descr;
		@SerializedName("image_url")
		private String imageUrl;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getDescr() {
			return descr;
		}

		public void setDescr(String descr) {
			this.descr = descr;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}

	/**
	 * Needed because each item in an articles array is an object with an "article" key, not the
	 * article itself. The field name supplies that key.
	 */
	public class SimpleArticleWrapper implements Serializable {

		private ArticleWrapper article;

		public ArticleWrapper getArticle() {
			return article;
		}

		public void setArticle(ArticleWrapper article) {
			this.article = article;
		}
	}

	/**
	 * Wraps the latest_articles object. Its articles array has the same item shape as a section's
	 * list.
	 */
	public class LatestArticleWrapper implements Serializable {

		private List<SimpleArticleWrapper> articles;

		public List<SimpleArticleWrapper> getArticles() {
			return articles;
		}

		public void setArticles(List<SimpleArticleWrapper> articles) {
			this.articles = articles;
		}
	}

	/**
	 * One item of the video_gallery array. For example, {"video": {...}} becomes a
	 * VideoGalleryWrapper whose getVideo() returns the parsed VideoWrapper.
	 */
	public class VideoGalleryWrapper implements Serializable {

		private VideoWrapper video;

		public VideoWrapper getVideo() {
			return video;
		}

		public void setVideo(VideoWrapper video) {
			this.video = video;
		}
	}

	/**
	 * One item of the photo_gallery array, shaped like {"photo": {...}}, where the inner object
	 * becomes a PhotoWrapper.
	 */
	public class PhotoGalleryWrapper implements Serializable {

		private PhotoWrapper photo;

		public PhotoWrapper getPhoto() {
			return photo;
		}

		public void setPhoto(PhotoWrapper photo) {
			this.photo = photo;
		}
	}

	/**
	 * The top-level article is read directly as an ArticleWrapper, with no wrapper object around
	 * it.
	 */
	@SerializedName("article")
	private ArticleWrapper article;

	public ArticleWrapper getArticle() {
		return article;
	}

	public void setArticle(ArticleWrapper article) {
		this.article = article;
	}

	/**
	 * The first of four GeneralAdWrapper slots. The keys banner, banner_content_ad, banner_750_175
	 * and banner_video_ad are separate, so each placement is parsed and null-checked on its own.
	 */
	@SerializedName("banner")
	private GeneralAdWrapper banner;

	public GeneralAdWrapper getBanner() {
		return banner;
	}

	public void setBanner(GeneralAdWrapper banner) {
		this.banner = banner;
	}

	@SerializedName("show")
	private ShowWrapper show;

	public ShowWrapper getShow() {
		return show;
	}

	public void setShow(ShowWrapper show) {
		this.show = show;
	}


	/**
	 * The annotation names the same key as the field, so Gson reads myCustomFieldTitle from the
	 * JSON when it is present. The setter also lets code fill it after parsing.
	 */
	@SerializedName("myCustomFieldTitle")
	private String myCustomFieldTitle;

	public String getMyCustomFieldTitle() {
		return myCustomFieldTitle;
	}

	public void setMyCustomFieldTitle(String myCustomFieldTitle) {
		this.myCustomFieldTitle = myCustomFieldTitle;
	}

	@SerializedName("section_articles_slideshow")
	private GeneralSectionWrapper sectionArticleSlideshow;

	public GeneralSectionWrapper getSectionArticleSlideshow() {
		return sectionArticleSlideshow;
	}

	public void setSectionArticleSlideshow(GeneralSectionWrapper sectionArticleSlideshow) {
		this.sectionArticleSlideshow = sectionArticleSlideshow;
	}

	@SerializedName("video_gallery")
	private List<VideoGalleryWrapper> videoGallery;

	public List<VideoGalleryWrapper> getVideoGallery() {
		return videoGallery;
	}

	public void setVideoGallery(List<VideoGalleryWrapper> videoGallery) {
		this.videoGallery = videoGallery;
	}

	@SerializedName("banner_content_ad")
	private GeneralAdWrapper bannerContentAd;

	public GeneralAdWrapper getBannerContentAd() {
		return bannerContentAd;
	}

	public void setBannerContentAd(GeneralAdWrapper bannerContentAd) {
		this.bannerContentAd = bannerContentAd;
	}

	@SerializedName("photo_gallery")
	private List<PhotoGalleryWrapper> photoGallery;

	public List<PhotoGalleryWrapper> getPhotoGallery() {
		return photoGallery;
	}

	public void setPhotoGallery(List<PhotoGalleryWrapper> photoGallery) {
		this.photoGallery = photoGallery;
	}

	@SerializedName("section_articles_authors")
	private GeneralSectionWrapper sectionArticleAuthors;

	public GeneralSectionWrapper getSectionArticleAuthors() {
		return sectionArticleAuthors;
	}

	public void setSectionArticleAuthors(GeneralSectionWrapper sectionArticleAuthors) {
		this.sectionArticleAuthors = sectionArticleAuthors;
	}

	/**
	 * The field name and the JSON key are spelled differently, so only this annotation ties the
	 * field to banner_750_175; keep the annotation when renaming.
	 */
	@SerializedName("banner_750_175")
	private GeneralAdWrapper banner750x175;

	public GeneralAdWrapper getBanner750x175() {
		return banner750x175;
	}

	public void setBanner750x175(GeneralAdWrapper banner750x175) {
		this.banner750x175 = banner750x175;
	}

	@SerializedName("section_articles")
	private GeneralSectionWrapper sectionArticles;

	public GeneralSectionWrapper getSectionArticles() {
		return sectionArticles;
	}

	public void setSectionArticles(GeneralSectionWrapper sectionArticles) {
		this.sectionArticles = sectionArticles;
	}

	@SerializedName("banner_video_ad")
	private GeneralAdWrapper bannerVideoAd;

	public GeneralAdWrapper getBannerVideoAd() {
		return bannerVideoAd;
	}

	public void setBannerVideoAd(GeneralAdWrapper bannerVideoAd) {
		this.bannerVideoAd = bannerVideoAd;
	}

	@SerializedName("latest_articles")
	private LatestArticleWrapper latestArticles;

	public LatestArticleWrapper getLatestArticles() {
		return latestArticles;
	}

	public void setLatestArticles(LatestArticleWrapper latestArticles) {
		this.latestArticles = latestArticles;
	}

	/**
	 * Unlike the top-level article key, main_article arrives as an object that holds an article,
	 * so it is parsed into MainArticleWrapper rather than straight into ArticleWrapper.
	 */
	@SerializedName("main_article")
	private MainArticleWrapper mainArticle;

	public MainArticleWrapper getMainArticle() {
		return mainArticle;
	}

	public void setMainArticle(MainArticleWrapper mainArticle) {
		this.mainArticle = mainArticle;
	}


}
