/*
 * Stand-in for the notice service library: the data of a successful request, or its error.
 */
package jp.naver.common.android.notice.model;

public class NoticeCallbackResult<T> {
	private final T data;
	private final NoticeException error;

	public NoticeCallbackResult(T data, NoticeException error) {
		this.data = data;
		this.error = error;
	}

	public boolean isSuccess() { return error == null; }
	public T getData() { return data; }
	public NoticeException getError() { return error; }
}
