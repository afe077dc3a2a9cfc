/*
 * Sets up the LINE notice library and wraps its calls for an SDK. The constructor initializes
 * LineNotice and fills LineNoticeConfig from Constants. setLineNoticeCallback then picks a caller
 * or default callback for each of five result kinds, and the public fetch and show methods pass
 * those stored callbacks to LineNotice. The callback fields stay null until setLineNoticeCallback
 * runs, so it should come before getLAN, showLAN, the board fetches and getAppInfo. Four default
 * callbacks only log; the app-info default also overwrites server addresses and terms URLs in
 * static Constants fields that other code reads.
 */
package com.linecorp.game.android.sdk.lan;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.naver.common.android.notice.LineNotice;
import jp.naver.common.android.notice.LineNoticeCallback;
import jp.naver.common.android.notice.LineNoticeConfig;
import jp.naver.common.android.notice.LineNoticeListener;
import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.BoardInfo;
import jp.naver.common.android.notice.board.model.BoardNewCount;
import jp.naver.common.android.notice.board.model.DocumentContent;
import jp.naver.common.android.notice.board.model.DocumentList;
import jp.naver.common.android.notice.commons.StringUtils;
import jp.naver.common.android.notice.model.LineNoticeDomain;
import jp.naver.common.android.notice.model.NoticeCallbackResult;
import jp.naver.common.android.notice.model.NoticeException;
import jp.naver.common.android.notice.model.NoticeOption;
import jp.naver.common.android.notice.notification.db.NotificationPrefDBHelper;
import jp.naver.common.android.notice.notification.model.NotificationData;
import jp.naver.common.android.notice.notification.model.NotificationList;
import jp.naver.common.android.notice.notification.model.UnifiedNotices;
import jp.naver.common.android.notice.res.NoticeLanguage;
import jp.naver.common.android.notice.util.NoticePreference;

public class LanConfigure {
	public static final String TAG = "LanConfigure";
	
	/**
	 * Holds one BoardInfo per category key. setBoardInfo refills it with notice, terms and help on
	 * each board display, and setBoardConfig reads the entry for the requested category.
	 */
	private Map<String, BoardInfo> boardInfoMap = new HashMap<String, BoardInfo>();
	
    private Context mContext;
    
    /**
     * These five fields are passed to LineNotice by the public fetch and show methods. They stay
     * null until setLineNoticeCallback gives each one either a caller callback or its default.
     */
    LineNoticeCallback<UnifiedNotices> mNoticeCallback;
    LineNoticeCallback<DocumentList> mBoardListCallback;
    LineNoticeCallback<DocumentContent> mBoardContentCallback;
    LineNoticeCallback<BoardNewCount> mBoardNewCountCallback;
    LineNoticeCallback<AppInfoData> mAppInfoDataCallback;
    
    // 2. Push 수신에 대한 설정
    public LineNoticeListener noticeListener = new LineNoticeListener() {

        // Registered through LineNotice.setNoticeListener in the constructor. This handler and
        // onReceiveAppLink only write debug logs, so neither a banner nor an app link causes any
        // further action in this class.
        @Override
        public void onShowBanner(NotificationData data) {
        	Log.d(TAG, "onShowBanner --------------->>>>>> 3 :"+data.getBody());
            Log.d(TAG, "onShowBanner --------------->>>>>> 4");
        }

        @Override
        public void onReceiveAppLink(String appLink) {
        	Log.d(TAG, "onReceiveAppLink --------------->>>>>> 1 :"+appLink);
        	Log.d(TAG, "onReceiveAppLink --------------->>>>>> 2");
        }
    };
    
