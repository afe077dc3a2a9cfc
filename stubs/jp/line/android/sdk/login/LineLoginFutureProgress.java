/*
 * Stand-in for the LINE SDK's login progress.
 */
package jp.line.android.sdk.login;

public enum LineLoginFutureProgress {
	SUCCESS, CANCELED, FAILED
}
