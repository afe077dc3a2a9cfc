/*
 * Stand-in for the notice service library's preferences, over SharedPreferences of the context
 * given to LineNotice.init.
 */
package jp.naver.common.android.notice.util;

import android.content.Context;
import android.content.SharedPreferences;

import jp.naver.common.android.notice.LineNotice;

public class NoticePreference {
	private static SharedPreferences prefs() {
		return LineNotice.context.getSharedPreferences("line_notice", Context.MODE_PRIVATE);
	}

	public static void remove(String key) { prefs().edit().remove(key).commit(); }

	public static void putLong(String key, long value) { prefs().edit().putLong(key, value).commit(); }

	public static long getLong(String key) { return prefs().getLong(key, 0); }
}
