package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * Parser parent. This class will contain the radio feed banner.
 * It represents a part of the models that can be parsed by Gson lib
 */
public class RadioFeedWrapper implements Serializable {

	/**
	 * The banner is the only value read here, from the key "banner". It is null if absent.
	 */
	private GeneralAdWrapper banner;

	public GeneralAdWrapper getBanner() {
		return banner;
	}

	public void setBanner(GeneralAdWrapper banner) {
		this.banner = banner;
	}


}
