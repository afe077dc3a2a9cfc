/*
 * Exposes one facade object through which a game activity reaches login, notices, logging, cheat
 * detection, billing, friends and messaging, ranking, push and presents, each delegated to a
 * module object. The constructor only stores the context (which must be an Activity), the handler
 * and the LINE SDK context. initLineGameSDK must run next: it resolves the shared language and
 * country codes in Constants and builds the module objects that nearly every other method
 * dereferences. Most listener setters swap in a built-in logging listener when given null. Friend
 * and message calls report to one ChannelGW listener with 0 for success, -1 for cancel, or an
 * error code taken from the failure cause. Coin calls run on AsyncTasks that report to the billing
 * accessor listener, and the host activity must forward onActivityResult here.
 */
package com.linecorp.game.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.linecorp.game.android.sdk.billing.BillingAccessor;
import com.linecorp.game.android.sdk.billing.BillingAccessorListener;
import com.linecorp.game.android.sdk.billing.GoogleBillingPlugin;
import com.linecorp.game.android.sdk.billing.PurchaseSetting;
import com.linecorp.game.android.sdk.billing.domain.Balance;
import com.linecorp.game.android.sdk.billing.domain.Coin;
import com.linecorp.game.android.sdk.billing.domain.Order;
import com.linecorp.game.android.sdk.channelGW.ChannelGWConfigureListener;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.lan.LanConfigure;
import com.linecorp.game.android.sdk.litmus.LitmusConfigure;
import com.linecorp.game.android.sdk.login.LoginConfigure;
import com.linecorp.game.android.sdk.login.LoginConfigureListener;
import com.linecorp.game.android.sdk.login.activities.WelcomeViewActivity;
import com.linecorp.game.android.sdk.nelo.NeloLogConfigure;
import com.linecorp.game.android.sdk.npush.NPushConfigure;
import com.linecorp.game.android.sdk.present.PresentConfigure;
import com.linecorp.game.android.sdk.ranking.RankingConfigure;
import com.linecorp.game.android.sdk.scc.SccConfigure;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.authadapter.android.core.AuthAdapterCoreListener;
import com.linecorp.game.present.android.core.PresentCoreListener;
import com.linecorp.game.present.android.domain.PendingCount;
import com.linecorp.game.present.android.domain.PendingList;
import com.linecorp.game.present.android.domain.PresentMeta;
import com.linecorp.game.ranking.android.core.RankingCoreListener;
import com.linecorp.game.ranking.android.domain.RankProfileWithScore;
import com.linecorp.game.ranking.android.domain.RankingMetaInfo;
import com.linecorp.game.ranking.android.domain.ReqFactor;
import com.linecorp.game.ranking.android.domain.ReqScoreDataWithFactorType;
import com.linecorp.game.ranking.android.domain.Score;
import com.linecorp.game.ranking.android.domain.ScoreWithId;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.line.android.sdk.LineSdkContext;
import jp.line.android.sdk.LineSdkContextManager;
import jp.line.android.sdk.api.ApiRequestFuture;
import jp.line.android.sdk.api.ApiRequestFutureListener;
import jp.line.android.sdk.exception.LineSdkApiException;
import jp.line.android.sdk.model.PostEventResult;
import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.User;
import jp.line.android.sdk.model.Users;
import jp.naver.common.android.billing.BillingListener;
import jp.naver.common.android.billing.BillingResult;
import jp.naver.common.android.billing.BillingShopApiHandler;
import jp.naver.common.android.billing.PurchaseInfo;
import jp.naver.common.android.billing.ReservationResult;
import jp.naver.common.android.billing.google.GoogleConfig;
import jp.naver.common.android.notice.LineNoticeCallback;
import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.BoardNewCount;
import jp.naver.common.android.notice.board.model.DocumentContent;
import jp.naver.common.android.notice.board.model.DocumentList;
import jp.naver.common.android.notice.model.NoticeOption;
import jp.naver.common.android.notice.notification.model.UnifiedNotices;
import jp.naver.common.android.notice.util.LanguageUtil;

public class LineGameSDK {
    private static final String TAG = "LineGameSDK";
    /**
     * The same object is cast to Activity in the constructor, so callers must pass an Activity or
     * construction fails with a ClassCastException.
     */
    private final Context context;
    /**
     * Only handed to LitmusConfigure during initLineGameSDK; no other method here posts to it.
     */
    private final Handler handler;
	/**
	 * These module objects, down to presentConfigure, stay null until initLineGameSDK builds them
	 * (billingAccessor and the two listeners aside), so calling a forwarding method before init
	 * throws a NullPointerException.
	 */
	private NeloLogConfigure neloLogConfigure = null;
	private LitmusConfigure litmusConfigure = null;
	private LoginConfigure loginConfigure = null; 
	private LanConfigure lanConfigure = null;
	private GoogleBillingPlugin googleBillingPlugin = null;
	/**
	 * Built eagerly, unlike the modules, and shared by all four billing AsyncTasks through the
	 * outer instance; it needs no init call before coin requests.
	 */
	private BillingAccessor billingAccessor = new BillingAccessor();
	private SccConfigure sccConfigure = null;
	/**
	 * Set only by setLineGameSDKBillingListener; until then the coin methods find it null, log,
	 * and send no request.
	 */
	private BillingAccessorListener mBillingAccessorListener = null;
	/**
	 * Set only by setLineGameSDKChannelGWListener; the friend, profile and message callbacks call
	 * it with no null check, so that setter must run before any of those requests.
	 */
	private ChannelGWConfigureListener mChannelGWConfigureListener = null;
	private RankingConfigure rankingConfigure = null;
	private NPushConfigure nPushConfigure = null;
	private PresentConfigure presentConfigure = null;

	/**
	 * Fetched once in the constructor; the login module receives it in initLineGameSDK and every
	 * ChannelGW request goes through its API client.
	 */
	private final LineSdkContext lineSdkContext;
	/**
	 * Same object as context; used to start the welcome view, to finish the screen when that view
	 * is cancelled with force-close set, and as the purchase activity for the four-argument
	 * inappPurchase.
	 */
	private final Activity activity;

    /**
     * Fallback used when setLineGameSDKLoginListener gets null; it only logs, and it leaves
     * encryptedInfo out of the log line.
     */
    private LoginConfigureListener defaultLoginConfigureListener = new LoginConfigureListener() {
		@Override
		public void onLoginAsyncComplete(int state, String statusMessage,
				boolean isLine, boolean isLogin, String encryptedInfo) {
			Log.d(TAG, "[default][onLoginAsyncComplete] state:" + state + ", statusMessage:" + statusMessage 
					+ ", isLine:" + isLine + ", isLogin:" + isLogin);
		}
    };
 
    /**
     * Fallback purchase listener; it only logs, choosing the success or error level from
     * purchaseResult.result.
     */
    private BillingListener defaultBillingListener = new BillingListener(){
        @Override
        public void onPurchaseResult(BillingResult purchaseResult) {
			Log.d(TAG, "[initGoogleBillingPlugin] BillingListener.onPurchaseResult");
			if (purchaseResult.result) {
				Log.d(TAG, "[default]Purchase Success : " + purchaseResult.toString());
			} else {
				Log.e(TAG, "[default]Purchase Fail : " + purchaseResult.toString());
			}
       }
    };

