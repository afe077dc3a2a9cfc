/*
 * Stand-in for the notice service library: the number of new documents of a board.
 */
package jp.naver.common.android.notice.board.model;

public class BoardNewCount {
	private final int newCount;

	public BoardNewCount(int newCount) { this.newCount = newCount; }

	public int getNewCount() { return newCount; }
}
