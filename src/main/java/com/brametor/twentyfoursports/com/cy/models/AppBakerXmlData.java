/*
 * Middle level of the Simple XML mapping under AdRss: binds an optional item element to an
 * XmlDataItem, which stays null when the element is absent.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class AppBakerXmlData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(name = "item",required = false)
	private XmlDataItem item;

	public XmlDataItem getItem() {
		return item;
	}

	public void setItem(XmlDataItem item) {
		this.item = item;
	}
}
