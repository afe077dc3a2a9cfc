/*
 * Holds app-wide settings for the SDK: result and message codes, server addresses, request
 * parameter and HTTP header names, billing keys and the version string. Static fields are
 * initialized in declaration order when the class is first used, so values derived from others,
 * such as isDebugMode, NELO_PROJECT_NAME and the billing URLs, are computed once from the values
 * in force at that moment. Fields not marked final can be reassigned at runtime. Such changes
 * reach derived strings only where those strings are built at call time, as in ConfirmUrl.
 */
package com.linecorp.game.android.sdk.constants;

import jp.naver.common.android.notice.model.LineNoticePhase;
import jp.naver.common.android.notice.util.LanguageUtil;

public class Constants {
	// =============================================================================
	// release variable
	public static final int WELCOME_VIEW_RET = 0x00010000;	// WelcomeView 결과값
	public static final int TERMS_RETURN_RET = 0x00010001;	// TermsActivity 결과값 
	public static final int RETURN_SUCCESS = 0;
	public static final int RETURN_FAIL = -1;
	//=============================================================================
	public static final int UPDATE_LITMUS_MSG = 0x01000101; 
	public static final int LITMUS_CHEATING_MSG = 11000; 
	public static final int LITMUS_ROOTING_MSG = 11001;
	public static final long LITMUS_LOG_OPTION = 244;
	public static final long LITMUS_FUNCTION_LOG_OPTION = 2;
	public static final String CATEGORY_HELP = "help";
	public static final String CATEGORY_NOTICE = "notice";
	public static final String CATEGORY_TERMS = "terms";
	//=============================================================================
	public static final int DEFAULT_RANKING_FACTOR = 0;
	public static final String RANKING_APP_ID = "LGTM";
	public static final String PRESENT_TEST_APP_ID= "STRESSTEST";
	public static final String RANKING_PREVIOUS_SCORE_KEY = "prev";
	public static final String RANKING_PREVIOUS_SCORE_VALUE = "1";
	//=============================================================================
	//TODO define timeout. need tunning
	public static final int guestSdkTimeOut = 10;

	//=============================================================================
	public static final String LOG_LEVEL_NONE = "NONE";
	public static final String LOG_LEVEL_LOW = "LOW";
	public static final String LOG_LEVEL_MIDDLE = "MIDDLE";
	public static final String LOG_LEVEL_HIGH = "HIGH";
	//=============================================================================
	public static String lang = LanguageUtil.getLanguageCode(); 
	public static String country = LanguageUtil.getCountryCode(); 
	public static String lineGameTermsUrl = "http://terms-alpha.example/terms/hsp/ja/index.html" ;
	public static String lineGameGuestTermsUrl = "http://terms-alpha.example/terms/hsp/ja/index.html" ;
	//=============================================================================
    public static final String market = "googleplay"; 
	//=============================================================================
	public static final String GameTermAgreement = "Agreement";
	//=============================================================================
	/* define GCM project number */
	public static final String GCM_PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";

	//=============================================================================
	/* define sendMessage */
	public static String sendMessageTemplateID = "msg_line_game_template_7";
	public static String sendMessageChannelID = "1341301715";
	public static String sendMessageEventTypeId = "YOUR_EVENT_TYPE_ID";

	//=============================================================================
	/* define BILLING SDK param */
	public static final String CURRENCY = "JPY";
	public static final String CpID = "TM_GG";
	
	public static final String NELO_SERVER_URL_BETA = "log-collector.example";
	public static final int    NELO_SERVER_PORT_BETA = 10006;
	public static final String NELO_USER_ID = "alpha-LGSampleApplication-jp";
	public static final String NELO_CUSTOM_FIELD_KEY = "Stability";

	/**
	 * Log level codes numbered consecutively from 0 to 4.
	 */
	public static final int   NELO_LOG_DEBUG = 0;
	public static final int   NELO_LOG_INFO  = 1;
	public static final int   NELO_LOG_WARN  = 2;
	public static final int   NELO_LOG_ERROR = 3;
	public static final int   NELO_LOG_FATAL = 4;

	/**
	 * The phase selects debug mode and the project name below. It must stay declared above them,
	 * since a forward read during static initialization either fails to compile or sees null.
	 */
	public static final LineNoticePhase lineNoticePhase = LineNoticePhase.REAL;
	/**
	 * True only for SANDBOX or BETA, so with REAL it is false.
	 */
	public static boolean isDebugMode=(Constants.lineNoticePhase == LineNoticePhase.SANDBOX) || (Constants.lineNoticePhase == LineNoticePhase.BETA)  ? true : false;
	public static String LINE_GAME_PROXY_SERVER_ADDRESS = "http://203.0.113.10:11000";
	public static final String NELO_PROJECT_NAME = (lineNoticePhase == LineNoticePhase.REAL) ? "LGTM-Client-real" : (lineNoticePhase == LineNoticePhase.SANDBOX) ? "LGTM-Client-dev" : "LGTM-Client-test";
	public static String LINE_GAME_PUSH_SERVER_ADDRESS = "https://push-gateway.example";
	public static String GAMESERVER_ADDRESS = "http://203.0.113.10:12000";
	public static String SCC_SERVER_ADDRESS = "http://sharing.example";
	////////////////////////////////////////////////////////////////
	//keygen server
	//=============================================================
	public 	static String KEYGEN_SERVER_ADDRESS = "https://keygen-alpha.example";
	////////////////////////////////////////////////////////////////
	//bgw server
	//=============================================================
	public 	static String BILLING_GW_ADDRESS = "http://billing-beta.example";
	 
