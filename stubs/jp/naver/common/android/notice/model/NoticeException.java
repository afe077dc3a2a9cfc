/*
 * Stand-in for the notice service library: why a notice request failed.
 */
package jp.naver.common.android.notice.model;

public class NoticeException extends Exception {
	public enum Type { NOT_FOUND, NETWORK }

	private final Type type;

	public NoticeException(Type type, String message) {
		super(message);
		this.type = type;
	}

	public Type getType() { return type; }
}