    /**
     * Fallback reservation handler, installed with defaultBillingListener whenever either custom
     * billing argument is null. It reads the game token from the login module, so it only works
     * after initLineGameSDK.
     */
    private BillingShopApiHandler defaultBillingShopApiHandler = new BillingShopApiHandler(){

		@Override
		public ReservationResult reservePurchase(PurchaseInfo purchaseInfo) {
			ReservationResult result = null;
			
			Log.d(TAG, "[default][initGoogleBillingPlugin] BillingShopApiHandler.reservePurchase");
			// A blocking reservation using the current game token, Constants.ReservationUrl and
			// the purchase details; a null order means the reservation failed.
			Order resOrder = PurchaseSetting.reservePurchase(
					loginConfigure.getAuthAdapterCore().getGameToken(), Constants.ReservationUrl, purchaseInfo);

			if (resOrder == null) {
				Log.e(TAG, "[default]Purchase Error : resOrder is null.");
				// Returning null hands the failure back to the billing library instead of a
				// ReservationResult.
				result = null;
			} else {
				String orderID = resOrder.getOrderId();
				
				result = new ReservationResult();
				// The order status arrives as a string and is parsed here; a non-numeric status
				// makes parseInt throw out of reservePurchase.
				result.status = Integer.parseInt(resOrder.getStatus());
				result.nhnOrderId = orderID;
				// The confirm URL is derived from the same order id stored in nhnOrderId, so the
				// two always refer to one order.
				result.confirmUrl = Constants.ConfirmUrl(orderID);	
				Log.d(TAG, "[default]reservePurchase : result=" + result.toString());
			}
			
			return result;
		}
    	
    };
    
    /**
     * Fallback verify listener; it logs state and message but leaves gameToken out of the log.
     */
    private AuthAdapterCoreListener defaultAuthAdapterCoreListener = new AuthAdapterCoreListener() {
		@Override
		public void onAuthAdapterAsyncComplete(long state, String statusMessage, String gameToken) {
			Log.d(TAG, "[default][onAuthAsyncComplete] state:" + state + ", statusMessage:" + statusMessage);
		}
    };
    
    /**
     * Fallback ChannelGW listener; each callback logs only the status code and message, and
     * ignores the profile, friend list or post result.
     */
    private ChannelGWConfigureListener defaultChannelGWConfigureListener = new ChannelGWConfigureListener() {

		@Override
		public void onGetMyProfileAsyncComplete(int status,
				String statusMessage, Profile myProfile) {
			Log.d(TAG, "[default][onGetMyProfileAsyncComplete] status : " + status + ", statusMessage:" + statusMessage);
		}

		@Override
		public void onGetFriendsListAsyncComplete(int status,
				String statusMessage, Users friendsList) {
			Log.d(TAG, "[default][onGetFriendsListAsyncComplete] status : " + status + ", statusMessage:" + statusMessage);
		}
		
		@Override
		public void onGetSameChannelFriendsListAsyncComplete(int status,
				String statusMessage, Users friendsList) {
			Log.d(TAG, "[default][onGetSameChannelFriendsListAsyncComplete] status : " + status + ", statusMessage:" + statusMessage);
		}

		@Override
		public void onSendMessageAsyncComplete(int status,
				String statusMessage, String postEventResult) {
			Log.d(TAG, "[default][onSendMessageAsyncComplete] status : " + status + ", statusMessage:" + statusMessage);
		}
    	
    };

  	private RankingCoreListener defaultRankingCoreListener = new RankingCoreListener() {
		@Override
		public void onSetMyScoreListener(long state, String statusMessage) {
			Log.d(TAG, "[onSetMyScoreListener] status : " + state + ", statusMessage:" + statusMessage);
			
		}
		@Override
		public void onGetMyScoreListener(long state, String statusMessage, List<Score> myScore) {
			// Logs the list size, or the text null when no list came back, so a null score list
			// never throws here.
			Log.d(TAG, "[onGetMyScoreListener] status : " + state + ", statusMessage:" + statusMessage
					+ ", myScore:" + ((myScore != null) ? myScore.size() : myScore));
		}
		@Override
		public void onGetSortedScoresData(long state, String statusMessage,
				List<ScoreWithId> sortedScoreData, int listSize, int totalSize) {
			Log.d(TAG, "[onGetSortedScoresData] status : " + state + ", statusMessage:" + statusMessage + ", listSize:" + listSize + ", totalSize:" + totalSize + ".");
		}
		@Override
		public void onGetRankingMetaInfo(long state, String statusMessage, List<RankingMetaInfo> rankingMetaInfo) {
			Log.d(TAG, "[onGetRankingMetaInfo] status : " + state + ", statusMessage:" + statusMessage + ", rankingMetaInfo:" + rankingMetaInfo);
		}
  	};
    /**
     * Fallback coin listener, used when setLineGameSDKBillingListener receives null for the
     * accessor listener.
     */
    private BillingAccessorListener defaultBillingAccessorListener = new BillingAccessorListener() {
		
		@Override
		public void onSetUseAsyncComplete(Long returnCode, String returnPaySeq,
				Coin result) {
			Log.d(TAG, "[default][onSetUseAsyncComplete]Use Coin : " + returnCode + ", " + returnPaySeq);
			
		}
		
		@Override
		public void onSetChargeAsyncComplete(Long returnCode, String returnPaySeq,
				Coin result) {
			Log.d(TAG, "[default][onSetChargeAsyncComplete]Charge Coin : " + returnCode + ", " + returnPaySeq);
			
		}
		
		@Override
		public void onGetBalanceAsyncComplete(Balance result) {
			// TOTAMT is the total, followed by CHRG1AMT and CHRG2AMT in that order; the fields are
			// printed without labels.
			Log.d(TAG, "[default][onGetBalanceAsyncComplete]Get Balance : TOTAL:" + result.getTOTAMT() + ", "
				+ result.getCHRG1AMT() + ", " + result.getCHRG2AMT());
		}
		
		@Override
		public void onGetCoinChargeItemListComplete(Long returnCode,
				String result) {
			// The log tag repeats onSetUseAsyncComplete, but this line reports the item-list
			// result code and body.
			Log.d(TAG, "[default][onSetUseAsyncComplete]get : " + returnCode + ", " + result);
			
		}
	};
	
    /**
     * Fallback present listener; every callback only logs state, message and payload, and the
     * transaction ids are not logged.
     */
    private PresentCoreListener defaultPresentCoreListener = new PresentCoreListener() {
		@Override
		public void onSendPresentListener(long state, String statusMessage, String data, String txid) {
			Log.d(TAG, "[onSendPresentListener] status : " + state + ", statusMessage:" + statusMessage + ", data:" + data);
			
		}
		@Override
		public void onGetPendingCountListener(long state, String statusMessage, PendingCount pendingCount) {
			Log.d(TAG, "[onGetPendingCountListener] status : " + state + ", statusMessage:" + statusMessage + ", pendingCount:" + pendingCount);
		}

		@Override
		public void onGetPresentMetaData(long state, String statusMessage, List<PresentMeta<Map<String, String>>> presentMetaData) {
			Log.d(TAG, "[onGetPresentMetaData] status : " + state + ", statusMessage:" + statusMessage + ", presentMetaData:" + presentMetaData);
		}
		
		@Override
		public void onGetPendingList(long state, String statusMessage, PendingList pendingList) {
			Log.d(TAG, "[onGetPendingList] status : " + state + ", statusMessage:" + statusMessage + ", pendingList:" + pendingList);
		}

		@Override
		public void onAcceptPresentListener(long state, String statusMessage, String data, String txid) {
			Log.d(TAG, "[onAcceptPresentListener] status : " + state + ", statusMessage:" + statusMessage + ", data:" + data);
		}
	};
    
    /**
     * Stores the collaborators only; no module exists yet, so initLineGameSDK must be the next
     * call.
     */
    public LineGameSDK(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        this.activity = (Activity)context;
        this.lineSdkContext = LineSdkContextManager.getSdkContext();
    }
    
