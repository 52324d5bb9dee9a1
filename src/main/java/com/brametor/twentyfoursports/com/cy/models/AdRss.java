/*
 * Root of a Simple XML mapping for the app_baker_xml element, which binds its data child to an
 * AppBakerXmlData.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "app_baker_xml")
public class AdRss implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * required = false lets parsing succeed without a data element and leaves this field null.
	 */
	@Element(name = "data",required = false)
	private AppBakerXmlData data;

	public AppBakerXmlData getData() {
		return data;
	}

	public void setData(AppBakerXmlData data) {
		this.data = data;
	}
}