    /**
     * Used when setLineNoticeCallback gets a null app-info callback. On success it copies
     * non-blank extras into static Constants fields, which changes the addresses and terms URLs
     * that code reading Constants uses afterwards.
     */
    LineNoticeCallback<AppInfoData> defaultAppInfoDataCallback = new LineNoticeCallback<AppInfoData>() {

        @Override
        public void onResult(boolean success, NoticeCallbackResult<AppInfoData> result) {
            if (success) {
                AppInfoData data = result.getData();

                // The version and the two market links are read only for the log below; nothing
                // here stores them.
                String appVersion = data.version;
                String marketAppLink = data.marketAppLink;
                String marketBrowserLink = data.marketBrowserLink;

                // 1. App Info
                if(data.getExtras()!=null){
                	// Constants update
                	Map<String, String> map = data.getExtras();
                	// Each extra key is optional. A value that fails the two StringUtils checks
                	// leaves the matching Constants field unchanged, so the extras can override
                	// single addresses without touching the rest.
                	String gameServerIP = map.get("gameServerIP");
                	String guestAuthServerIP = map.get("guestAuthServerIP");
                	String billingGWServerIP = map.get("billingGWServerIP");
                	String sccServerIP = map.get("sccServerIP");
                	String proxyServerIP = map.get("proxyServerIP");
                	String termsURL = map.get("termsURL");
                	String termsGuestURL = map.get("termsGuestURL");
                	
                	if(!StringUtils.isBlank(gameServerIP) && !StringUtils.isEmpty(gameServerIP)){
                		Constants.GAMESERVER_ADDRESS = gameServerIP;
                	}
                	if(!StringUtils.isBlank(guestAuthServerIP) && !StringUtils.isEmpty(guestAuthServerIP)){
                		Constants.KEYGEN_SERVER_ADDRESS = guestAuthServerIP;
                	}
                	if(!StringUtils.isBlank(billingGWServerIP) && !StringUtils.isEmpty(billingGWServerIP)){
                		Constants.BILLING_GW_ADDRESS = billingGWServerIP;
                	}
                	if(!StringUtils.isBlank(sccServerIP) && !StringUtils.isEmpty(sccServerIP)){
                		Constants.SCC_SERVER_ADDRESS = sccServerIP;
                	}
                	if(!StringUtils.isBlank(proxyServerIP) && !StringUtils.isEmpty(proxyServerIP)){
                		Constants.LINE_GAME_PROXY_SERVER_ADDRESS = proxyServerIP;
                	}
                	if(!StringUtils.isBlank(termsURL) && !StringUtils.isEmpty(termsURL)){
                		// With termsURL T and Constants.lang ja, both URLs become T?lang=ja. The
                		// guest URL is set here first so that it still follows termsURL when
                		// termsGuestURL is absent.
                		Constants.lineGameTermsUrl = termsURL+"?lang="+Constants.lang;
                		Constants.lineGameGuestTermsUrl = termsURL+"?lang="+Constants.lang;
                	}
                	if(!StringUtils.isBlank(termsGuestURL) && !StringUtils.isEmpty(termsGuestURL)){
                		// Runs after the termsURL branch, so a non-blank termsGuestURL wins for
                		// the guest URL: with T, G and lang ja, the regular URL is T?lang=ja and
                		// the guest URL is G?lang=ja. Constants.lang is read at callback time.
                		Constants.lineGameGuestTermsUrl = termsGuestURL+"?lang="+Constants.lang;
                	}
                	
                }
                
                // Logs the extras map as a whole, including any keys that were not applied to
                // Constants.
                Log.d(TAG, "- appVersion : "+appVersion
                        +"\r\n- marketAppLink : "+marketAppLink
                        +"\r\n- marketBrowserLink : "+marketBrowserLink
                        +"\r\n- extras : "+data.getExtras());
            } else {
                // On failure, only the error type and message are logged and no Constants field is
                // changed.
                NoticeException error = result.getError();
                Log.d(TAG, "- error type : "+error.getType()+"\r\n"+"- error message : "+error.getMessage());
            }
        }
    };
    