    /********************************************************************************************
    * LineGameSDK Initialize 관련
    *********************************************************************************************/
    public void initLineGameSDK(String logLevel) { 
    	// Printed before the two assignments below, so this line shows whatever Constants.lang and
    	// Constants.country held before this call.
    	Log.i(TAG, "[initLineGameSDK] lang:" + Constants.lang + ", country:" + Constants.country + ", logLevel:" + logLevel);
    
    	// Both values land in static Constants, and later calls read them from there:
    	// registerPushAdapter sends both, and chargeCoin and useCoin pass the country.
    	Constants.lang = LanguageUtil.getLanguageCode(context.getResources().getConfiguration().locale);
        Constants.country = getCountryCode(context);
        
        Log.i(TAG, "[initLineGameSDK] sim country:" + Constants.country);
        Log.i(TAG, "[initLineGameSDK] configuration lang:" + Constants.lang);

    	// Nelo logging comes first and Litmus is set up synchronously (its return code is ignored
    	// here). The login module is built from the shared LINE SDK context and then initialized.
    	neloLogConfigure = new NeloLogConfigure(context);
    	neloLogConfigure.initNeloLog();
       	litmusConfigure = new LitmusConfigure(context, handler);
       	litmusConfigure.syncInitLitmus();
       	loginConfigure = new LoginConfigure(context, lineSdkContext, logLevel);
       	loginConfigure.initializeLogin();
       	lanConfigure = new LanConfigure(context);
		// googleBillingPlugin는 외부에서 LineGameSDK 객체를 통해서만 가능하다.
		googleBillingPlugin = new GoogleBillingPlugin(context);
		
		// These modules are only constructed here. SCC needs sccCreate, ranking needs
		// initRankingCore, and present needs initPresentCore before their request methods are
		// used.
		sccConfigure = new SccConfigure(context);
		rankingConfigure = new RankingConfigure(context, logLevel);
		nPushConfigure = new NPushConfigure(context, logLevel);
		presentConfigure = new PresentConfigure(context, logLevel);
    }
    
    /********************************************************************************************
    * Login 관련 callback 설정
    *********************************************************************************************/
    public void setLineGameSDKLoginListener(LoginConfigureListener loginConfigureListener) {
        // Needs initLineGameSDK first. A null argument installs the logging default, so a listener
        // is always registered after this call.
        if(loginConfigureListener != null){
        	Log.i(TAG, "[setLineGameSDKLoginListener] is registered");
        	loginConfigure.setLoginConfigureListener(loginConfigureListener);
        }
        else {
        	Log.i(TAG, "[setLineGameSDKLoginListener] isn't registered. [Use Default]");
        	loginConfigure.setLoginConfigureListener(defaultLoginConfigureListener);
        }
    } 

    /********************************************************************************************
    * LAN 관련 callback 설정
    *********************************************************************************************/
    public void setLineGameSDKLanCallback(LineNoticeCallback<UnifiedNotices> noticeCallback, 
    		LineNoticeCallback<DocumentList> boardListCallback,
    		LineNoticeCallback<DocumentContent> boardContentCallback,
    		LineNoticeCallback<BoardNewCount> boardNewCountCallback,
    		LineNoticeCallback<AppInfoData> appInfoDataCallback) {   	
    	// Unlike the other setters, no default is swapped in; any null callback is passed to the
    	// LAN module as it is.
    	lanConfigure.setLineNoticeCallback(
    			noticeCallback, 
    			boardListCallback, 
    			boardContentCallback, 
    			boardNewCountCallback,
    			appInfoDataCallback);
    }
   
    /********************************************************************************************
    * Billing 관련 Listener 설정
    *********************************************************************************************/
    public void setLineGameSDKBillingListener(BillingListener billingListener, BillingShopApiHandler billingShopApiHandler, BillingAccessorListener billingAccessorListener) {

    	// The purchase listener and shop handler are replaced as a pair. For example, a custom
    	// BillingListener passed with a null handler is dropped, and both defaults are installed.
    	if (billingListener != null && billingShopApiHandler != null) {
        	Log.i(TAG, "[setLineGameSDKBillingListener] is registered");
    		googleBillingPlugin.setGoogleBillingPluginListener(billingListener, billingShopApiHandler);
    	} else {
        	Log.i(TAG, "[setLineGameSDKBillingListener] isn't registered. [Use Default]");
    		googleBillingPlugin.setGoogleBillingPluginListener(defaultBillingListener, defaultBillingShopApiHandler);
    	}
    	
    	// Chosen independently of the pair above. After this call mBillingAccessorListener is
    	// never null, so the coin methods will send their requests.
    	if (billingAccessorListener != null) {
        	Log.i(TAG, "[setLineGameSDKBillingListener] BillingAccessorListener is registered");
    		mBillingAccessorListener = billingAccessorListener;
    	} 
        else {
        	Log.i(TAG, "[setLineGameSDKBillingListener] BillingAccessorListener isn't registered. [Use Default]");
    		mBillingAccessorListener = defaultBillingAccessorListener;
    	}
    }
    
    /********************************************************************************************
    * Login Verify 관련 Listener 설정
    *********************************************************************************************/
    public void setLineGameSDKLoginVerifyListener(AuthAdapterCoreListener authAdapterCoreListener) {
        // Needs initLineGameSDK first. A null argument installs the logging default on the login
        // module's auth adapter path.
        if(authAdapterCoreListener != null){
        	Log.i(TAG, "[setLineGameSDKLoginVerifyListener] is registered");
        	loginConfigure.setAuthAdapterCoreListener(authAdapterCoreListener);
        }
        else {
        	Log.i(TAG, "[setLineGameSDKLoginVerifyListener] isn't registered. [Use Default]");
        	loginConfigure.setAuthAdapterCoreListener(defaultAuthAdapterCoreListener);
        }
    }

    /********************************************************************************************
    * ChannelGW 관련 Listener 설정
    *********************************************************************************************/
    public void setLineGameSDKChannelGWListener(ChannelGWConfigureListener channelGWConfigureListener) {
        // Stored here rather than in a module, because the ChannelGW requests below are built in
        // this class and call this field directly.
        if(channelGWConfigureListener != null){
        	Log.i(TAG, "[setLineGameSDKChannelGWListener] is registered");
        	mChannelGWConfigureListener = channelGWConfigureListener;
        }
        else {
        	Log.i(TAG, "[setLineGameSDKChannelGWListener] isn't registered. [Use Default]");
        	mChannelGWConfigureListener = defaultChannelGWConfigureListener;
        }
    }
 
    /********************************************************************************************
     * Ranking 관련 Listener 설정
     *********************************************************************************************/
     public void setLineGameSDKRankingListener(RankingCoreListener rankingCoreListener){
        // Needs initLineGameSDK, since rankingConfigure is only created there. A null argument
        // installs the logging default.
        if(rankingCoreListener != null){
         	Log.i(TAG, "[setLineGameSDKRankingListener] is registered");
        	rankingConfigure.setRankingCoreListener(rankingCoreListener);
         }
         else {
         	Log.i(TAG, "[setLineGameSDKRankingListener] isn't registered. [Use Default]");
        	rankingConfigure.setRankingCoreListener(defaultRankingCoreListener);
         }
     }
     
     public void setLineGameSDKPresentListener(PresentCoreListener presentCoreListener) {
    	 // Needs initLineGameSDK first. A null argument installs the logging default present
    	 // listener.
    	 if (presentCoreListener != null) {
          	Log.i(TAG, "[setLineGameSDKPresentListener] is registered");
          	presentConfigure.setPresentCoreListener(presentCoreListener);
    	 } else {
          	Log.i(TAG, "[setLineGameSDKPresentListener] isn't registered. [Use Default]");
          	presentConfigure.setPresentCoreListener(defaultPresentCoreListener);
    	 }
     }
	 
