/*
 * Stand-in for the LINE SDK's login result listener.
 */
package jp.line.android.sdk.login;

public interface LineLoginFutureListener {
	void loginComplete(LineLoginFuture future);
}
