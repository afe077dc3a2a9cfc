/*
 * Stand-in for a commons library's string helpers; hands on to commons-lang3.
 */
package jp.naver.android.commons.lang;

public class StringUtils {
	public static boolean isBlank(String s) { return org.apache.commons.lang3.StringUtils.isBlank(s); }

	public static boolean isEmpty(String s) { return org.apache.commons.lang3.StringUtils.isEmpty(s); }
}