    /**
     * Dispose.
     */
    public void dispose() {
    	// Only the billing plugin is released. The null check lets dispose run even if
    	// initLineGameSDK never did; other modules are not torn down here.
    	if (googleBillingPlugin != null) {
    		googleBillingPlugin.dispose();
    	}
    }
    
    /********************************************************************************************
    * Nelo Log Report 관련 
    *********************************************************************************************/
    public void setNeloLogUserID(String userID) {
    	// The Nelo methods forward directly and need initLineGameSDK, which creates and
    	// initializes the Nelo module.
    	neloLogConfigure.setNeloLogUserID(userID);
    }
    
    public void setNeloLogCustomField(String key, String value) {
    	neloLogConfigure.setNeloLogCustomField(key, value);
    }
    
    public void removeNeloLogCustomField(String key) {
    	neloLogConfigure.removeNeloLogCustomField(key);
    }
        
    public void reportNeloLogWithLevel(int errorLevel, String stabilityCode, String errorCode, String message, String errorLocation) {
    	neloLogConfigure.sendNeloLogWithLogLevel(errorLevel, stabilityCode, errorCode, message, errorLocation);	
    }
    
    /********************************************************************************************
    * Litmus 관련 
    *********************************************************************************************/
    public void checkLitmusRooting() {
    	// Starts detection without waiting for it; results go wherever LitmusConfigure reports
    	// them, not back through this class.
    	litmusConfigure.detectRootingAsync();
    }
    
    public void checkLitmusCheating() {
    	litmusConfigure.detectCheatingAsync();
    }
    
    public void asyncUpdateLitmus() {
    	litmusConfigure.asyncUpdateLitmus();
    }
    
    public int syncInitLitmus() {
    	// initLineGameSDK already runs this once; calling it again re-runs the synchronous init
    	// and returns the module's result code.
    	return litmusConfigure.syncInitLitmus();
    }
    
	/**
	 * Launch welcome view activity.
	 */
	private void launchWelcomeActivity()
	{
		Log.d(TAG, "[launchWelcomeActivity] launch start!");
		Intent intent = new Intent(activity, WelcomeViewActivity.class);
     	// The request code Constants.WELCOME_VIEW_RET is what routes the result back into the
     	// WELCOME_VIEW_RET case of onActivityResult.
     	activity.startActivityForResult(intent, Constants.WELCOME_VIEW_RET);
		Log.d(TAG, "[launchWelcomeActivity] launch end!");
	}
    
	/********************************************************************************************
	* onActivityResult 
	*********************************************************************************************/
	public void onActivityResult(int requestCode, int resultCode, Intent intent, boolean isForceClose)
	{
		// The host activity must call this from its own onActivityResult. isForceClose decides
		// whether cancelling the welcome view closes that activity.
		Log.d(TAG, "[onActivityResult] start! requestCode:" + requestCode + ", resultCode:" + resultCode + ", intent:" + intent + ", isForceClose:" + isForceClose);
		
		// Checked before the switch and returns early, so a purchase result goes only to the
		// billing plugin, and the end log line is skipped.
		if (requestCode == GoogleConfig.requestCodePurchase) {
			Log.i(TAG, "[onActivityResult] billing!");
			googleBillingPlugin.onActivityResult(requestCode, resultCode, intent);
			return;
		} 
		
		switch(requestCode){
			case Constants.WELCOME_VIEW_RET:
		    {
			  if(resultCode == Activity.RESULT_OK) 
			  {
				  if (intent != null) {
					  // Bundle.getBoolean returns false for a missing key, so an OK result without
					  // isLine leads to a guest login rather than a LINE login.
					  boolean isLine = intent.getExtras().getBoolean("isLine");
					  Log.d(TAG, "[Constants.WELCOME_VIEW_RET] isLine : " + isLine);
					  login(isLine);
				  }
				  else {
					  Log.e(TAG, "[Constants.WELCOME_VIEW_RET] return is RESULT_OK, but there is no extra data. ");
				  }
			  }
			  else
			  {
				  // Only RESULT_CANCELED is handled, and only with isForceClose set does it finish
				  // the activity; any other result code falls through and does nothing.
				  if(resultCode == Activity.RESULT_CANCELED)
				  {
					  Log.d(TAG, "[onActivityResult] main activity will be finished!");
					  
					  if(isForceClose)
					  {
						  activity.finish();
					  }
				  }
			  }
			  break;
		    }
		    default:
		    {
		      // Unknown request codes are logged and otherwise ignored; the end log below still
		      // runs.
		      Log.e(TAG, "[Unexpected request code is coming : " + requestCode + "]");
		    }
		}
		
		Log.d(TAG, "[onActivityResult] end!");
	}
	
	/********************************************************************************************
	* LOAL Login/Logout 관련
	*********************************************************************************************/
	// 현재 로그인 상태를 가져온다.
	public int getLoginState() { return loginConfigure.getLoginState(); }
	
	// AuthAdapterCore 객체를 얻어오기 위해서 
	public AuthAdapterCore getAuthAdapterCore() { return loginConfigure.getAuthAdapterCore(); }
	
    // 로그인을 한다. 로그아웃 상태이면 welcomeview activity 가 뜨게 된다.
    // 결과는 onActivityResult 를 통해 ExtraData 인 isLine 로 받으며,
    // 이 값이 true 일 경우, LINE 계정을 사용한 로그인을 수행한다. false 일 경우, 게스트 로그인 수행
    public void login() { 
    	// State 0 is the one that shows the welcome view, whose result later reaches
    	// login(boolean) through onActivityResult. Any other state lets the login module pick the
    	// login itself.
    	if (getLoginState() == 0) {
    		launchWelcomeActivity();
    	} else {
    		loginConfigure.login();
    	}
    }
    
    // LINE 이나 게스트 로그인을 직접 수행한다.
    public void login(boolean isLine) {
    	// Skips the welcome view: true goes to the LINE login path, false to the guest login path.
    	if( isLine ) loginConfigure.lineLogin();
    	else loginConfigure.guestLogin();
    }
    
    // 현재 등록되어 있는 로그아웃을 수행한다.
    public void logout() { loginConfigure.logout(); }

    // LINE 이나 게스트 로그인에서 로그아웃한다.
    public void logout(boolean isLine) { 
    	// Chooses the logout path explicitly; logout() lets the login module choose.
    	if( isLine ) loginConfigure.lineLogout();
    	else loginConfigure.guestLogout();
    }

    // for private lan White List setting.
    public void setMyMidToLanWhiteList(String mid) {
    	// Forwarded straight to the LAN module; needs initLineGameSDK.
    	lanConfigure.setLanWhiteList(mid);
    }
    
    /********************************************************************************************
    * SCC 관련
    *********************************************************************************************/    
    // SCC 객체를 생성한다.
    public void sccCreate(String logLevel) { 
    	// Takes the login module's auth adapter core at this moment, so initLineGameSDK must have
    	// run. Call this before sccStart.
    	sccConfigure.create(loginConfigure.getAuthAdapterCore(), logLevel);
	}
    
    // SCC 객체가 연결을 생성하도록 동작시킨다.
    public void sccStart() { 
    	sccConfigure.start();
    }
    
    // SCC 를 중지한다.
    @Deprecated
    public void sccStop() { 
    	sccConfigure.stop(); 
    }
    
    // SCC 를 다시 동작시킨다.
    public void sccResume() {
    	sccConfigure.resume();
    }
    
