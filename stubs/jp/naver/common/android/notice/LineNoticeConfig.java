/*
 * Stand-in for the notice service library's settings: keeps what it is given in static fields.
 */
package jp.naver.common.android.notice;

import java.util.Map;

import jp.naver.common.android.notice.board.model.BoardInfo;
import jp.naver.common.android.notice.model.LineNoticeDomain;
import jp.naver.common.android.notice.model.LineNoticePhase;

public class LineNoticeConfig {
	public static String appId, language, country, defaultLanguage, marketCode, userId;
	public static LineNoticePhase phase;
	public static LineNoticeDomain domain;
	public static Map<String, String> extras;
	public static boolean isNewly, debug;
	public static int notificationOrientation;
	public static long boardNewCountCacheInterval, appInfoCacheInterval;
	/** The board that the board calls use (page size, new-mark term, body in lists). */
	public static BoardInfo boardInfo;

	public static void setAppId(String v) { appId = v; }
	public static void setPhase(LineNoticePhase v) { phase = v; }
	public static void setDomain(LineNoticeDomain v) { domain = v; }
	public static void setLanguage(String v) { language = v; }
	public static void setCountry(String v) { country = v; }
	public static void setDefaultLanguage(String v) { defaultLanguage = v; }
	public static void setMarketCode(String v) { marketCode = v; }
	public static void setExtras(Map<String, String> v) { extras = v; }
	public static void setIsNewly(boolean v) { isNewly = v; }
	public static void setDebug(boolean v) { debug = v; }
	public static void setNotificationOrientation(int v) { notificationOrientation = v; }
	public static void setUserId(String v) { userId = v; }
	public static String getUserId() { return userId; }
	public static void setBoardNewCountCacheInterval(long v) { boardNewCountCacheInterval = v; }
	public static void setBoardInfo(BoardInfo v) { boardInfo = v; }
	public static void setAppInfoCacheInterval(long v) { appInfoCacheInterval = v; }
}
