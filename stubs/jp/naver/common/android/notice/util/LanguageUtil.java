/*
 * Stand-in for the notice service library: language and country codes from java.util.Locale.
 */
package jp.naver.common.android.notice.util;

import java.util.Locale;

public class LanguageUtil {
	public static String getLanguageCode() { return getLanguageCode(Locale.getDefault()); }

	public static String getLanguageCode(Locale locale) { return locale.getLanguage(); }

	public static String getCountryCode() { return Locale.getDefault().getCountry(); }
}