    // SCC 동작을 PAUSE 시킨다.
    public void sccPause() {
    	sccConfigure.pause();
    }    
    /********************************************************************************************
     * Game에서 define한 규격을 사용하기 위한 함수.
     *	
     *********************************************************************************************/ 
    int getErrorCode(Throwable cause) {
    	// Starts at -1, which stays for a null cause or any cause that is not a
    	// LineSdkApiException. A nonzero HTTP status replaces it, and a nonzero server status code
    	// replaces that. Example: HTTP 404 with server code 12 gives 12; HTTP 404 with no server
    	// error gives 404.
    	int error = -1;
    	if( cause != null && cause instanceof LineSdkApiException )
    	{
    		LineSdkApiException e = (LineSdkApiException)cause;
    		if( e.httpStatusCode != 0 )
    		{
    			error = e.httpStatusCode;
    		}
    		if( e.serverError != null && e.serverError.statusCode != 0)
    		{
    			error = e.serverError.statusCode;
    		}
    	}
    			
    	return error;
    }
    
    String getErrorMessage(Throwable cause) {
    	// Same precedence as getErrorCode: the fallback text Fail!, then a non-empty exception
    	// message, then a non-empty server status message, which wins whenever present.
    	String error = "Fail!";
    	if( cause != null && cause instanceof LineSdkApiException )
    	{
    		LineSdkApiException e = (LineSdkApiException)cause;
    		if( e.getMessage() != null && e.getMessage().length() > 0 )
    		{
    			error = e.getMessage();
    		}
    		if( e.serverError != null 
    				&& e.serverError.statusMessage != null
    				&& e.serverError.statusMessage.length() > 0 )
    		{
    			error = e.serverError.statusMessage;
    		}
    	}
    			
    	return error;
    }
    
    /********************************************************************************************
     * ChannelGW 사용을 위함.
     *	
     *********************************************************************************************/ 
    public void getMyProfile() {
    	// Asynchronous; the listener receives 0 with the profile on success and -1 on cancel. Any
    	// other status reports the code and text from getErrorCode and getErrorMessage, with
    	// whatever response object the future holds.
    	lineSdkContext.getApiClient().getMyProfile(new ApiRequestFutureListener<Profile>() {

    		@Override
    	    public void requestComplete(ApiRequestFuture<Profile> future) {
    	        switch (future.getStatus()) {
    	            case SUCCESS:
    	            	// On success the message embeds the profile's toString, so a null response
    	            	// object here would throw inside the callback.
    	            	mChannelGWConfigureListener.onGetMyProfileAsyncComplete(0, "Success!!! " + future.getResponseObject().toString(), future.getResponseObject());
    	                break;
    	            case CANCELED:
    	            	mChannelGWConfigureListener.onGetMyProfileAsyncComplete(-1, "Canceled!!! " + future.getResponseObject(), future.getResponseObject());
    	                break;
    	            case FAILED:
    	            default:
    	            	mChannelGWConfigureListener.onGetMyProfileAsyncComplete(getErrorCode(future.getCause()), getErrorMessage(future.getCause()), future.getResponseObject());
    	                break;
    	        }
    	    }    		
    	});    	
	}
    
    public void getFriendsProfileWithMid(List<String> friendsMid) {
    	// Copies the list to an array in iteration order for the API client; a null list throws
    	// before any request is made.
    	String[] friendsMidArray = new String[friendsMid.size()];
    	
    	int i = 0;
    	for(String mid: friendsMid)
    		friendsMidArray[i++] = mid;
    		
    	lineSdkContext.getApiClient().getFriends(
    		friendsMidArray,
    		new ApiRequestFutureListener<Users>() {
    			@Override
    			public void requestComplete(ApiRequestFuture<Users> future) {
    				switch (future.getStatus()) {
    					case SUCCESS:
    						mChannelGWConfigureListener.onGetFriendsListAsyncComplete(0, "Success!!! " + future.getResponseObject().toString(), future.getResponseObject());
    						break;
    					case CANCELED:
    						mChannelGWConfigureListener.onGetFriendsListAsyncComplete(-1, "Canceled!!! " + future.getResponseObject(), future.getResponseObject());
    						break;
    					case FAILED:
    					default:
    						mChannelGWConfigureListener.onGetFriendsListAsyncComplete(getErrorCode(future.getCause()), getErrorMessage(future.getCause()), future.getResponseObject());
    						break;
    				}
    			}    		
    	});    	
    }
    
    /**
     * A paged request; start and display go unchanged to the API client, and the result reaches
     * onGetFriendsListAsyncComplete like the mid-based lookup above.
     */
    public void getMyFriendsList(int start, int display) {
    	lineSdkContext.getApiClient().getFriends(
    		start,
    		display,
    		new ApiRequestFutureListener<Users>() {
    			@Override
    			public void requestComplete(ApiRequestFuture<Users> future) {
    				switch (future.getStatus()) {
    					case SUCCESS:
    						mChannelGWConfigureListener.onGetFriendsListAsyncComplete(0, "Success!!! " + future.getResponseObject().toString(), future.getResponseObject());
    						break;
    					case CANCELED:
    						mChannelGWConfigureListener.onGetFriendsListAsyncComplete(-1, "Canceled!!! " + future.getResponseObject(), future.getResponseObject());
    						break;
    					case FAILED:
    					default:
    						mChannelGWConfigureListener.onGetFriendsListAsyncComplete(getErrorCode(future.getCause()), getErrorMessage(future.getCause()), future.getResponseObject());
    						break;
    				}
    			}    		
    	});    	    	
	}
    
 	public void getMyFriendsList() {
 		// Default page: start 1, display 200.
 		getMyFriendsList(1, 200);
	}
 	
    /**
     * Same status mapping as the friend list, but it reports through
     * onGetSameChannelFriendsListAsyncComplete.
     */
    public void getSameChannelFriendsList(int start, int display) {
    	lineSdkContext.getApiClient().getSameChannelFriend(
    		start,
    		display,
    		new ApiRequestFutureListener<Users>() {
    			@Override
    			public void requestComplete(ApiRequestFuture<Users> future) {
    				switch (future.getStatus()) {
    					case SUCCESS:
    						mChannelGWConfigureListener.onGetSameChannelFriendsListAsyncComplete(0, "Success!!! " + future.getResponseObject().toString(), future.getResponseObject());
    						break;
    					case CANCELED:
    						mChannelGWConfigureListener.onGetSameChannelFriendsListAsyncComplete(-1, "Canceled!!! " + future.getResponseObject(), future.getResponseObject());
    						break;
    					case FAILED:
    					default:
    						mChannelGWConfigureListener.onGetSameChannelFriendsListAsyncComplete(getErrorCode(future.getCause()), getErrorMessage(future.getCause()), future.getResponseObject());
    						break;
    				}
    			}    		
    	});    	
	}
    
 	public void getSameChannelFriendsList() {
 		// Default page: start 1, display 200, matching getMyFriendsList.
 		getSameChannelFriendsList(1, 200);
	}

