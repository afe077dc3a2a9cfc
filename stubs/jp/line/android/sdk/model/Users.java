/*
 * Stand-in for the LINE SDK's page of users: the users of the page and the size of the whole list.
 */
package jp.line.android.sdk.model;

import java.util.List;

public class Users {
	public List<User> userList;
	public int total;

	public Users(List<User> userList, int total) {
		this.userList = userList;
		this.total = total;
	}

	@Override
	public String toString() {
		return "Users{total=" + total + ", userList=" + userList + "}";
	}
}
