/*
 * Connects a Unity game to the LINE game SDK. onCreate builds the SDK instance and registers
 * listener fields; most public methods then post an SDK call onto the supplied Handler, and the
 * asynchronous results are sent back to Unity objects through UnitySendMessage. Friend lists come
 * in pages: same-channel friends first, then regular friends minus same-channel mids, gathered in
 * maps until the last page. Notice display and login verification share one pending NoticeListener
 * slot, and the device check shares one LitmusListener slot driven by messages to
 * SendMessageHandler. onCreate must run before any method that touches lineGameSDK_ or handler_.
 */
package com.cynovia;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.linecorp.LGTM.R;
import com.linecorp.game.android.sdk.LineGameSDK;
import com.linecorp.game.android.sdk.billing.PurchaseSetting;
import com.linecorp.game.android.sdk.channelGW.ChannelGWConfigureListener;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.login.LoginConfigureListener;
import com.linecorp.game.authadapter.android.core.AuthAdapterCoreListener;
import com.nhncorp.mobilesec.litmus.Litmus;
import com.cynovia.sr.Log;
import com.cynovia.sr.SRActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import jp.line.android.sdk.LineSdkContextManager;
import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.User;
import jp.line.android.sdk.model.Users;
import jp.naver.android.commons.lang.StringUtils;
import jp.naver.common.android.notice.LineNoticeCallback;
import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.model.LineNoticePhase;
import jp.naver.common.android.notice.model.NoticeCallbackResult;
import jp.naver.common.android.notice.model.NoticeException;
import jp.naver.common.android.notice.notification.model.UnifiedNotices;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class cLineManager {
	/**
	 * Created in onCreate and null before it; of the methods here, only onActivityResult checks it
	 * for null.
	 */
	private LineGameSDK lineGameSDK_ = null;
	private SRActivity activity_;
	/**
	 * The Handler given to onCreate; almost every request is posted through it, so SDK calls run
	 * on that Handler's looper.
	 */
	private Handler handler_;
	/**
	 * Stays false until the first login result after autoLogin; onLoginError uses it to send the
	 * "autologin" marker for that first failure only.
	 */
	private boolean autoLoginCompleted_ = false;
	/**
	 * Set by onLoginComplete and cleared by autoLogin and onLoginError; hasTokens returns false
	 * while it is false.
	 */
	private boolean isLoginSuccess_ = false;

	/**
	 * Page size for each friend-list request: each call asks for up to this many users starting at
	 * friendOffset_.
	 */
	private final int FRIEND_DISPLAY_MAX = 200;

	/**
	 * Start of the next page, counted from 1. The paging callbacks add FRIEND_DISPLAY_MAX after
	 * each page that is not the last.
	 */
	private int friendOffset_ = 1;

	/**
	 * Together with isTitleFriend_, picks which Unity object and method receive friend and profile
	 * results.
	 */
	private boolean isUpdateFriend_;
	/**
	 * Same-channel friends keyed by mid, filled page by page and turned into app_friends_info.
	 */
	private Map<String, User> sameChannelUsers_ = new HashMap<String, User>();
	/**
	 * Regular friends keyed by mid, leaving out any mid in sameChannelMids_; turned into
	 * friends_info.
	 */
	private Map<String, User> users_ = new HashMap<String, User>();
	/**
	 * The same-channel mids from the last completed pass; it filters the regular friend list.
	 */
	private Set<String> sameChannelMids_ = new HashSet<String>();
	/**
	 * Collects mids during a same-channel pass. It replaces sameChannelMids_ only when the last
	 * page arrives, so a pass that fails midway keeps the previous set.
	 */
	private Set<String> tempSameChannelMids_ = new HashSet<String>();
	/**
	 * Set after a full regular-friends pass. When it is true, the end of a same-channel pass goes
	 * on to the regular list. friends(true) clears it, so title requests return only same-channel
	 * friends.
	 */
	private boolean isMyFriendsCompleted_;
	private boolean isTitleFriend_ = true;

	/**
	 * Set once friends() creates and starts SCC; until then sccPause and sccResume do nothing.
	 */
	private boolean isSccStarted_ = false;
	/**
	 * Tracks the SCC state so that sccPause and sccResume call the SDK only when the state
	 * changes.
	 */
	private boolean isSccResume_ = true;

	/**
	 * Set when a Litmus update reports success; it decides whether a check starts with the rooting
	 * check or with an update.
	 */
	private boolean isLitmusInitialized_ = false;
	private SendMessageHandler mMainHandler_ = null;
	/**
	 * The single pending device-check listener; it is non-null while a check is running and
	 * cleared when it is answered.
	 */
	private LitmusListener litmusListener = null;
	/**
	 * Counts failed Litmus updates. After three retries, the next failure answers the listener
	 * with code 1.
	 */
	private int retryLitmusUpdateCnt = 0;
	private Timer retryTimer = null;
	/**
	 * The single pending listener shared by showNotice and the login verification callback.
	 */
	private NoticeListener noticeListener = null;

	/**
	 * Codes sent here are 0 for success, 1 for failure or retry, and 2 when verification logged
	 * the user out.
	 */
	public interface NoticeListener {
		public void onComplete(int code, String message);
	}
	/**
	 * Codes sent here are 0 when the device passed and 1 when the update retries ran out.
	 */
	public interface LitmusListener {
		public void onComplete(int code, String message);
	}

	/**
	 * Returns "HIGH" for the sandbox and beta phases and "NONE" otherwise. The result is passed to
	 * SDK init and SCC create, and it turns the app Log on or off.
	 */
	private String getLogLevel() {
		return Constants.lineNoticePhase == LineNoticePhase.SANDBOX || Constants.lineNoticePhase == LineNoticePhase.BETA ? "HIGH" : "NONE";
	}

	public cLineManager() {
	}

	/**
	 * The order matters. The context manager is initialized before the SDK is constructed,
	 * SendMessageHandler exists before the SDK that posts Litmus messages to it, and the listeners
	 * are registered after initLineGameSDK.
	 */
	public void onCreate(SRActivity activity, Handler handler) {
		Log.Print("ServiceTarget : " + getServiceTarget());
		Log.SetEnable(getLogLevel() == "HIGH");
		activity_ = activity;
		handler_ = handler;
		LineSdkContextManager.initialize(activity);
		mMainHandler_ = new SendMessageHandler();
		lineGameSDK_ = new LineGameSDK(activity, mMainHandler_);
		lineGameSDK_.initLineGameSDK(getLogLevel());
		lineGameSDK_.setLineGameSDKLoginListener(loginConfigureListener);
		lineGameSDK_.setLineGameSDKLanCallback(noticeCallback, null, null, null, appInfoDataCallback);
		lineGameSDK_.setLineGameSDKChannelGWListener(channelGWConfigureListener);
		lineGameSDK_.registerNPushClient("YOUR_NPUSH_SENDER_ID");
	}

	public LineGameSDK getLineGameSDK() {
		return lineGameSDK_;
	}

	///SCC Methods
	public void sccResume() {
		// Does nothing until friends() has started SCC, and calls the SDK only when SCC is paused.
		if (isSccStarted_ == false)
			return;
		if (isSccResume_ == false) {
			android.util.Log.d("SCCLOG", "sccResume");
			lineGameSDK_.sccResume();
			isSccResume_ = true;
		}
	}

	public void sccPause() {
		if (isSccStarted_ == false)
			return;
		if (isSccResume_ == true) {
			android.util.Log.d("SCCLOG", "sccPause");
			lineGameSDK_.sccPause();
			isSccResume_ = false;
		}
	}

	/**
	 * Once a notice fetch has succeeded, every resume shows notices again and reports "success" or
	 * "retry" to AndroidManager.
	 */
	public void onResume() {
		sccResume();
        if (isNotifyCompleted_) {
			// If a notice or verify request is still pending, showNotice answers this listener
			// with 0 straight away without showing anything.
			showNotice(new NoticeListener() {
				@Override
				public void onComplete(int code, String message) {
					if (code == 0)
						UnityPlayer.UnitySendMessage("AndroidManager", "onShowNotice", "success");
					else
						UnityPlayer.UnitySendMessage("AndroidManager", "onShowNotice", "retry");
				}
			});
		}
	}

	public void onPause() {
		sccPause();
	}

	/**
	 * Forwards the result to the SDK. The final true argument is passed as given.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(lineGameSDK_ != null){
            lineGameSDK_.onActivityResult(requestCode, resultCode, data, true);
        }
	}

	/**
	 * Turns null or empty into the literal "null", so Unity always receives non-empty text.
	 */
	String getErrorMessage(String error) {
		if (error == null || error.isEmpty()) {
			error = "null";
		}
		return error;
	}

	public String getLocation() {
		return Constants.country;
	}

	public String getIpAdress() {
		return PurchaseSetting.getIPAddress(true);
	}

	public String getServiceTarget() {
		// Maps the phase to "sandbox", "alpha" or "beta"; any other phase gives "real".
		return Constants.lineNoticePhase == LineNoticePhase.SANDBOX ? "sandbox" : (Constants.lineNoticePhase == LineNoticePhase.ALPHA ? "alpha" : (Constants.lineNoticePhase == LineNoticePhase.BETA ? "beta" : "real"));
	}

	/**
	 * The result arrives in appInfoDataCallback.
	 */
	public void requestAppInfo() {
		handler_.post(new Runnable() {
			public void run() {
				lineGameSDK_.getAppInfoData();
			}
		});
	}

    /**
     * The result arrives in loginConfigureListener.onLoginAsyncComplete.
     */
    public void login() {
		handler_.post(new Runnable() {
			public void run() {
				lineGameSDK_.login(true);
			}
		});
	}

    public void autoLogin() {
		handler_.post(new Runnable() {
			public void run() {
				// Resets both flags so that the next login result counts as the auto-login
				// outcome.
				autoLoginCompleted_ = false;
				isLoginSuccess_ = false;

				int loginState = lineGameSDK_.getLoginState();
				// Any state other than 1 is treated as 0. For example, state 2 becomes 0 and goes
				// to onLoginError with "loginstate error", and the SDK login is not attempted.
				if (loginState != 1) {
					loginState = 0;
				}

				if (loginState != 0) {
					lineGameSDK_.login(true);
				} else {
					onLoginError(0, "loginstate error");
				}
			}
		});
	}


	public String getMid() {
		return lineGameSDK_.getMid();
	}
	public String getEncryptedInfo() {
		return lineGameSDK_.getEncrytedInfo();
	}
	/**
	 * True only when a login succeeded earlier in this session and the SDK login state is still
	 * non-zero.
	 */
	public boolean hasTokens() {
		if (isLoginSuccess_) {
			int loginState = lineGameSDK_.getLoginState();
			return loginState != 0;
		}
		return false;
	}

    public String getAccessToken()
    {
        return lineGameSDK_.getAccessToken();
    }

    public int getLoginState() {
		return lineGameSDK_.getLoginState();
	}

	void onLoginError(int state, String msg) {
		// The "loginstate error" raised by autoLogin is not sent to the remote log; every other
		// message is logged at level 3.
		if (msg != null && !msg.equals("loginstate error")) {
			reportLog("linelogin", 3, state, msg);
		}
		Log.Error("onLoginError", msg);

        isLoginSuccess_ = false;
        String message = "";
        // The first failure after autoLogin sends {"message":"autologin"} and marks auto-login as
        // done. Later failures send the message as JSON, or an empty string when it is null or
        // empty.
        if (!autoLoginCompleted_) {
            message = "{\"message\":\"autologin\"}";
            autoLoginCompleted_ = true;
        } else {
            if (msg != null && !msg.isEmpty()) {
                // JSONObject.quote escapes the text; for example, msg bad"x becomes
                // {"message":"bad\"x"}.
                message = "{\"message\":" + JSONObject.quote(msg) + "}";
            }
        }
		UnityPlayer.UnitySendMessage("TitleMain", "onLoginError", message);
	}

	/**
	 * msg is the mid passed in by the login listener. The same mid becomes the log user ID and is
	 * added to the notice whitelist.
	 */
	void onLoginComplete(String msg) {
        isLoginSuccess_ = true;
        if (!autoLoginCompleted_) {
            autoLoginCompleted_ = true;
        }

		lineGameSDK_.setNeloLogUserID(lineGameSDK_.getMid());
		lineGameSDK_.setMyMidToLanWhiteList(lineGameSDK_.getMid());

        UnityPlayer.UnitySendMessage("TitleMain", "onLoginComplete", msg);
	}

    public boolean isAutoLoginComleted() {
        return autoLoginCompleted_;
    }

	/**
	 * The result comes back through loginConfigureListener with isLogin false and is reported as
	 * onLogoutComplete.
	 */
	public void logout() {
        handler_.post(new Runnable() {
            public void run() {
                lineGameSDK_.logout();
            }
        });
	}

    /**
     * Reports "1" right after requesting logout and does not wait for the logout result, which the
     * login listener reports separately.
     */
    public void unregister() {
        handler_.post(new Runnable() {
            public void run() {
                lineGameSDK_.logout();
				UnityPlayer.UnitySendMessage("AndroidManager", "onUnregisterComplete", "1");
            }
        });
    }

	// 라인 로그인 검증/////////////////////////////////////////////////////////////
	public void loginVerify() {
		// The verify result is delivered through the pending noticeListener, registered via
		// showNotice(listener) before this call; without one it is dropped. The timeout is 30000.
		lineGameSDK_.loginVerify(Constants.LINE_GAME_PROXY_SERVER_ADDRESS, 30000, authAdapterCoreListener);
	}

	// 유저 정보 가져오기 ///////////////////////////////////////////////////////////
	public void localUser(final boolean isTitle) {
        handler_.post(new Runnable() {
            public void run() {
				// For a title request, the push adapter is set up first. Exceptions from that
				// setup are swallowed so that the profile fetch still runs.
				isTitleFriend_  = isTitle;
				if (isTitle) {
					try {
						lineGameSDK_.initPushAdapterCore(Constants.LINE_GAME_PUSH_SERVER_ADDRESS, 10000);
						lineGameSDK_.registerPushAdapter(String.valueOf(new Random().nextLong()), "LGTM", lineGameSDK_.getAuthAdapterCore().getMID());
					} catch (Exception e) {
					}
				}
                // The result arrives in onGetMyProfileAsyncComplete; for a non-title request that
                // callback then calls friends(false).
                lineGameSDK_.getMyProfile();
            }
        });
	}

	// 유저 프렌드 정보 가져오기 ///////////////////////////////////////////////////////
	public void friends(final boolean isTitle) {
		// The flags are set on the calling thread before the post, and the paging callbacks read
		// them.
		isTitleFriend_ = isTitle;
		isUpdateFriend_ = !isTitle;
		if (isTitle)
			isMyFriendsCompleted_ = false;
        handler_.post(new Runnable() {
            public void run() {

				// SCC is created and started only on the first friends request.
				if (!isSccStarted_) {
					lineGameSDK_.sccCreate(getLogLevel());
					lineGameSDK_.sccStart();
					isSccStarted_ = true;
				}
				// Clears the gathered maps and resets the offset to 1 before the first
				// same-channel page.
				clearFriendInfo();
				lineGameSDK_.getSameChannelFriendsList(friendOffset_, FRIEND_DISPLAY_MAX);
				Log.Print(  "getSameChannelFriendsList");
            }
        });
	}

	public void inviteFriends(final int start, boolean isUpdate) {
		// Routes the results to AndroidManager, as onFriendsComplete when isUpdate is true and as
		// onInviteFriends otherwise. It pages the regular friend list directly.
		isTitleFriend_= false;
		isUpdateFriend_ = isUpdate;
		handler_.post(new Runnable() {
			public void run() {
                clearFriendInfo();
				// The same-channel exclusion uses sameChannelMids_ from the last completed
				// same-channel pass.
				lineGameSDK_.getMyFriendsList(friendOffset_, FRIEND_DISPLAY_MAX);
			}
		});
	}

	// 메시지 보내기///////////////////////////////////////////////////////////////////////////

	public void sendMessage(final String id, final String templateId, final String nick) {
		// Sends one template message to a single mid. The nick becomes "text", and "lt_p" is a
		// localized string. The outcome arrives in onSendMessageAsyncComplete.
		handler_.post(new Runnable() {
			public void run() {
				List<String> friendsListWithMid = new ArrayList<String>();
				Map<String, String> inputMap = new HashMap<String, String>();

				inputMap.put("text", nick);
				inputMap.put("subtext", "subText!");
				inputMap.put("alttext", "alt!");
				inputMap.put("lt_p", activity_.getString(R.string.check_now));

				friendsListWithMid.add(id);

				lineGameSDK_.sendCPMessage(friendsListWithMid, templateId, Constants.sendMessageChannelID, Constants.sendMessageEventTypeId,
						inputMap);
			}
		});
	}

	public void sendMessageMids(final String ids, final String templateId, final String nick) {
		handler_.post(new Runnable() {
			public void run() {
				List<String> friendsListWithMid = new ArrayList<String>();
				Map<String, String> inputMap = new HashMap<String, String>();

				inputMap.put("text", nick);
				inputMap.put("subtext", "subText!");
				inputMap.put("alttext", "alt!");
				inputMap.put("lt_p", activity_.getString(R.string.check_now));

				// ids are separated by "|". StringTokenizer skips empty tokens, so "a||b" gives
				// the list [a, b].
				StringTokenizer st = new StringTokenizer(ids, "|");
				while (st.hasMoreTokens()) {
					String temp = st.nextToken();
					if (!st.equals("|")) {
						friendsListWithMid.add(temp);
					}
				}

				lineGameSDK_.sendCPMessage(friendsListWithMid, templateId, Constants.sendMessageChannelID, Constants.sendMessageEventTypeId,
						inputMap);
			}
		});
	}


	//////////////////////////////////////////////////////////

	LineNoticeCallback<AppInfoData> appInfoDataCallback = new LineNoticeCallback<AppInfoData>() {
		@Override
		public void onResult(boolean success, NoticeCallbackResult<AppInfoData> result) {
			if(success) {
				AppInfoData appInfo = result.getData();
				if (appInfo.getExtras() != null) {
					Map<String, String> appInfoMap = appInfo.getExtras();
					if (StringUtils.isBlank(appInfoMap.get("gameServerIP")) == false && StringUtils.isEmpty(appInfoMap.get("gameServerIP")) == false)
						Constants.GAMESERVER_ADDRESS = appInfoMap.get("gameServerIP");

					if (StringUtils.isBlank(appInfoMap.get("guestAuthServerIP")) == false && StringUtils.isEmpty(appInfoMap.get("guestAuthServerIP")) == false)
						Constants.KEYGEN_SERVER_ADDRESS = appInfoMap.get("guestAuthServerIP");

					if (StringUtils.isBlank(appInfoMap.get("billingGWServerIP")) == false && StringUtils.isEmpty(appInfoMap.get("billingGWServerIP")) == false)
						Constants.BILLING_GW_ADDRESS = appInfoMap.get("billingGWServerIP");

					if (StringUtils.isBlank(appInfoMap.get("sccServerIP")) == false && StringUtils.isEmpty(appInfoMap.get("sccServerIP")) == false)
						Constants.SCC_SERVER_ADDRESS = appInfoMap.get("sccServerIP");

					if (StringUtils.isBlank(appInfoMap.get("proxyServerIP")) == false && StringUtils.isEmpty(appInfoMap.get("proxyServerIP")) == false)
						Constants.LINE_GAME_PROXY_SERVER_ADDRESS = appInfoMap.get("proxyServerIP");


					// termsURL sets both terms URLs, and a later termsGuestURL overrides the guest
					// one. For example, termsURL "t" with lang "ja" gives "t?lang=ja".
					if (StringUtils.isBlank(appInfoMap.get("termsURL")) == false && StringUtils.isEmpty(appInfoMap.get("termsURL")) == false) {
						Constants.lineGameTermsUrl = appInfoMap.get("termsURL") + "?"+ "lang=" + Constants.lang;
						Constants.lineGameGuestTermsUrl = appInfoMap.get("termsURL") + "?"+ "lang=" + Constants.lang;
					}
					if (StringUtils.isBlank(appInfoMap.get("termsGuestURL")) == false && StringUtils.isEmpty(appInfoMap.get("termsGuestURL")) == false)
						Constants.lineGameGuestTermsUrl = appInfoMap.get("termsGuestURL") + "?"+ "lang=" + Constants.lang;


					JSONObject obj = new JSONObject();

					try{
						obj.put("version",	appInfo.version);
						obj.put("marketBrowserLink", appInfo.marketBrowserLink);
						obj.put("marketAppLink", appInfo.marketAppLink);

						// Extras are put after the fixed keys, so an extra with the same name,
						// such as "version", replaces the fixed value.
						Iterator<String> iterator = appInfoMap.keySet().iterator();
						while( iterator.hasNext() ) {
							String key = iterator.next();
							String value = appInfoMap.get(key);
							obj.put(key, value);
						}

						UnityPlayer.UnitySendMessage("TitleMain", "onAppInfoSuccess", obj.toString());
					}catch(Exception de){
						UnityPlayer.UnitySendMessage("TitleMain", "onAppInfoFail", "appinfo json error!");
					}
				}
			}
			else{
				// The failure message comes from the callback's error object.
				UnityPlayer.UnitySendMessage("TitleMain", "onAppInfoFail", result.getError().getMessage());
			}
		}
	};


	private LoginConfigureListener loginConfigureListener = new LoginConfigureListener() {
		@Override
		public void onLoginAsyncComplete(int state, String statusMessage, boolean isLine,
										 boolean isLogin, String encryptedInfo) {

			if (state == 0) {
				if (isLogin) {
					onLoginComplete(lineGameSDK_.getMid());
				} else {
					UnityPlayer.UnitySendMessage("TitleMain", "onLogoutComplete", "1");
				}
			} else {
				Log.Print("LoginError :" + statusMessage);
				if (isLogin) {
					onLoginError(state, statusMessage);
				} else {
					UnityPlayer.UnitySendMessage("TitleMain", "onLogoutComplete", "0");
				}
			}

		}
	};

	// 라인 로그인 검증/////////////////////////////////////////////////////////////
	private AuthAdapterCoreListener authAdapterCoreListener = new AuthAdapterCoreListener() {
		@Override
		public void onAuthAdapterAsyncComplete(long state, String statusMessage, String gameToken) {
			Log.Print("[LoginVerificationListener] onAuthAsyncComplete -state:" + state + ", statusMessage:" + statusMessage + ", hasGameToken:" + (gameToken != null && gameToken.length() > 0));

			if (state == 0 && gameToken.length() > 0) {
				if (noticeListener != null) {
					noticeListener.onComplete(0, "");
				}
			} else {
				reportLog("loginverify", (int)state, statusMessage);
				// these auth failures need a fresh login
				if ((state == 401L) || (state == 412L) || (state == 26000L) || (state == 26100L)) {
					lineGameSDK_.logout();
					if (noticeListener != null) {
						noticeListener.onComplete(2, "logout");
					}
				} else if (noticeListener != null) {
					noticeListener.onComplete(1, "retry");
				}
			}
			noticeListener = null;
		}
	};

	public void clearFriendInfo() {
		// Offsets are 1-based. tempSameChannelMids_ is cleared, but sameChannelMids_ is kept for
		// filtering the next friends list.
		friendOffset_ = 1;
		users_.clear();
		sameChannelUsers_.clear();
		tempSameChannelMids_.clear();
	}

	/**
	 * A null message becomes "". The error goes to the Unity target chosen by the flags, is logged
	 * at level 3, and the gathered friend data is cleared.
	 */
	void onFriendError(int error, String _msg) {
		String msg = "";
		if (_msg == null) {
			msg = "";
		} else {
			msg = _msg;
		}
		if (isTitleFriend_) {
			UnityPlayer.UnitySendMessage("TitleMain", "onFriendsError", msg);
		} else if (isUpdateFriend_) {
			UnityPlayer.UnitySendMessage("AndroidManager", "onFriendsError", msg);
		} else {
			UnityPlayer.UnitySendMessage("AndroidManager", "onInviteFriedsError", msg);
		}
		reportLog("friend", 3, error, msg);

		clearFriendInfo();
	}
	/**
	 * Sends to the target chosen by the flags, then clears the maps and the offset for the next
	 * request.
	 */
	void onFriendSuccess(String jsonString) {
		if (isTitleFriend_) {
			UnityPlayer.UnitySendMessage("TitleMain", "onFriendsComplete", jsonString);
		} else if (isUpdateFriend_) {
			UnityPlayer.UnitySendMessage("AndroidManager", "onFriendsComplete", jsonString);
		} else {
			UnityPlayer.UnitySendMessage("AndroidManager", "onInviteFriends", jsonString);
		}

		clearFriendInfo();
	}

	void onFriendSuccess() {
		// A null JSON means building it failed, and that is reported as error -1.
		String jsonString = getFriendsJson();
		if (jsonString == null) {
			onFriendError(-1, "json error");
		} else {
			onFriendSuccess(jsonString);
		}
	}

	/**
	 * The mid fills both user_id and hashed_talk_user_id. A JSON error leaves a partly filled
	 * object.
	 */
	JSONObject getFriendInfo(final User user) {
		JSONObject info = new JSONObject();
		try {
			info.put("user_id", user.mid);
			info.put("profile_image_url", appendSmallSize(user.pictureUrl));
			info.put("friend_nickname", user.displayName);
			info.put("hashed_talk_user_id", user.mid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * Builds {"app_friends_info":[...],"friends_info":[...]}. Entries follow HashMap iteration
	 * order, not server order. Returns null on any exception.
	 */
	String getFriendsJson() {
		try {
			JSONArray appFriendArray = new JSONArray();
			JSONArray friendArray = new JSONArray();

			for (Map.Entry<String, User> entry : sameChannelUsers_.entrySet()) {
				User user = entry.getValue();
				appFriendArray.put(getFriendInfo(user));
			}

			for (Map.Entry<String, User> entry : users_.entrySet()) {
				User user = entry.getValue();
				friendArray.put(getFriendInfo(user));
			}


			JSONObject json = new JSONObject();
			json.put("app_friends_info", appFriendArray);
			json.put("friends_info", friendArray);

			String s = json.toString();

			// In the sandbox phase, a copy of the JSON is also saved through Util.saveLog.
			if (Constants.lineNoticePhase == LineNoticePhase.SANDBOX) {
				Util.saveLog("friends.json", s);
			}
			return s;

		} catch (Exception e) {

			Log.Error("getFriendsJson", e.getMessage());
		}
		return null;
	}

	/**
	 * Categories 0 to 5 map to boards; any other value does nothing.
	 */
	public void showBoard(final int category) {
		handler_.post(new Runnable() {
			public void run()
			{
				switch (category) {
					case 0:
						lineGameSDK_.showBoard("notice");
						break;
					case 1:
						lineGameSDK_.showBoard("help");
						break;
					case 2:
						lineGameSDK_.showBoard("terms", "LGTM_Terms");
						break;
					case 3:
						lineGameSDK_.showBoard("terms", "LGTM_sikin");
						break;
					case 4:
						lineGameSDK_.showBoard("terms", "LGAPP_ebiz_rules");
						break;
					case 5:
						lineGameSDK_.showBoard("terms", "LGTM_gacha");
						break;
				}
			}
		});
	}

	/**
	 * Set once a notice fetch succeeds; onResume shows notices again only after that.
	 */
	private boolean isNotifyCompleted_ = false;
	/**
	 * Only one request can be pending. A second caller is answered with 0 at once and no notice is
	 * shown. The slot is set on the calling thread before the post.
	 */
	public void showNotice(NoticeListener _noticeListener) {
		if (noticeListener != null) {
			_noticeListener.onComplete(0, "");
		}
		else {
			noticeListener = _noticeListener;
			handler_.post(new Runnable() {
				public void run()
				{
					lineGameSDK_.showNotice();
				}
			});
		}
	}
	/**
	 * The result goes to LineUtil.onShowNotice: an empty string on success, otherwise the error
	 * message, with null or empty becoming "null".
	 */
	public void showNotice() {
		handler_.post(new Runnable() {
			public void run()
			{
				showNotice(new NoticeListener() {
					@Override
					public void onComplete(int code, String message) {
						if (code == 0)
							UnityPlayer.UnitySendMessage("LineUtil", "onShowNotice", "");
						else
							UnityPlayer.UnitySendMessage("LineUtil", "onShowNotice", getErrorMessage(message));
					}
				});
			}
		});
	}

	LineNoticeCallback<UnifiedNotices> noticeCallback = new LineNoticeCallback<UnifiedNotices>() {
		@Override
		public void onResult(boolean success, NoticeCallbackResult<UnifiedNotices> result) {
			// The pending listener, set by showNotice(listener), is answered when one is left.
			if(result.isSuccess()) {
				// Set on success even when no listener is waiting.
				isNotifyCompleted_ = true;
				if (noticeListener != null) {
					noticeListener.onComplete(0, "");
					noticeListener = null;
				}
			} else{
				NoticeException error = result.getError();
				if (noticeListener != null) {
					noticeListener.onComplete(1, error.getMessage());
					noticeListener = null;
				}
			}
		}
	};


	/**
	 * Reports to LineUtil.onCheckCheat: an empty string when the device passed, and "not agree"
	 * otherwise.
	 */
	public void checkCheat() {
		handler_.post(new Runnable() {
			public void run()
			{
				checkCheat(new LitmusListener() {
					@Override
					public void onComplete(int code, String message) {
						if (code == 0)
							UnityPlayer.UnitySendMessage("LineUtil", "onCheckCheat", "");
						else
							UnityPlayer.UnitySendMessage("LineUtil", "onCheckCheat", "not agree");
					}
				});
			}
		});
	}
	public void checkCheat(LitmusListener _litmusListener) {
		// When a check is already pending, the new listener gets 0 at once. Otherwise the check
		// starts with a rooting check if Litmus is initialized, or with an update whose result
		// (UPDATE_LITMUS_MSG) then triggers the rooting check.
		if (litmusListener != null) {
			_litmusListener.onComplete(0, "");
		}
		else {
			litmusListener = _litmusListener;
			handler_.post(new Runnable() {
                public void run()
                {
					if (isLitmusInitialized_) {
						lineGameSDK_.checkLitmusRooting();
					} else {
						lineGameSDK_.asyncUpdateLitmus();
					}
                }
            });
		}
	}

	/**
	 * Shows a dialog that cannot be cancelled. Its confirm button finishes the activity, waits one
	 * second and kills the process. The pending litmusListener is never answered.
	 */
	private void alertAndExit(final int cheatingMsg) {
		Log.Print("alertAndExit start");

		AlertDialog alertDialog = new AlertDialog.Builder(activity_)
				.setTitle("Notification")
				.setMessage(activity_.getString(cheatingMsg))
				.setCancelable(false)
				.setPositiveButton(R.string.litmus_confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						activity_.finish();
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
						}
						terminateProcess();
					}
				})
				.create();
		// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog pass to the windows behind it.
		alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		alertDialog.show();

		Log.Print("alertAndExit end");
	}

	/**
	 * Shown when rooting is detected. Agreeing logs the mid at level 2 and goes on to the cheating
	 * check, or re-initializes Litmus if it is not initialized. Refusing exits the same way as
	 * alertAndExit.
	 */
	public void showAcceptionGettingLog(final int rootingMsg) {
		Log.Print("showAcceptionGettingLog start");
		AlertDialog.Builder alertDialog_builder = new AlertDialog.Builder(activity_);
		alertDialog_builder.setMessage(rootingMsg).setTitle("Rooting Notification").setCancelable(false).setPositiveButton(R.string.litmus_agree_permit,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				reportLog("rooting", 2, 0, getMid());

				Log.Print( "check again. isLitmusInitialized:"+isLitmusInitialized_);
				if (isLitmusInitialized_) {
					Log.Print( "TODO : CHECK Cheating!! bLitmusInit:"+isLitmusInitialized_);
					lineGameSDK_.checkLitmusCheating();
				} else {
					Log.Print( "RE-INIT AGAIN!! bLitmusInit:"+isLitmusInitialized_);
					lineGameSDK_.syncInitLitmus();
				}
			}
		}).setNegativeButton(R.string.litmus_agree_refuse,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				activity_.finish();
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}
				terminateProcess();
			}
		});
		AlertDialog alert = alertDialog_builder.create();
		alert.show();

		Log.Print("showAcceptionGettingLog end");
	}
	/**
	 * Before FROYO it calls restartPackage, and on later versions killBackgroundProcesses. Any
	 * failure is logged and ignored before the process kills its own pid.
	 */
	public void terminateProcess() {
		Log.Print("terminateProcess");
		try {
			ActivityManager am = (ActivityManager) activity_.getSystemService(Context.ACTIVITY_SERVICE);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				am.restartPackage(activity_.getPackageName());
			} else {
				am.killBackgroundProcesses(activity_.getPackageName());
			}
		} catch(Throwable e) {
			Log.Print("terminateProcess fail.");
		}
		Log.Print("killProcess");
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	/**
	 * Created in onCreate with the no-argument Handler constructor, so it binds to the Looper of
	 * that thread. It drives the Litmus flow: update, then rooting check, then cheating check.
	 */
	class SendMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				/*
				 * Rooting Check Start
				 */
				// Litmus Rooting Detect
				case Constants.LITMUS_ROOTING_MSG:
					// Detection shows the consent dialog. Otherwise the flow goes straight to the
					// cheating check.
					boolean isDetected = msg.getData().getBoolean(Litmus.LITMUS_KEY);

					if (isDetected == true) {
						Log.Print("Rooting : detect!!!");
						//litmus confirm message
						showAcceptionGettingLog(R.string.litmus_agree_message);
					} else { //Litmus Rooting No Detect
						Log.Print("Rooting : TODO : CHECK Cheating!");
						lineGameSDK_.checkLitmusCheating();
					}
					break;
				/*
			 	 * Cheating Check Start
			 	 */
				// Litmus Cheating Check
				case Constants.LITMUS_CHEATING_MSG:
					// A non-null bundle means cheating was detected, which leads to the exit
					// dialog. Null answers the pending listener with 0.
					Bundle result = msg.getData().getBundle(Litmus.LITMUS_KEY);
					if (result != null) { //Litmus Cheating Detect
						//litmus error message
						alertAndExit(R.string.litmus_detected_cheating);
					} else { //Litmus Cheating No Detect
						Log.Print("Your device is clean to login!");
						if (litmusListener != null) {
							litmusListener.onComplete(0, "");
							litmusListener = null;
						}
					}
					break;
				/*
				 * Cheating Check End
				 */
				// Litmus update result
				case Constants.UPDATE_LITMUS_MSG:
					// If arg1 is 1 or 2, Litmus is marked initialized and the rooting check runs.
					// If it is 0, the update is retried after one second, up to three times.
					// Example: four 0 results in a row give three retries, and the fourth answers
					// 1. Any other value leads to the exit dialog.
					if(msg.arg1 == 2 || msg.arg1 == 1) {  //업데이트 성공(2) or 다운로드 성공(1)
						isLitmusInitialized_ = true;

						lineGameSDK_.checkLitmusRooting();
					} else if (msg.arg1 == 0) {  //업데이트 실패
						if (retryLitmusUpdateCnt < 3) {
							retryLitmusUpdateCnt++;
							TimerTask retryTimerTask = new TimerTask() {
								@Override
								public void run() {
									// Each Timer serves one retry; cancelling it ends its thread after this task.
									retryTimer.cancel();
									lineGameSDK_.asyncUpdateLitmus();
								}
							};

							// Each retry gets its own Timer.
							retryTimer = new Timer();
							retryTimer.schedule(retryTimerTask, 1000);
						} else{
							isLitmusInitialized_ = false;
							if (litmusListener != null) {
								litmusListener.onComplete(1, "retry");
								litmusListener = null;
							}
						}
					} else {  //Error
						alertAndExit(R.string.litmus_detected_cheating);
					}
					break;
			}
		}
	}

	/**
	 * Posted to the handler so that the SDK call runs there. A null message is sent as "", and the
	 * location comes from Constants.country.
	 */
	public void reportLog(final String category, final int level, final int code, final String message) {
		handler_.post(new Runnable() {
			public void run() {
				lineGameSDK_.reportNeloLogWithLevel(level, category, String.valueOf(code), message == null ? "" : message, getLocation());
				Log.Error(category, message);
			}
		});
	}
	/**
	 * The same as the four-argument form with the level fixed at 3.
	 */
	public void reportLog(final String category, final int code, final String message) {
		handler_.post(new Runnable() {
			public void run() {
				lineGameSDK_.reportNeloLogWithLevel(3, category, String.valueOf(code), message == null ? "" : message, getLocation());
				Log.Error(category, message);
			}
		});
	}

	private ChannelGWConfigureListener channelGWConfigureListener = new ChannelGWConfigureListener() {

		@Override
		public void onGetMyProfileAsyncComplete(int status, String statusMessage, Profile myProfile) {
			Log.Print("[onGetProfileAsyncComplete] status : " + status + ", statusMessage:" + statusMessage);

			if (status == 0) {
				JSONObject obj = new JSONObject();

				try{
					obj.put("user_id", myProfile.mid);
					obj.put("profile_image_url", appendSmallSize(myProfile.pictureUrl));
					obj.put("nickname", myProfile.displayName);
					obj.put("hashed_talk_user_id", myProfile.mid);
				}
				catch(Exception e) {
					Log.Print("onGetMyProfileAsyncComplete error");
				}

                if (Constants.lineNoticePhase == LineNoticePhase.SANDBOX) {
					Util.saveLog("profile.json", obj.toString());
				}
				if (isTitleFriend_) {

					Log.Print("TitleMain onLocalUserComplete!");
					UnityPlayer.UnitySendMessage("TitleMain", "onLocalUserComplete", obj.toString());
				} else {
					Log.Print("AndroidManager onLocalUserComplete!");
					UnityPlayer.UnitySendMessage("AndroidManager", "onLocalUserComplete", obj.toString());
					// isTitleFriend_ is false here, so this starts the update flow, whose results
					// go to AndroidManager.
					friends(isTitleFriend_);
				}

			} else {
				String msg = statusMessage == null ? "" : statusMessage;
				if (isTitleFriend_)
					UnityPlayer.UnitySendMessage("TitleMain", "onLocalUserError", msg);
				else
					UnityPlayer.UnitySendMessage("AndroidManager", "onLocalUserError", msg);
				Log.Error("onLocalUserError", msg);
				reportLog("profile", 3, status, statusMessage);
			}

		}

		@Override
		public void onGetSameChannelFriendsListAsyncComplete(int status, String statusMessage, Users friendsList) {
			if (status == 0) {
				Iterator<User> it = friendsList.userList.iterator();
				while(it.hasNext()) {
					User user = it.next();
					sameChannelUsers_.put(user.mid, user);
					tempSameChannelMids_.add(user.mid);
				}
				if (friendsList.total > friendOffset_ - 1 + FRIEND_DISPLAY_MAX) {

					friendOffset_ += FRIEND_DISPLAY_MAX;
					lineGameSDK_.getSameChannelFriendsList(friendOffset_, FRIEND_DISPLAY_MAX);
				} else {
					// Publishes the finished mid set and starts a fresh collector for the next
					// pass.
					sameChannelMids_ = tempSameChannelMids_;
					tempSameChannelMids_ = new HashSet<String>();

					if (isMyFriendsCompleted_) {
						friendOffset_ = 1;
						lineGameSDK_.getMyFriendsList(friendOffset_, FRIEND_DISPLAY_MAX);
					} else {
						onFriendSuccess();
					}
				}
			} else {
				onFriendError(status, statusMessage);
			}
		}

		@Override
		public void onGetFriendsListAsyncComplete(int status, String statusMessage,
												  Users friendsList) {
			if (status == 0) {
				Iterator<User> it = friendsList.userList.iterator();
				while(it.hasNext()) {
					User user = it.next();

					if (!sameChannelMids_.contains(user.mid))
						users_.put(user.mid, user);
				}
				if (friendsList.total > friendOffset_ - 1 + FRIEND_DISPLAY_MAX) {

					friendOffset_ += FRIEND_DISPLAY_MAX;
					lineGameSDK_.getMyFriendsList(friendOffset_, FRIEND_DISPLAY_MAX);
				} else {
					// The flag is set after onFriendSuccess has already sent and cleared the data.
					onFriendSuccess();
					isMyFriendsCompleted_ = true;
				}
			} else {
				onFriendError(status, statusMessage);
			}
		}

		@Override
		public void onSendMessageAsyncComplete(int status, String statusMessage, String postEventResult) {
			JSONObject obj = new JSONObject();
			try{
				obj.put("status", status);
			}catch(Exception e) {
				Log.Error(e.getMessage());
			}

			UnityPlayer.UnitySendMessage("AndroidManager", "onSendKakaoMessage", obj.toString());
			if(status != 0) {
				reportLog("sendmessage", status, statusMessage);
			}
		}

	};

	/**
	 * A null or empty URL is returned as it is.
	 */
	String appendSmallSize(String profileImage) {
		if (profileImage == null || profileImage.length() == 0)
			return profileImage;
		// A URL without "?" gets "/small" appended. Example: "p/abc" becomes "p/abc/small". A URL
		// with "?" gets "&size=small" appended.
		if (profileImage.lastIndexOf("?") == -1) {
			profileImage += "/small";
		} else {
			profileImage += "&size=small";
		}

		return profileImage;
	}
}