 	public void sendCPMessage(List<String> friendsMid,
 			String sendMessageTemplateId,
 			String sendMessageChannelID,
 			String sendMessageEventType, 
 			Map<String,String> inputMap)
 	{
    	// The recipient mids are copied into an array in list order, as the API client takes an
    	// array.
    	String[] friendsMidArray = new String[friendsMid.size()];

    	int i = 0;
    	for(String mid: friendsMid)
    		friendsMidArray[i++] = mid;
    	
    	// The content map holds the template id plus four nested maps, each holding one key copied
    	// from inputMap. For example, inputMap {text=Hi} gives textParams {text=Hi} and
    	// subTextParams {subtext=null}, because a missing key is stored as null.
    	Map<String, Object> content = new HashMap<String, Object>();
    	content.put("templateId", sendMessageTemplateId);
    	
    	Map<String, Object> textParams = new HashMap<String, Object>();
    	textParams.put("text", inputMap.get("text"));
    	
    	Map<String, Object> subTextParams = new HashMap<String, Object>();
    	subTextParams.put("subtext", inputMap.get("subtext"));
    	
    	Map<String, Object> altTextParams = new HashMap<String, Object>();
    	altTextParams.put("alttext", inputMap.get("alttext"));
    	
    	Map<String, Object> linkTextParams = new HashMap<String, Object>();
    	linkTextParams.put("lt_p", inputMap.get("lt_p"));
    	
    	content.put("textParams", textParams);
    	content.put("subTextParams", subTextParams);
    	content.put("altTextParams", altTextParams);
    	content.put("linkTextParams", linkTextParams);

    	lineSdkContext.getApiClient().postEvent(
    			friendsMidArray, 
    			Integer.parseInt(sendMessageChannelID), 
    			sendMessageEventType,
    			content,
    			null,
    			new ApiRequestFutureListener<PostEventResult>() {
    				@Override
    				public void requestComplete(ApiRequestFuture<PostEventResult> future) {
    					switch (future.getStatus()) {
    						case SUCCESS:
    							Log.d(TAG, "test:" + future.getResponseObject().toString());
    	    					mChannelGWConfigureListener.onSendMessageAsyncComplete(0, "Success!!! " + future.getResponseObject().toString(), future.getResponseObject().toString());
    							break;
    						case CANCELED:
    	    					// String.valueOf is used on the cancel and failure paths, so a
    	    					// null response object becomes the text null instead of throwing.
    	    					mChannelGWConfigureListener.onSendMessageAsyncComplete(-1, "Canceled!!! " + future.getResponseObject(), String.valueOf(future.getResponseObject()));
    							break;
    						case FAILED:
    						default:
    	    					mChannelGWConfigureListener.onSendMessageAsyncComplete(getErrorCode(future.getCause()), getErrorMessage(future.getCause()), String.valueOf(future.getResponseObject()));
    							break;
    					}
    				}    		
    	});
    }

  	/********************************************************************************************
  	 * Ranking 사용을 위함.
  	 *	
  	 *********************************************************************************************/ 
  	public void initRankingCore(String serverUrl, int connectionTimeout) {
		// Reads the MID and access token from the auth adapter core once, at this call, so ranking
		// uses whatever login state exists at that moment.
		Log.d(TAG, "[initRankingCore] serverUrl:" + serverUrl + ", connectionTimeout is " + connectionTimeout + " sec.");
		
		rankingConfigure.initialize(
				serverUrl,
				loginConfigure.getAuthAdapterCore().getMID(),
				loginConfigure.getAuthAdapterCore().getAccessToken(),
				connectionTimeout);
 		
		Log.d(TAG, "[initRankingCore] is finished.");
   	}
      
  	public void setMyScore(String requestId, List<ReqScoreDataWithFactorType> putScoreWithFactor) {
  		// rankingConfigure is only null before initLineGameSDK, which also creates loginConfigure,
  		// so passing this check means the game token lookup can run. The token is fetched fresh on
  		// every ranking call.
  		if (rankingConfigure != null) {
  			rankingConfigure.setMyScore(requestId, putScoreWithFactor, loginConfigure.getAuthAdapterCore().getGameToken());
  		} else {
	 		Log.d(TAG, "[setMyScore] RankingConfigureListener is null!");
  		}
	}
      
	public void getMyScore(String requestId, List<ReqFactor> factor) {
  		if (rankingConfigure != null) {
 			rankingConfigure.getMyScore(requestId, factor, loginConfigure.getAuthAdapterCore().getGameToken());
  		} else {
	 		Log.d(TAG, "[getMyScore] RankingConfigure is null!");
  		}
	}
	
    public void getSortedScoresData(String requestId, boolean isPrev, int factor, int startIndex, int count) {
  		if (rankingConfigure != null) {
  			rankingConfigure.getSortedScoresData(requestId, isPrev, factor, startIndex, count, loginConfigure.getAuthAdapterCore().getGameToken());
  		} else {
	 		Log.d(TAG, "[getSortedScoresData] rankingConfigure is null!");
  		}
  	}
  	
    public void getRankingMetaInfo(String requestId) {
  		if (rankingConfigure != null) {
  			rankingConfigure.getRankingMetaInfo(requestId, loginConfigure.getAuthAdapterCore().getGameToken());
  		} else {
	 		Log.d(TAG, "[getRankingMetaInfo] rankingConfigure is null!");
  		}
	}
	
 	/**
 	 * Returns null when the ranking module does not exist yet; otherwise it returns the module's
 	 * merge of profile, friends and sorted scores.
 	 */
 	public List<RankProfileWithScore> convertSortedScoreToProfileWithScore(Profile myProfile, List<User> friendsList, List<ScoreWithId> sortedScores) {
 		List<RankProfileWithScore> ret = null;
 		if (rankingConfigure != null) {
 			ret = rankingConfigure.convertToRankingDataWithSortedScoresData(myProfile, friendsList, sortedScores);
 		} else {
	 		Log.d(TAG, "[convertSortedScoreToProfileWithScore] rankingConfigure is null!");
 		}
 		
 		return ret;
	}
 	
 	public void clearRankingCacheWithFactor(int factor) {
 		if (rankingConfigure != null) {
 			// Clears cached ranking data for one factor only; clearRankingCacheAll drops every
 			// factor.
 			rankingConfigure.clearRankingCacheData(factor);
 		} else {
	 		Log.d(TAG, "[clearRankingCacheWithFactor] rankingConfigure is null!");
 		}
	}
 	
 	public void clearRankingCacheAll() {
 		if (rankingConfigure != null) {
 			rankingConfigure.clearRankingCacheDataAll();
 		} else {
	 		Log.d(TAG, "[clearRankingCacheAll] rankingConfigure is null!");
 		}
	}
    /********************************************************************************************
     * Lan 사용을 위함.
     *	
     *********************************************************************************************/ 
	public void showNotice() {
		// The show and get variants all pass true as the first argument to the LAN module; showing
		// displays the notice, while getting only fetches it for the registered callbacks.
		lanConfigure.showLAN(true);
	}
	
    public void showNoticeWithOption(NoticeOption option) {
    	lanConfigure.showLANWithOption(true, option);
	}
    
    public void showBoard(String category) {
    	lanConfigure.showBoardLAN(category);
	}
    
    public void showBoard(String category, String termsId) {
    	lanConfigure.showBoardLAN(category, termsId);
	}

	public void getNotice() {
		lanConfigure.getLAN(true);
	}

    public void getNoticeWithOption(NoticeOption option) {
    	lanConfigure.getLANWithOption(true, option);
	}

    public void getBoardList(String category, long nextSeq) {
    	// The result arrives through the board list callback passed to setLineGameSDKLanCallback,
    	// not as a return value.
    	lanConfigure.getBoardList(category, nextSeq);
	}

	public void getBoardContent(String category, String documentId) {
    	lanConfigure.getBoardContent(category, documentId);
	}

    public void getBoardNewArticleCount(String category) {
    	lanConfigure.getBoardNewArticleCount(category);
	}
    
	public void getAppInfoData() {
    	// The argument is the string 60, built from the long constant.
    	lanConfigure.getAppInfo(String.valueOf(60L));
	}

	public void deleteLANInfo() {
    	lanConfigure.deleteLANInfo();	
	}

	/********************************************************************************************
	 * Get & Set Data Functions
	 *
	 *********************************************************************************************/	
	public String getEncrytedInfo() {
		// These getters read straight from the login module and its auth adapter core, so they
		// need initLineGameSDK first.
		return this.loginConfigure.getEncryptedInfo();
	}
	
	public String getAccessToken() {
		return this.loginConfigure.getAuthAdapterCore().getAccessToken();
	}

	public String getMid() {
		return this.loginConfigure.getAuthAdapterCore().getMID();
	}
	
	public void loginVerify(String serverUrl, int connectionTimeout, AuthAdapterCoreListener listener) {
		// The listener given here goes straight to verify for this call, separately from any
		// listener installed by setLineGameSDKLoginVerifyListener.
		loginConfigure.getAuthAdapterCore().verify(serverUrl, connectionTimeout, listener);
	}
	
