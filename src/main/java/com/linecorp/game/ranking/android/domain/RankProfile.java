/*
 * Mutable profile holder that the ranking join keys by mid. extra has neither getter nor setter:
 * only the four-argument constructor sets it and only toString shows it. The no-argument
 * constructor leaves every field null for the setters to fill.
 */
package com.linecorp.game.ranking.android.domain;

/**
 * A user's profile as shown in a ranking. extra is free text; friends get "".
 */
public class RankProfile {
	private String displayName;
	private String mid;
	private String pictureUrl;
	private String extra;

	public RankProfile() {
	}

	public RankProfile(String displayName, String mid, String pictureUrl, String extra) {
		this.displayName = displayName;
		this.mid = mid;
		this.pictureUrl = pictureUrl;
		this.extra = extra;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	@Override
	public String toString() {
		return "RankProfile [displayName=" + displayName + ", mid=" + mid + ", pictureUrl=" + pictureUrl + ", extra=" + extra + "]";
	}
}
