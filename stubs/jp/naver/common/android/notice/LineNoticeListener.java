/*
 * Stand-in for the notice service library: receives notices as they are shown and app links.
 */
package jp.naver.common.android.notice;

import jp.naver.common.android.notice.notification.model.NotificationData;

public interface LineNoticeListener {
	void onShowBanner(NotificationData data);

	void onReceiveAppLink(String appLink);
}
