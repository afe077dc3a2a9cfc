/*
 * Stand-in for the LINE SDK's answer to postEvent: how many receivers got the event (0 on failure).
 */
package jp.line.android.sdk.model;

public class PostEventResult {
	public int sent;

	public PostEventResult(int sent) {
		this.sent = sent;
	}

	@Override
	public String toString() {
		return "PostEventResult{sent=" + sent + "}";
	}
}
