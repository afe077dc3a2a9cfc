/*
 * Stand-in for the notice service library: one page of a board's documents.
 */
package jp.naver.common.android.notice.board.model;

import java.util.List;

public class DocumentList {
	private final long nextSeq;
	private final List<DocumentContent> documents;

	/** nextSeq is the start of the following page, -1 after the last page. */
	public DocumentList(long nextSeq, List<DocumentContent> documents) {
		this.nextSeq = nextSeq;
		this.documents = documents;
	}

	public long getNextSeq() { return nextSeq; }
	public int getCount() { return documents.size(); }
	public List<DocumentContent> getDocuments() { return documents; }
}
