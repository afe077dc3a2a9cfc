/*
 * Stand-in for the notice service library: display options for showNotices (none are used).
 */
package jp.naver.common.android.notice.model;

public class NoticeOption {
}
