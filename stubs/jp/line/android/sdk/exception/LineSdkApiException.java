/*
 * Stand-in for the LINE SDK's API error: the HTTP status plus the server's own status code/message.
 */
package jp.line.android.sdk.exception;

public class LineSdkApiException extends Exception {
	public static class ServerError {
		public int statusCode;
		public String statusMessage;

		public ServerError(int statusCode, String statusMessage) {
			this.statusCode = statusCode;
			this.statusMessage = statusMessage;
		}
	}

	public int httpStatusCode;
	public ServerError serverError;

	public LineSdkApiException(int httpStatusCode, int statusCode, String statusMessage) {
		super("HTTP " + httpStatusCode + ": " + statusMessage);
		this.httpStatusCode = httpStatusCode;
		this.serverError = new ServerError(statusCode, statusMessage);
	}
}
