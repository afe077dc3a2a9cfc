/*
 * Stand-in for the LINE SDK's API result listener.
 */
package jp.line.android.sdk.api;

public interface ApiRequestFutureListener<T> {
	void requestComplete(ApiRequestFuture<T> future);
}
