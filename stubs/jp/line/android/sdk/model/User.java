/*
 * Stand-in for the LINE SDK's user (a friend) model.
 */
package jp.line.android.sdk.model;

public class User {
	public String mid;
	public String displayName;
	public String pictureUrl;

	public User(String mid, String displayName, String pictureUrl) {
		this.mid = mid;
		this.displayName = displayName;
		this.pictureUrl = pictureUrl;
	}

	@Override
	public String toString() {
		return "User{mid=" + mid + ", displayName=" + displayName + ", pictureUrl=" + pictureUrl + "}";
	}
}
