/*
 * Immutable record of a guest login: the MID, the access and refresh tokens and their expiry, all
 * fixed by the constructor. toString prints only the MID and the expiry, so both tokens stay out
 * of any log line that prints it.
 */
package com.linecorp.game.guestlogin.android.domain;

import java.util.Date;

/** A guest login issued by the keygen server. */
public class GuestAuth {
	private final String mid;
	private final String accessToken;
	private final String refreshToken;
	private final Date expiresDate;

	public GuestAuth(String mid, String accessToken, String refreshToken, Date expiresDate) {
		this.mid = mid;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.expiresDate = expiresDate;
	}

	public String getMid() { return mid; }
	public String getAccessToken() { return accessToken; }
	public String getRefreshToken() { return refreshToken; }
	public Date getExpiresDate() { return expiresDate; }

	@Override
	public String toString() {
		return "GuestAuth [mid=" + mid + ", expiresDate=" + expiresDate + "]";
	}
}