	/********************************************************************************************
	 * Billing - Accessor 관련...
	 *
	 *********************************************************************************************/	
    /**
     * 코인 잔고 가져오기.
     */
    public void getCoinBalance() {
    	// The three strings become params[0] to params[2] in GetBalanceTask, so their order must
    	// match billingAccessor.getBalance. The request runs off the main thread and the listener
    	// is called on it.
    	if (mBillingAccessorListener != null) {
    		new GetBalanceTask(mBillingAccessorListener).execute(
                	loginConfigure.getAuthAdapterCore().getGameToken(),
                	"TM_GG", "T5");
    	} else {
    		Log.d(TAG, "[getCoinBalance] BillingAccessorListener is null!");
    	}
    }
    
    /**
     * 코인 충전하기.
     */
    public void chargeCoin() {
    	if (mBillingAccessorListener != null) {
	        // Five positional strings for GetChargeTask. The amount 100 is fixed here and parsed
	        // with Long.valueOf in the task, and the country comes from the value initLineGameSDK
	        // stored.
	        new GetChargeTask(mBillingAccessorListener).execute(
	        		loginConfigure.getAuthAdapterCore().getGameToken(),
	        		"TM_GG", 
	                "T5", 
	                "100", //충전 금액 
	                Constants.country);     
    	} else {
    		Log.d(TAG, "[chargeCoin] BillingAccessorListener is null!");
    	}
    }

    /**
     * 코인 소비하기(Amount, item).
     */
    public void useCoin() {
    	if (mBillingAccessorListener != null) {
	        // Six positional strings for GetUseTask: token, the two fixed codes, a fixed item id,
	        // a fixed amount of 100 parsed in the task, and the stored country.
	        new GetUseTask(mBillingAccessorListener).execute(
	        		loginConfigure.getAuthAdapterCore().getGameToken(),
	        		"TM_GG", 
	                "T5", 
	                "heart_01", //아이템 아이디
	                "100", //소비 금액  
	                Constants.country);	
    	} else {
    		Log.d(TAG, "[useCoin] BillingAccessorListener is null!");
    	}
    }
	
    public void getCoinChargeItemList() {
		Log.d(TAG, "[getCoinChargeItemList] start!");
    	if(mBillingAccessorListener != null) {
	    	// Only the game token is sent; the response code and body reach
	    	// onGetCoinChargeItemListComplete.
	    	new GetCoinChargeItemListTask(mBillingAccessorListener).execute(loginConfigure.getAuthAdapterCore().getGameToken());
    	} else {
    		Log.d(TAG, "[getCoinChargeItemList] BillingAccessorListener is null!");
    	}
    }
    
	/********************************************************************************************
	 * Billing - Purchase 관련...
	 *
	 *********************************************************************************************/
	public void inappPurchase(String productId, String currency, String price, boolean isVirtualPurchase) {
		// Purchases with the activity held by this object and the current MID; of the arguments,
		// only productId reaches the billing plugin.
		googleBillingPlugin.doPurchase(activity, loginConfigure.getAuthAdapterCore().getMID(), productId);
	}
	
	public void inappPurchase(Activity activity) {
		// Uses the activity passed in, with a fixed product id and the current MID.
		googleBillingPlugin.doPurchase(activity, loginConfigure.getAuthAdapterCore().getMID(), "a_sdktest_r_0001");
	}
	
	
	/********************************************************************************************
	 * NPush 관련...
	 *
	 *********************************************************************************************/
	public void initPushAdapterCore(String serverUrl, int connectionTimeout) {
		Log.d(TAG, "[initPushAdapterCore] serverUrl:" + serverUrl + ", connectionTimeout is " + connectionTimeout + " sec.");

		// Forwarded to the push module; needs initLineGameSDK, which creates it.
		nPushConfigure.initPushAdapterCore(serverUrl, connectionTimeout);
		
 		Log.d(TAG, "[initPushAdapterCore] is finished.");
	}
	/**
	 * PushAdapter 서버에 자신의 정보를 등록한다.
	 */
	public void registerPushAdapter(String txid, String appId, String mid) {
		Log.d(TAG, "[registerPushAdapter] start");
		
		// The null check only covers calls made before initLineGameSDK; in that case nothing is
		// registered, and only a log line is written.
		if (nPushConfigure == null) {
			Log.d(TAG, "[setPushServerRegister] nPushConfigure:" + nPushConfigure);
		} else {		
			// The device id is read from the push module at this moment, while language and
			// country come from the Constants values set during initLineGameSDK; gcm is passed as
			// a fixed literal.
			this.nPushConfigure.setClientInfoToPushServer(
					txid,
					appId,
					mid,
					nPushConfigure.getNPushDeviceId(),
					"gcm",
					Constants.lang,
					Constants.country
					);		
			
			Log.d(TAG, "[setPushServerRegister] end");
		}
	}
	
	/**
	 * GCM Client를 등록한다.
	 * @param nPushServiceName
	 */
	public void registerNPushClient(final String nPushServiceName) {
		Log.d(TAG, "[registerNPushClient] start");
		
		// Forwarded to the push module with the service name unchanged; needs initLineGameSDK.
		nPushConfigure.registerNPushClient(nPushServiceName);
		
		Log.d(TAG, "[registerNPushClient] end");
	}

	/**
	 * GCM Client를 등록해지 한다.
	 */
	public void unregisterNPushClient() {
		Log.d(TAG, "[unregisterNPushClient] start");
		
		nPushConfigure.unregisterNPushClient();
		
		Log.d(TAG, "[unregisterNPushClient] end");
	}
	
	/**
	 * npush의 deviceId를 반환한다.
	 */
	public String getNPushClientDeviceId() {
		Log.d(TAG, "[getNPushClientDeviceId] start");
		
		// Returns whatever the push module currently holds, which is the same value
		// registerPushAdapter sends.
		String ret = nPushConfigure.getNPushDeviceId();
		
		Log.d(TAG, "[getNPushClientDeviceId] end. ret:" + ret);
		return ret;
	}

	/********************************************************************************************
	 * Present 관련...
	 *
	 *********************************************************************************************/	
	
	public void initPresentCore(String serverUrl, int connectionTimeout) {
		Log.d(TAG, "[initPresentCore] serverUrl:" + serverUrl + ", connectionTimeout is " + connectionTimeout + " sec.");
		
		// Unlike initRankingCore, no MID or token is captured here; each present call takes the
		// game token from its caller.
		presentConfigure.initialize(
				serverUrl,
				connectionTimeout);
		
 		Log.d(TAG, "[initPresentCore] is finished.");
	}
	
	public void sendPresent(String txid, 
			String gameToken, 
			String presentId,
			String toUserMid) {
		Log.d(TAG, "[sendPresent] txid:" + txid);
		Log.d(TAG, "[sendPresent] presentId:" + presentId + ", toUserMid:" + toUserMid);
		
		// txid and gameToken pass through unchanged; the outcome arrives asynchronously on the
		// present listener.
		presentConfigure.sendPresent(txid, gameToken, presentId, toUserMid);
		
 		Log.d(TAG, "[sendPresent] is finished.");
	}
	
	public void getPendingCount(String txid, 
			String gameToken) {
		Log.d(TAG, "[getPendingCount] txid:" + txid);
		
		// Only the transaction id and token are sent; the count is delivered to
		// onGetPendingCountListener.
		presentConfigure.getPendingCount(txid, gameToken);
		
 		Log.d(TAG, "[getPendingCount] is finished.");
	}
	
