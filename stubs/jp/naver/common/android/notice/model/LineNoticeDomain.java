/*
 * Stand-in for the notice service library: the service domain the notices belong to.
 */
package jp.naver.common.android.notice.model;

public enum LineNoticeDomain {
	LINE3RD
}
