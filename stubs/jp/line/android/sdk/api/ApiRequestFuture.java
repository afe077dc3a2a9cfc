/*
 * Stand-in for the LINE SDK's API request result: status, response object (null on failure) and cause.
 */
package jp.line.android.sdk.api;

public class ApiRequestFuture<T> {
	private final FutureStatus status;
	private final T responseObject;
	private final Throwable cause;

	public ApiRequestFuture(FutureStatus status, T responseObject, Throwable cause) {
		this.status = status;
		this.responseObject = responseObject;
		this.cause = cause;
	}

	public FutureStatus getStatus() {
		return status;
	}

	public T getResponseObject() {
		return responseObject;
	}

	public Throwable getCause() {
		return cause;
	}
}
