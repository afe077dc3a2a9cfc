/*
 * Stand-in for the LINE SDK's profile of the signed-in account.
 */
package jp.line.android.sdk.model;

public class Profile {
	public String mid;
	public String displayName;
	public String pictureUrl;

	public Profile(String mid, String displayName, String pictureUrl) {
		this.mid = mid;
		this.displayName = displayName;
		this.pictureUrl = pictureUrl;
	}

	@Override
	public String toString() {
		return "Profile{mid=" + mid + ", displayName=" + displayName + ", pictureUrl=" + pictureUrl + "}";
	}
}
