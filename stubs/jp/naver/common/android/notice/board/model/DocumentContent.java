/*
 * Stand-in for the notice service library: one board document (times in epoch ms).
 */
package jp.naver.common.android.notice.board.model;

public class DocumentContent {
	public String id, title, body;
	public long revision, registered, updated;
	/** Set by the notice stand-in in its answers (updated within the board's newMarkTerm days). */
	public boolean newBadge;

	public String getId() { return id; }
	public long getRevision() { return revision; }
	public long getRegistered() { return registered; }
	public long getUpdated() { return updated; }
	public boolean isNewBadge() { return newBadge; }
	public String getTitle() { return title; }
	public String getBody() { return body; }
}
