/*
 * Stand-in for the notice service library: the callback every notice request answers through.
 */
package jp.naver.common.android.notice;

import jp.naver.common.android.notice.model.NoticeCallbackResult;

public interface LineNoticeCallback<T> {
	void onResult(boolean success, NoticeCallbackResult<T> result);
}