    /**
     * Default callback class
     */
    LineNoticeCallback<UnifiedNotices> defaultNoticeCallback = new LineNoticeCallback<UnifiedNotices>() {
        // Default for the unified notice call. It reads result.isSuccess() rather than the success
        // argument. It then reports three independent sections (notifications, new article count
        // and app info) into one log entry, and each section has its own result flag and error.
        @Override
        public void onResult(boolean success, NoticeCallbackResult<UnifiedNotices> result) {
            StringBuilder sb = new StringBuilder();

            if (result.isSuccess() == true) {  //성공했을 경우
                // Notice, New Article Count, App Info
                UnifiedNotices unifiedData = result.getData();
                // notifications is read before its result flag is checked, but it is only used
                // inside the success branch below.
                NotificationList data = unifiedData.notifications;

                //==========================================//
                sb.append("[notifiation result]").append("\r\n");
                // Notification 데이터 성공
                if (unifiedData.notificationResult == true) {
                    long lastRevision = data.getLastRv();
                    int count = data.getCount();
                    long timestamp = data.getTimestamp();
                    boolean internal = data.isInternal();
                    List<NotificationData> noticeDataList = data.getNotifications();

                    sb.append("- lastRevision : ").append(lastRevision).append(", count : ").append(count).append("\r\n");
                    sb.append("- timestamp : ").append(timestamp).append(", internal : ").append(internal).append("\r\n");

                    for (NotificationData item : noticeDataList) {
                        LineNotice.isValidNotificationDate(item);   //규격서에 나온 조건이 충족되었는지 확인
                        sb.append("{").append("\r\n");
                        sb.append("- id : ").append(item.getId()).append("\r\n");
                        sb.append("- revision : ").append(item.getRevision()).append("\r\n");
                        sb.append("- status : ").append(item.getStatus()).append("\r\n");
                        sb.append("- title : ").append(item.getTitle()).append("\r\n");
                        sb.append("- body : ").append(item.getBody()).append("\r\n");
                        sb.append("- contentUrl : ").append(item.getContentUrl()).append("\r\n");
                        // open and close pass through convertDateLocaleStrFromTimestamp, so they
                        // appear in the device's default time zone.
                        sb.append("- open : ").append(convertDateLocaleStrFromTimestamp(item.getOpen())).append("\r\n");
                        sb.append("- close : ").append(convertDateLocaleStrFromTimestamp(item.getClose())).append("\r\n");
                        sb.append("- targets : ").append(item.getTargets()).append("\r\n");
                        sb.append("- immediately : ").append(item.isImmediately()).append("\r\n");
                        sb.append("- startupOnly : ").append(item.isStartupOnly()).append("\r\n");
                        sb.append("- repeat : ").append(item.isRepeat()).append("\r\n");
                        sb.append("- type : ").append(item.getType()).append("\r\n");
                        sb.append("- format : ").append(item.getFormat()).append("\r\n");
                        sb.append("- btnType : ").append(item.getBtnType()).append("\r\n");
                        sb.append("- linkUrl : ").append(item.getLinkUrl()).append("\r\n");
                        sb.append("- marketAppLink : ").append(item.getMarketAppLink()).append("\r\n");
                        sb.append("- interval : ").append(item.getInterval()).append("\r\n");
                        sb.append("}").append("\r\n");
                    }
                } else {  // Notification 데이터 실패
                    // A failed section only appends its error lines, so the other two sections are
                    // still reported.
                    processFail(unifiedData.notificationError, sb);
                }

                //==========================================//
                sb.append("\r\n");
                // newCount is dereferenced only when newCountResult is true, and appInfo below
                // likewise only when appInfoResult is true.
                BoardNewCount newCountData = unifiedData.newCount;
                sb.append("[new count result]").append("\r\n");
                if (unifiedData.newCountResult == true) {  //new Article 데이터 성공
                    int newCount = newCountData.getNewCount();
                    sb.append("- new Count : ").append(newCount).append("\r\n");
                } else {
                    processFail(unifiedData.newCountError, sb);
                }

                //==========================================//
                sb.append("\r\n");
                AppInfoData appInfo = unifiedData.appInfo;
                sb.append("[app info result]").append("\r\n");
                if (unifiedData.appInfoResult == true) {  //App Info 성공
                    String appVersion = appInfo.version;
                    String marketAppLink = appInfo.marketAppLink;
                    String marketBrowserLink = appInfo.marketBrowserLink;
                    // Extras may be missing; they are then logged as null.
                    Map<String, String> extraParams = appInfo.getExtras();

                    sb.append("- appVersion : ").append(appVersion).append("\r\n");
                    sb.append("- marketAppLink : ").append(marketAppLink).append("\r\n");
                    sb.append("- extraParams : ").append(extraParams).append("\r\n");
                    // The last line of the app-info section has no line break because nothing is
                    // appended after it.
                    sb.append("- marketBrowserLink : ").append(marketBrowserLink);
                } else {
                    processFail(unifiedData.appInfoError, sb);
                }

            } else {  //실패했을 경우
                // When the whole request fails, no section header is written and the log holds
                // just the error type and message.
                NoticeException error = result.getError();
                processFail(error, sb);
            }

            // A single Log.d call per result keeps the sections together in one log entry.
            String text = sb.toString();
            Log.d(TAG, text);
        }
    };

