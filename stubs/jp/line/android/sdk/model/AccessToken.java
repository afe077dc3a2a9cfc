/*
 * Stand-in for the LINE SDK's access token; expire is epoch milliseconds.
 */
package jp.line.android.sdk.model;

public class AccessToken {
	public String mid;
	public String accessToken;
	public String refreshToken;
	public long expire;

	public AccessToken(String mid, String accessToken, String refreshToken, long expire) {
		this.mid = mid;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.expire = expire;
	}

	@Override
	public String toString() {
		return "AccessToken{mid=" + mid + ", expire=" + expire + "}";
	}
}
