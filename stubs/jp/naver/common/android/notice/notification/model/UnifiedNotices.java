/*
 * Stand-in for the notice service library: the combined answer of getNotices/showNotices. Each part
 * has its own result flag and, when that is false, its error.
 */
package jp.naver.common.android.notice.notification.model;

import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.BoardNewCount;
import jp.naver.common.android.notice.model.NoticeException;

public class UnifiedNotices {
	public NotificationList notifications;
	public boolean notificationResult;
	public NoticeException notificationError;
	public BoardNewCount newCount;
	public boolean newCountResult;
	public NoticeException newCountError;
	public AppInfoData appInfo;
	public boolean appInfoResult;
	public NoticeException appInfoError;
}