    /**
     * 새글 카운트 Callback
     */
    LineNoticeCallback<BoardNewCount> defaultBoardNewCountCallback = new LineNoticeCallback<BoardNewCount>() {
        // Default for getBoardNewArticleCount. It logs only the count or the error and changes no
        // state.
        @Override
        public void onResult(boolean success, NoticeCallbackResult<BoardNewCount> result) {
            if (success) {
                BoardNewCount data = result.getData();
                int newCount = data.getNewCount();

                StringBuilder sb = new StringBuilder();
                sb.append("- new Count : ").append(newCount).append("\r\n");
                Log.d(TAG, sb.toString());
            } else {
                NoticeException error = result.getError();
                StringBuilder sb = new StringBuilder();
                sb.append("- error type : ").append(error.getType()).append("\r\n");
                sb.append("- error message : ").append(error.getMessage());
                Log.d(TAG, sb.toString());
            }
        }
    };

    /**
     * 게시글 리스트 Callback
     */
    LineNoticeCallback<DocumentList> defaultBoardListCallback = new LineNoticeCallback<DocumentList>() {
        // Default for getBoardList. nextSeq is logged so it can be passed as nextSeq to
        // getBoardList to fetch the following page.
        @Override
        public void onResult(boolean success, NoticeCallbackResult<DocumentList> result) {
            if (success) {
                DocumentList data = result.getData();

                // for paging
                long nextSeq = data.getNextSeq();
                int count = data.getCount();
                List<DocumentContent> docList = data.getDocuments();

                StringBuilder sb = new StringBuilder();
                sb.append("- nextSeq : ").append(nextSeq).append(", count : ").append(count).append("\r\n");
                // An empty document list logs only the nextSeq and count line.
                for (DocumentContent item : docList) {
                    sb.append("{").append("\r\n");
                    sb.append("- id : ").append(item.getId()).append("\r\n");
                    sb.append("- revision : ").append(item.getRevision()).append("\r\n");
                    sb.append("- registered : ").append(convertDateLocaleStrFromTimestamp(item.getRegistered())).append("\r\n");
                    sb.append("- updated : ").append(convertDateLocaleStrFromTimestamp(item.getUpdated())).append("\r\n");
                    sb.append("- newBadge : ").append(item.isNewBadge()).append("\r\n");
                    sb.append("- title : ").append(item.getTitle()).append("\r\n");
                    sb.append("- body : ").append(item.getBody()).append("\r\n");
                    sb.append("}").append("\r\n");
                }
                Log.d(TAG, sb.toString());
            } else {
                NoticeException error = result.getError();
                StringBuilder sb = new StringBuilder();
                sb.append("- error type : ").append(error.getType()).append("\r\n");
                sb.append("- error message : ").append(error.getMessage());
                Log.d(TAG, sb.toString());
            }
        }
    };

