/*
 * Stand-in for the notice service library: how one board category is listed.
 */
package jp.naver.common.android.notice.board.model;

public class BoardInfo {
	public String category, headerTitle;
	/** Documents per page of getBoardList. */
	public long listSize;
	/** A document updated within this many days counts as new. */
	public int newMarkTerm;
	/** Whether list pages carry the documents' bodies. */
	public boolean includeBody;
	public boolean pcView;
}
