/*
 * Plain serializable holder with the same four string fields as TVGuideInnerWrapper but no
 * @SerializedName annotations. Gson would therefore match keys named exactly like the fields, such
 * as tvgCompetition. Every field starts null until its setter runs.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * Model class for a tvguide item
 */
public class TVGuideItem implements Serializable{

	private String tvgCompetition;
	private String tvgDescription;
	private String tvgTime;
	private String tvgChannel;

	public String getTvgCompetition() {
		return tvgCompetition;
	}

	public void setTvgCompetition(String tvgCompetition) {
		this.tvgCompetition = tvgCompetition;
	}

	public String getTvgDescription() {
		return tvgDescription;
	}

	public void setTvgDescription(String tvgDescription) {
		this.tvgDescription = tvgDescription;
	}

	public String getTvgTime() {
		return tvgTime;
	}

	public void setTvgTime(String tvgTime) {
		this.tvgTime = tvgTime;
	}

	public String getTvgChannel() {
		return tvgChannel;
	}

	public void setTvgChannel(String tvgChannel) {
		this.tvgChannel = tvgChannel;
	}
}
