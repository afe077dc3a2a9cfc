/*
 * Holds one HTTP response's status code and body, which GameApiRequest, AuthAdapterCore and
 * GuestLoginCore read after an HttpManager call; resTime has a setter but shows only in toString.
 */
package com.linecorp.game.android.sdk.util.http.domain;

public class HttpResData {
	private int resCode;
	private String resBody;
	private long resTime;

	public int getResCode() {
		return resCode;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

	public String getResBody() {
		return resBody;
	}

	public void setResBody(String resBody) {
		this.resBody = resBody;
	}

	public void setResTime(long resTime) {
		this.resTime = resTime;
	}

	@Override
	public String toString() {
		return "HttpResData [resCode=" + resCode + ", resBody=" + resBody + ", resTime=" + resTime + "]";
	}
}
