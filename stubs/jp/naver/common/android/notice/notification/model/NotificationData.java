/*
 * Stand-in for the notice service library: one notice of the notice server (times in epoch ms).
 */
package jp.naver.common.android.notice.notification.model;

public class NotificationData {
	public long id, revision, open, close, interval;
	public String status, title, body, contentUrl, targets, type, format, btnType, linkUrl, marketAppLink;
	public boolean immediately, startupOnly, repeat;

	public long getId() { return id; }
	public long getRevision() { return revision; }
	public String getStatus() { return status; }
	public String getTitle() { return title; }
	public String getBody() { return body; }
	public String getContentUrl() { return contentUrl; }
	public long getOpen() { return open; }
	public long getClose() { return close; }
	public String getTargets() { return targets; }
	public boolean isImmediately() { return immediately; }
	public boolean isStartupOnly() { return startupOnly; }
	public boolean isRepeat() { return repeat; }
	public String getType() { return type; }
	public String getFormat() { return format; }
	public String getBtnType() { return btnType; }
	public String getLinkUrl() { return linkUrl; }
	public String getMarketAppLink() { return marketAppLink; }
	public long getInterval() { return interval; }
}
