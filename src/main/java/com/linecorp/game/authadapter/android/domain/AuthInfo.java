/*
 * A mutable holder of one login's credentials. AuthAdapterCore.setAuthInfo(AuthInfo) reads all
 * four fields to store a guest login.
 */
package com.linecorp.game.authadapter.android.domain;

import java.util.Date;

/** One login's credentials: mid, access token, refresh token and expiry. */
public class AuthInfo {
	private String mid;
	private String accessToken;
	private String refreshToken;
	/**
	 * May be null; AuthAdapterCore then stores the expiry as 0.
	 */
	private Date expiresDate;

	public String getMid() { return mid; }
	public void setMid(String mid) { this.mid = mid; }
	public String getAccessToken() { return accessToken; }
	public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
	public String getRefreshToken() { return refreshToken; }
	public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
	public Date getExpiresDate() { return expiresDate; }
	public void setExpiresDate(Date expiresDate) { this.expiresDate = expiresDate; }
}