    /**
     * 게시글 컨텐츠 Callback
     */
    LineNoticeCallback<DocumentContent> defaultBoardContentCallback = new LineNoticeCallback<DocumentContent>() {
        // Default for getBoardContent. It logs one document's fields, with its registered and
        // updated timestamps converted by convertDateLocaleStrFromTimestamp.
        @Override
        public void onResult(boolean success, NoticeCallbackResult<DocumentContent> result) {
            if (success) {
                DocumentContent data = result.getData();

                StringBuilder sb = new StringBuilder();
                sb.append("- id : ").append(data.getId()).append("\r\n");
                sb.append("- revision : ").append(data.getRevision()).append("\r\n");
                sb.append("- registered : ").append(convertDateLocaleStrFromTimestamp(data.getRegistered())).append("\r\n");
                sb.append("- updated : ").append(convertDateLocaleStrFromTimestamp(data.getUpdated())).append("\r\n");
                sb.append("- newBadge : ").append(data.isNewBadge()).append("\r\n");
                sb.append("- title : ").append(data.getTitle()).append("\r\n");
                sb.append("- body : ").append(data.getBody()).append("\r\n");
                Log.d(TAG, sb.toString());
            } else {
                NoticeException error = result.getError();
                StringBuilder sb = new StringBuilder();
                sb.append("- error type : ").append(error.getType()).append("\r\n");
                sb.append("- error message : ").append(error.getMessage());
                Log.d(TAG, sb.toString());
            }
        }
    };
    
    
    /**
     * Constructor
     * - noticeListener 설정
     * - LineNoticeConfig 설정
     * @param context
     */
    public LanConfigure(Context context){
    	// LineNotice.init runs first with the given context, and the listener and all
    	// LineNoticeConfig values are set after it. The same context is kept for deleteLANInfo.
    	this.mContext = context;

        LineNotice.init(this.mContext);
        // 2. Push 수신에 대한 설정
        LineNotice.setNoticeListener(noticeListener);
        LineNoticeConfig.setAppId("LGTM");
        // Phase, language, country and debug are copied from Constants here. Constants must hold
        // their final values before this constructor runs, because a later reassignment in
        // Constants is not pushed to LineNoticeConfig.
        LineNoticeConfig.setPhase(Constants.lineNoticePhase);
        LineNoticeConfig.setDomain(LineNoticeDomain.LINE3RD);
        // 1. App Info
        LineNoticeConfig.setLanguage(Constants.lang);
        LineNoticeConfig.setCountry(Constants.country);
        LineNoticeConfig.setDefaultLanguage(Constants.lang);

        LineNoticeConfig.setMarketCode("googleplay");
        
        // An empty extras map is set here, and nothing in this class adds entries to it later.
        LineNoticeConfig.setExtras(new HashMap<String, String>());
        LineNoticeConfig.setIsNewly(false);
        // IMPORTANT : The version will be deployed by any means, be sure to set false.
        // Debug is on only in the sandbox and beta phases.
        LineNoticeConfig.setDebug(Constants.isDebugMode);
        LineNoticeConfig.setNotificationOrientation(4);
    }
    
    /**
     * LAN callback등록
     */
    public void setLineNoticeCallback(LineNoticeCallback<UnifiedNotices> noticeCallback,
            LineNoticeCallback<DocumentList> boardListCallback,
            LineNoticeCallback<DocumentContent> boardContentCallback,
            LineNoticeCallback<BoardNewCount> boardNewCountCallback,
            LineNoticeCallback<AppInfoData> appInfoDataCallback){
    	
    	// Each of the five arguments is handled alone: a non-null one is stored and logged, and a
    	// null one selects the matching default. Calling again with nulls therefore replaces
    	// earlier custom callbacks with the defaults.
    	if(noticeCallback!=null){
    		Log.d(TAG, "[setLineNoticeCallback] noticeCallback is setted");
    		mNoticeCallback = noticeCallback;
    	}else{
    		mNoticeCallback = defaultNoticeCallback;
    	}
    	if(boardListCallback!=null){
    		Log.d(TAG, "[setLineNoticeCallback] boardListCallback is setted");
    		mBoardListCallback = boardListCallback;
    	}else{
    		mBoardListCallback = defaultBoardListCallback;
    	}
    	if(boardContentCallback!=null){
    		Log.d(TAG, "[setLineNoticeCallback] boardContentCallback is setted");
    		mBoardContentCallback = boardContentCallback;
    	}else{
    		mBoardContentCallback = defaultBoardContentCallback;
    	}
    	if(boardNewCountCallback!=null){
    		Log.d(TAG, "[setLineNoticeCallback] boardNewCountCallback is setted");
    		mBoardNewCountCallback = boardNewCountCallback;
    	}else{
    		mBoardNewCountCallback = defaultBoardNewCountCallback;
    	}
    	if(appInfoDataCallback!=null){
    		Log.d(TAG, "[setLineNoticeCallback] appInfoDataCallback is setted");
    		mAppInfoDataCallback = appInfoDataCallback;
    	}else{
    		mAppInfoDataCallback = defaultAppInfoDataCallback;
    	}
    	
    }
    
    /**
     * - 원하는 형태로 수정해서 사용해야 함.
     * @param uri
     */
    public void showLinkToast(String uri){
    }
    
    /** * 실패인경우 sb에 오류 텍스트를 담는다. 
	 * @param error */ 
    private void processFail(NoticeException error, StringBuilder sb) { 
    	// The error type's string goes to the showLinkToast hook before the two error lines are
    	// appended. The caller owns sb and logs it.
    	showLinkToast(error.getType().toString()); 
    	sb.append("- error type : ").append(error.getType()).append("\r\n"); 
    	sb.append("- error message : ").append(error.getMessage()).append("\r\n"); 
    }
    
