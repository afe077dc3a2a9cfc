/*
 * Stand-in for the in-app billing library's store result: a response code (0 = OK) and a message.
 */
package jp.naver.common.android.billing.google.iab3;

public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	@Override
	public String toString() {
		return "IabResult [response=" + response + ", message=" + message + "]";
	}
}
