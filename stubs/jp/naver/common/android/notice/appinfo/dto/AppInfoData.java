/*
 * Stand-in for the notice service library: the app info the notice server holds.
 */
package jp.naver.common.android.notice.appinfo.dto;

import java.util.HashMap;
import java.util.Map;

public class AppInfoData {
	public String version, marketAppLink, marketBrowserLink;
	public Map<String, String> extras = new HashMap<String, String>();

	public Map<String, String> getExtras() { return extras; }
}
