/*
 * Stand-in for the notice service library: a set of notices, from the server or from local storage.
 */
package jp.naver.common.android.notice.notification.model;

import java.util.List;

public class NotificationList {
	private final long lastRv, timestamp;
	private final boolean internal;
	private final List<NotificationData> notifications;

	/** internal: read from local storage rather than from the server. */
	public NotificationList(long lastRv, long timestamp, boolean internal, List<NotificationData> notifications) {
		this.lastRv = lastRv;
		this.timestamp = timestamp;
		this.internal = internal;
		this.notifications = notifications;
	}

	public long getLastRv() { return lastRv; }
	public int getCount() { return notifications.size(); }
	public long getTimestamp() { return timestamp; }
	public boolean isInternal() { return internal; }
	public List<NotificationData> getNotifications() { return notifications; }
}
