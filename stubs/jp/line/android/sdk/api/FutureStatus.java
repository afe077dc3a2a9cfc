/*
 * Stand-in for the LINE SDK's API request status.
 */
package jp.line.android.sdk.api;

public enum FutureStatus {
	SUCCESS, CANCELED, FAILED
}