	public void getPresentMetaData(String txid, 
			String gameToken, 
			String presentId) {
		Log.d(TAG, "[getPresentMetaData] txid:" + txid);
		Log.d(TAG, "[getPresentMetaData] presentId:" + presentId);
		
		// Looks up metadata for one present id; the result goes to onGetPresentMetaData.
		presentConfigure.getPresentMetaData(txid, gameToken, presentId);
		
 		Log.d(TAG, "[getPresentMetaData] is finished.");
	}
	
	public void getPendingList(String txid, 
			String gameToken, 
			int startIdx,
			int count) {
		Log.d(TAG, "[getPendingList] txid:" + txid);
		Log.d(TAG, "[getPendingList] startIdx:" + startIdx + ", count:" + count);

		// startIdx and count pass through unchanged to the module for paging, and the list goes to
		// onGetPendingList.
		presentConfigure.getPendingList(txid, gameToken, startIdx, count);
		
 		Log.d(TAG, "[getPendingList] is finished.");
	}
	
	public void acceptPresent(String txid, 
			String gameToken, 
			String receivedPresentId) {
		Log.d(TAG, "[acceptPresent] txid:" + txid);
		Log.d(TAG, "[acceptPresent] receivedPresentId:" + receivedPresentId);
		
		// The accepted present id and txid go to the module; the result comes back through
		// onAcceptPresentListener.
		presentConfigure.acceptPresent(txid, gameToken, receivedPresentId);
		
 		Log.d(TAG, "[acceptPresent] is finished.");
	}
	
	/********************************************************************************************
	 * Billing - Accessor AsyncTask
	 *
	 *********************************************************************************************/	
		
    private class GetBalanceTask extends AsyncTask<String, Void, Balance> {
    	/**
    	 * Each task keeps the listener current when it was created, so replacing the listener
    	 * later does not redirect a request already in flight. A new task is made per call, as an
    	 * AsyncTask runs only once.
    	 */
    	private BillingAccessorListener billingAccessListener;
    	
    	public GetBalanceTask(BillingAccessorListener billingAccessListener) {
    		this.billingAccessListener = billingAccessListener;
    	}
    	
        @Override
        protected Balance doInBackground(String... params) {
     
            // params[0] is the game token and params[1] and params[2] are the two fixed codes, in
            // the order getCoinBalance passes them; this runs on a background thread.
            return billingAccessor.getBalance(params[0], params[1], params[2]);
        }
   
        @Override
        protected void onPostExecute(Balance result) {
        	// Runs on the main thread after doInBackground and logs the two charge amounts before
        	// handing the balance to the listener.
        	Log.d(TAG, "GetBalance - Ruby:" + result.getCHRG1AMT() + ", Hearts:" + result.getCHRG2AMT());
        	billingAccessListener.onGetBalanceAsyncComplete(result);
        }
    }

    private class GetChargeTask extends AsyncTask<String, Void, Coin> {
    	private BillingAccessorListener billingAccessListener;
    	
    	public GetChargeTask(BillingAccessorListener billingAccessListener) {
    		this.billingAccessListener = billingAccessListener;
    	}
    	
        @Override
        protected Coin doInBackground(String... params) {
        	// params[3] holds the charge amount as text and is converted with Long.valueOf, so a
        	// non-numeric amount throws on the worker thread.
        	return billingAccessor.charge(params[0], params[1], params[2], 
                    Long.valueOf(params[3]), params[4]);
        }
   
        @Override
        protected void onPostExecute(Coin result) {
			// Only the return code 0000 is not logged as a failure; either way the listener still
			// receives the result.
			if (!"0000".equals(result.getRtncd())) {
				Log.d(TAG, "Charge Coin Fail : " + result.getRtncd());
			}
        	Log.d(TAG, "Charge Coin : " + result.getRtnpayseq() + ", " + result.getRtncd());
        	// The return code string is parsed to a long for the listener; for example 0000
        	// becomes 0, and a non-numeric code makes parseLong throw here.
        	billingAccessListener.onSetChargeAsyncComplete(Long.parseLong(result.getRtncd()), result.getRtnpayseq(), result);        	
        }
    }	

    private class GetUseTask extends AsyncTask<String, Void, Coin> {
    	private BillingAccessorListener billingAccessListener;
    	
    	public GetUseTask(BillingAccessorListener billingAccessListener) {
    		this.billingAccessListener = billingAccessListener;
    	}
    	
        @Override
        protected Coin doInBackground(String... params) {
        	// params[3] is the item id and params[4] the amount parsed with Long.valueOf,
        	// following the order set in useCoin.
        	return billingAccessor.use(params[0], params[1], params[2], 
                    params[3], Long.valueOf(params[4]), params[5]);
        }
   
        @Override
        protected void onPostExecute(Coin result) {
			if (!"0000".equals(result.getRtncd())) {
				Log.d(TAG, "Use Coin Fail : " + result.getRtncd());
			}
        	Log.d(TAG, "Use Coin : " + result.getRtnpayseq() + ", " + result.getRtncd());
        	// As in the charge task, the code string is turned into a long, so 0000 arrives as 0.
        	billingAccessListener.onSetUseAsyncComplete(Long.parseLong(result.getRtncd()), result.getRtnpayseq(), result);
        }
    }

    private class GetCoinChargeItemListTask extends AsyncTask<String, Void, HttpResData> {
    	private BillingAccessorListener billingAccessListener;
    	
    	public GetCoinChargeItemListTask(BillingAccessorListener billingAccessListener) {
    		this.billingAccessListener = billingAccessListener;
    	}
    	
        @Override
        protected HttpResData doInBackground(String... params) {
        	// Only the game token is used, from params[0].
        	return billingAccessor.getCoinChargeItemList(params[0]);
        }
   
        @Override
        protected void onPostExecute(HttpResData result) {
			// A null response becomes -1 with the text Fail; otherwise the int response code is
			// widened to long and passed on with the raw body.
			if (result != null) {
				Log.d(TAG, "GetCoinChargeItemList - resCode:" + result.getResCode() + ", resBody:" + result.getResBody());
				billingAccessListener.onGetCoinChargeItemListComplete((long)result.getResCode(), result.getResBody());
			} else {
				billingAccessListener.onGetCoinChargeItemListComplete(-1L, "Fail");
			}
        }
    }
    
    public static String getCountryCodeBySim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Locale.ENGLISH keeps the uppercasing the same on every device locale; a device without a
        // SIM may return an empty string, which getCountryCode rejects.
        return tm.getSimCountryIso().toUpperCase(Locale.ENGLISH);
    }

    public static String getCountryCodeByLocale() {
        // Uppercased with Locale.ENGLISH, the same way as the SIM value.
        return Locale.getDefault().getCountry().toUpperCase(Locale.ENGLISH);
    }

    public static String getCountryCodeByConfig(Context context) {
        Resources rs = context.getResources();
        Configuration cf = rs.getConfiguration();
        // Returned as the configuration locale reports it, without uppercasing.
        return cf.locale.getCountry();
    }
    
    public static String getCountryCode(Context context) {
        // Tries the SIM country, then the configuration locale, then the default locale, and falls
        // back to ZZ. For example, an empty SIM code with configuration country US returns US; if
        // all three are empty, the result is ZZ.
        String result = getCountryCodeBySim(context);
        if (!isValidCountryCode(result)) {
            result = getCountryCodeByConfig(context);
            if (!isValidCountryCode(result)) {
                result = getCountryCodeByLocale();
                result = (isValidCountryCode(result))? result : "ZZ";
            }
        }
        return result;
    }

    private static boolean isValidCountryCode(String countryCode) {
        // Accepts any non-empty string of at most two characters; it does not check for letters.
        // For example, US and U pass, while USA and the empty string fail.
        return (!TextUtils.isEmpty(countryCode)) && (countryCode.length() <= 2);
    }    
}