    /** * timestamp 값을 날짜 문자열로 변경한다.
     * @param timestamp 
     * @return */
	private static String convertDateLocaleStrFromTimestamp(long timestamp) {
        // timestamp is taken as milliseconds since the epoch, and Date.toString renders it in the
        // default time zone. The same value therefore prints differently on devices set to
        // different zones.
        Date date = new Date(timestamp);
        return date.toString();
    }
    
    /**
     * LAN 화이트리스트 등록
     * @param mid 접속할 사용자 MID
     */
    public void setLanWhiteList(String mid){
    	Log.d(TAG, "setLanWhiteList - mid:"+mid);
    	
        // The mid becomes the LineNoticeConfig user id, which showLAN logs as the white-list id
        // before showing notices.
        LineNoticeConfig.setUserId(mid);
        
        Log.d(TAG, "setLanWhiteList - end");
    }
    
    /**
     * in-app push message의 내용을 조회
     * @param requestToServer : true - 서버에 요청
     */
    public void getLAN(boolean requestToServer){

        Log.d(TAG, "getLAN - Start");
        // requestToServer is passed to LineNotice unchanged, and mNoticeCallback receives the
        // UnifiedNotices result.
        LineNotice.getNotices(requestToServer, mNoticeCallback);
		Log.d(TAG, "getLAN - End");
    }

    public void getLANWithOption(boolean requestToServer, NoticeOption option){
        Log.d(TAG, "getLANWithOption - Start");
        // Fetches without showing, as getLAN does; the option only concerns display.
        LineNotice.getNotices(requestToServer, mNoticeCallback);
        Log.d(TAG, "getLANWithOption - End");
    }
    
    /**
     * Notice를 표시한다.
     * 
     * @param requestToServer  true - 서버에 요청
     */
    public void showLAN(boolean requestToServer){
        
        Log.d(TAG, "showLAN - Start");
        Log.d(TAG, "check whiteListId:"+LineNoticeConfig.getUserId());
        
		// Unlike getLAN, this asks LineNotice to display the notices, while mNoticeCallback still
		// receives the data.
		LineNotice.showNotices(requestToServer, mNoticeCallback);
		
		Log.d(TAG, "showLAN - End");
    }

    public void showLANWithOption(boolean requestToServer,NoticeOption option){
        Log.d(TAG, "showLANWithOption - Start");

        // This overload forwards option to LineNotice.showNotices, so display choices reach the
        // library.
        LineNotice.showNotices(requestToServer,option,mNoticeCallback);

        Log.d(TAG, "showLANWithOption - End");
    }
    
    /* Local 데이터 삭제 */
    /**
	 * Local에 저장된 LAN data를 삭제한다.
	 */
    public void deleteLANInfo(){
		Log.d(TAG, "deleteLANInfo - Start");
        
		// Uses the context stored by the constructor to open the notification preference database
		// and drop its table. It then removes the three stored keys named below.
		NotificationPrefDBHelper notificationPrefDBHelper = new NotificationPrefDBHelper(mContext);
		notificationPrefDBHelper.deleteTable();
        
		NoticePreference.remove("notice_local_timestamp");
		NoticePreference.remove("notice_last_revision");
		NoticePreference.remove("white_list");
		
		Log.d(TAG, "deleteLANInfo - End");
	}
    

    /**
     * LAN board Interface
     */
    public void showBoardLAN(String category){
    	Log.d(TAG, "showBoardLAN - Start");
    	
    	// setBoardInfo must run before setBoardConfig, because setBoardConfig reads the entry for
    	// category from boardInfoMap. showBoard comes last, so the configured BoardInfo is already
    	// in LineNoticeConfig when the board opens.
    	setBoardInfo();
    	setBoardConfig(category);
    	showBoard(category);
    	
		Log.d(TAG, "showBoardLAN - End");
    }
    
    public void showBoardLAN(String category, String Id){

        Log.d(TAG, "showBoardLAN - Start");
        
        // Uses the same set-up order as the one-argument overload, but opens document Id of
        // category directly instead of the list.
        setBoardInfo();
        setBoardConfig(category);
        showBoard(category, Id);
        
		Log.d(TAG, "showBoardLAN - End");
    }

    
    /**
     * 설정된 리스트 타입에 따라 리스트를 출력한다.
     */
    private void showBoard(String category){
        // Opens the list for category using the BoardInfo that setBoardConfig just stored.
        LineNotice.showBoard(category);
    }

