/*
 * Holds one item parsed from XML by the Simple XML framework, mapping named attributes and child
 * elements to string fields. Every mapping is marked required = false, so a missing attribute or
 * element leaves its field null instead of failing the whole parse. The values portrait_image_url
 * and url can each arrive as an attribute or as an element, so each has two fields, and a caller
 * must check both to find the value.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * Data parser.
 * This is a simple class holding model data from a received XML.
 * Some values may come either as an attribute or as an element.
 */

public class XmlDataItem implements Serializable {

    /**
     * A fixed version id keeps previously serialized instances readable after compatible changes
     * to the class. Changing it makes those streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

	@Element(name = "portrait_image_url", required = false)
	private String portraitImageUrlElement;

	public String getPortraitImageUrlElement() {
		return portraitImageUrlElement;
	}

	public void setPortraitImageUrlElement(String portraitImageUrlElement) {
		this.portraitImageUrlElement = portraitImageUrlElement;
	}

	/**
	 * Same name as the element above but read from the attribute. The two fields are filled
	 * independently, and both may be set.
	 */
	@Attribute(name = "portrait_image_url", required = false)
    private String portraitImageUrlAttribute;

	@Attribute(name = "image_url", required = false)
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPortraitImageUrlAttribute() {
		return portraitImageUrlAttribute;
	}

	public void setPortraitImageUrlAttribute(String portraitImageUrlAttribute) {
		this.portraitImageUrlAttribute = portraitImageUrlAttribute;
	}

	@Attribute(name = "headline", required = false)
    private String headline;

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	@Attribute(name = "text", required = false)
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Attribute(name = "url", required = false)
	private String urlAttribute;

	public String getUrlAttribute() {
		return urlAttribute;
	}

	public void setUrlAttribute(String urlAttribute) {
		this.urlAttribute = urlAttribute;
	}

	/**
	 * Element counterpart of urlAttribute. For an entry with url="a" as an attribute and a child
	 * <url>b</url>, urlAttribute becomes a and urlElement becomes b.
	 */
	@Element(name = "url", required = false)
	private String urlElement;

	public String getUrlElement() {
		return urlElement;
	}

	public void setUrlElement(String urlElement) {
		this.urlElement = urlElement;
	}
}
