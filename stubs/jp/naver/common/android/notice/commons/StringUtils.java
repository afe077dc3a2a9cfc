/*
 * Stand-in for the notice service library's string helpers; hands on to commons-lang3.
 */
package jp.naver.common.android.notice.commons;

public class StringUtils {
	public static boolean isBlank(String s) { return org.apache.commons.lang3.StringUtils.isBlank(s); }

	public static boolean isEmpty(String s) { return org.apache.commons.lang3.StringUtils.isEmpty(s); }
}
