/*
 * Stand-in for the LINE SDK's login result: progress, the access token on success, the cause on failure.
 */
package jp.line.android.sdk.login;

import jp.line.android.sdk.model.AccessToken;

public class LineLoginFuture {
	private final LineLoginFutureProgress progress;
	private final AccessToken accessToken;
	private final Throwable cause;

	public LineLoginFuture(LineLoginFutureProgress progress, AccessToken accessToken, Throwable cause) {
		this.progress = progress;
		this.accessToken = accessToken;
		this.cause = cause;
	}

	public LineLoginFutureProgress getProgress() {
		return progress;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public Throwable getCause() {
		return cause;
	}

	@Override
	public String toString() {
		return "LineLoginFuture{progress=" + progress + ", accessToken=" + accessToken + ", cause=" + cause + "}";
	}
}