    /**
     * 리스트로 부터 직접 상세 내용으로 출력한다.
     * 
     * @param category
     * @param documentId
     */
    private void showBoard(String category, String documentId){
    	// Opens the single document documentId inside category instead of the list.
    	LineNotice.showBoardContent(category, documentId);
    }
    
    /**
     * 게시판 설정을 위한 객체 생성 및 설정
     */
    private void setBoardInfo(){
    	
    	// Builds fresh BoardInfo objects on every call and replaces the map entries, so fields set
    	// by an earlier setBoardConfig are not carried over. Header titles are looked up from
    	// NoticeLanguage at call time.
    	BoardInfo boardInfo = new BoardInfo();
        boardInfo.category = "notice";
        boardInfo.headerTitle = NoticeLanguage.getString("board_title_notice");

        BoardInfo boardTerm = new BoardInfo();
        boardTerm.category = "terms";
        boardTerm.headerTitle = NoticeLanguage.getString("board_title_terms_service");

        BoardInfo boardHelp = new BoardInfo();
        boardHelp.category = "help";
        boardHelp.headerTitle = NoticeLanguage.getString("board_title_help");
        
        boardInfoMap.put("notice", boardInfo);
        boardInfoMap.put("terms", boardTerm);
        boardInfoMap.put("help", boardHelp);

    }
    
    /**
     * 게시판 설정을 위한 객체 설정
     */
    private void setBoardConfig(String category){

        // category is expected to be notice, terms or help, the keys put by setBoardInfo. That
        // entry gets paging and display settings from Constants and then becomes the board info
        // held by LineNoticeConfig.
        BoardInfo boardInfo = boardInfoMap.get(category);
        boardInfo.listSize = Constants.BOARD_LIST_SIZE;    //리스트 페이징 사이즈, 다음페이지 조회시 적용되는 값
        boardInfo.newMarkTerm = Constants.BOARD_NEW_MARK_TERM;  //리스트에서 N표시 날짜 기준
        boardInfo.includeBody = Constants.BOARD_INCLUDE_BODY; // Notice 조회 시 본문 포함될지 설정.
        boardInfo.pcView = Constants.BOARD_PC_VIEW;   //리스트 구성시 PC버전 추가 여부
        // The new-count cache interval is set on LineNoticeConfig rather than on the BoardInfo, so
        // every board display sets it again.
        LineNoticeConfig.setBoardNewCountCacheInterval(Constants.BOARD_CACHE_INTERVAL);
        LineNoticeConfig.setBoardInfo(boardInfo);
    }

	/**
	 * category에 따른 게시판의 새글 목록 개수를 요청한다.
	 * 
	 * @param category
	 * 		   * 카테고리는 notice, terms, help 즉 3가지이다.
	 */
    public void getBoardNewArticleCount(String category){    	
    	
        // Does not call setBoardInfo or setBoardConfig; the result goes straight to
        // mBoardNewCountCallback.
        LineNotice.getBoardNewCount(category, mBoardNewCountCallback);
    }

    
    public void getBoardList(String category, long nextSeq){
        // nextSeq selects the page. The DocumentList reaches mBoardListCallback, whose default
        // logs the nextSeq for the following page.
        LineNotice.getBoardList(category, nextSeq, mBoardListCallback);
    }
    public void getBoardContent(String category, String documentId){

        // Fetches one document as data for mBoardContentCallback, without opening the board screen
        // as showBoardLAN with an Id does.
        LineNotice.getBoardContent(category, documentId, mBoardContentCallback);
    }
    
    /**
     * AppInfo cache interval을 설정한다. 값이 없으면 60을 사용한다.
     */
    private void setAppInfoConfig(String interval){
        // An empty string gives 60 and "120" gives 120. Text that Long.parseLong cannot read
        // throws NumberFormatException before the config is changed.
        LineNoticeConfig.setAppInfoCacheInterval(StringUtils.isEmpty(interval) ? 60L : Long.parseLong(interval));
    }
    
    public void getAppInfo(String inputIntervalStr){

        // Sets the cache interval before the request. The AppInfoData then goes to
        // mAppInfoDataCallback, whose default may rewrite server addresses in Constants.
        setAppInfoConfig(inputIntervalStr);
        LineNotice.getAppInfo(mAppInfoDataCallback);
    }
    
}
