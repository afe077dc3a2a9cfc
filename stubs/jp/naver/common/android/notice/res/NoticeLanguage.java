/*
 * Stand-in for the notice service library's texts: plain English titles.
 */
package jp.naver.common.android.notice.res;

import java.util.HashMap;
import java.util.Map;

public class NoticeLanguage {
	private static final Map<String, String> texts = new HashMap<String, String>();
	static {
		texts.put("board_title_notice", "Notice");
		texts.put("board_title_terms_service", "Terms of Service");
		texts.put("board_title_help", "Help");
	}

	/** The text for key, or the key itself when there is none. */
	public static String getString(String key) {
		String text = texts.get(key);
		return text != null ? text : key;
	}
}
