/*
 * Stand-in for the notice service library: the server phase.
 */
package jp.naver.common.android.notice.model;

public enum LineNoticePhase {
	SANDBOX, ALPHA, BETA, REAL
}
