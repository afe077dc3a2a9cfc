/*
 * Holds the response text ServerCommunicator reads; none is made when a 200 reply has an empty
 * body.
 */
package com.linecorp.game.pushadapter.android.http.domain;

/**
 * A response's body text.
 */
public class HttpResData {
	private String resBody;

	public String getResBody() {
		return resBody;
	}

	public void setResBody(String resBody) {
		this.resBody = resBody;
	}

	@Override
	public String toString() {
		return "HttpResData [resBody=" + resBody + "]";
	}
}