	public static final String ChargePGID2 = "50774";
	public static final String RUBY17_PRODUCT_ID = "a_sdktest_r_0001";
	public static final String RUBY17_PRICE = "200";
	public static final String RUBY55_PRODUCT_ID = "a_sdktest_r_0002";
	public static final String RUBY55_PRICE = "500";
	public static final String Heart5_ITEMID = "heart_01";
	public static final String Heart10_ITEMID = "heart_02";
	public static final String COINTYPECODE = "T5";
	
	/**
	 * These three URLs are concatenated once at class load. Reassigning
	 * LINE_GAME_PROXY_SERVER_ADDRESS or BILLING_GW_ADDRESS afterwards leaves them unchanged, and
	 * they must stay declared below those addresses to see their values.
	 */
	public static String ReservationUrl = LINE_GAME_PROXY_SERVER_ADDRESS+"/BGW/purchase";
	public static String CoinListUrl = LINE_GAME_PROXY_SERVER_ADDRESS+"/BGW/coin/list";
	public static String inAppBillingSetFailLog =BILLING_GW_ADDRESS+"/register/log";
	
	
	public static final String 	keyPgid = "pgid"; 
	public static final String	keyUserkey = "userkey";
	public static final String	keyMarketLocale = "marketLocale";
	public static final String	keyCoinType = "cointype";
	public static final String	keyUseamt = "useamt";
	public static final String	keyChannel = "chnl";
	public static final String	valueChannel = "LG";
	public static final String	isLine = "isLine";
	/**
	 * reservePurchase fills keyLocation, keyAppId and keyRemoteIp from this group; keyLocation
	 * carries only the locale's country code.
	 */
	public static final String	keyLocation = "location";
	public static final String	keyServiceUrl = "serviceUrl";
	public static final String	keyPayamt = "payamt";
	public static final String	keyItemid = "itemid";
	public static final String	keyCpid = "cpid";
	public static String	keyMid ="mid";
	public static final String	keyLanguage ="lang";
	public static final String	keyAppId ="appId";
	public static final String	keyRemoteIp = "remoteIp";
	public static String 	keyAccessToken = "accessToken";
	public static String	KeyFriendsListStartIndex = "start";
	public static String	KeyFriendsListDisplayCount = "display";
	
	/**
	 * Built at each call, so it follows the current BILLING_GW_ADDRESS; txid "T1" gives that
	 * address followed by "/purchase/T1/confirm", and a null txid is written as "null".
	 */
	public static String	ConfirmUrl(String txid){
		return BILLING_GW_ADDRESS+"/purchase/"+txid+"/confirm";
	}
	public final static int BOARD_NEW_MARK_TERM = 3;
	public static final boolean BOARD_PC_VIEW = false;
	public static final long BOARD_LIST_SIZE = 20;
	public static final boolean BOARD_INCLUDE_BODY = false;
	public static final long BOARD_CACHE_INTERVAL = 30;
	// 안드로이드 인게임빌링
	public static final String HTTP_CONTENT_TYPE_BILLING_VALUE = "application/x-www-form-urlencoded";
	/**
	 * Callers must store values under these names in PurchaseInfo.apiParam, because
	 * reservePurchase copies each one into the request by the same key.
	 */
	public static final String INAPP_APP_STORE_CODE_KEY = "appStoreCode";
	public static final String INAPP_APP_STORE_CODE_VALUE = "GOOGLE";
	public static final String INAPP_SHOP_ORDER_ID_KEY = "shopOrderId";
	public static final String INAPP_PRODUCT_ID_KEY = "productId";
	public static final String INAPP_CURRENCY_KEY = "currency";
	public static final String INAPP_PRICE_KEY = "price";
	public static final String INAPP_CPID_KEY = "cpId";
	
	// 안드로이드 인게임빌링(구글) 
	public static final String SHOP_NAME_GOOGLE = "SHOP_GOOGLE";
	
	public static final String HTTP_CONTENT_TYPE_KEY = "Content-Type";
	public static final String HTTP_CONTENT_TYPE_VALUE = "application/json";
	/**
	 * reservePurchase sends the game token under this header.
	 */
	public static final String HTTP_LGAPP_GAME_TOKEN_KEY = "X-LGApp-GameToken";
	public static final String HTTP_LGAPP_USER_TOKEN_KEY = "X-LGAPP-UserToken";
	public static final String HTTP_LGAPP_REQUEST_ID_KEY = "X-LGAPP-RequestId";
	public static final String HTTP_LGAPP_LANG_KEY = "X-LGAPP-Lang";
	public static final String HTTP_LGAPP_LOCATION_KEY = "X-LGAPP-Location";
	
	public static final int MAJOR_VERSION = 0;
	public static final int MINOR_VERSION = 2;
	public static final int PATCH_VERSION = 11;
	public static final int BUILD_VERSION = 99;
	
	public static final String getVersion(){
		return "" + MAJOR_VERSION + '.' + MINOR_VERSION + '.' + PATCH_VERSION + '.' + BUILD_VERSION;
	}
	public static final String NPUSH_APPID = "LGTM";
	public static final String noticeTempAppID = "LGTM";
	/**
	 * Sent as the appId parameter of every reservation; it holds the same value as NPUSH_APPID and
	 * noticeTempAppID.
	 */
	public static final String strAppID = "LGTM";
}
