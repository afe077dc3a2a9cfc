package com.linecorp.game.authadapter.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.linecorp.game.android.sdk.util.http.HttpManagerImpl;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;
import com.linecorp.game.authadapter.android.domain.AuthInfo;
import com.linecorp.game.pushadapter.android.util.AES128;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the current login (state 1 = LINE, 2 = guest, 0 = none) and the last game token in
 * SharedPreferences, so a restarted app resumes it, and verifies the login with the proxy server.
 */
public class AuthAdapterCore {
	private static final String TAG = "AuthAdapterCore";
	private static final String PREFS = "AuthAdapterCore";
	public static final String VERIFY_PATH = "/auth/verify";

	private static AuthAdapterCore instance;

	private Context context;
	private String appId;
	private AuthAdapterCoreListener listener;
	private final Gson gson = new Gson();

	/** Creates the instance once; a later call only points it at the new context and app id. */
	public static synchronized void createInstance(Context context, String appId, String country, String lang, String logLevel) {
		if (instance == null) instance = new AuthAdapterCore();
		instance.context = context.getApplicationContext();
		instance.appId = appId;
	}

	public static AuthAdapterCore getInstance() {
		return instance;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void setAuthAdapterCoreListener(AuthAdapterCoreListener listener) {
		this.listener = listener;
	}

	/** Stores a guest login. */
	public void setAuthInfo(AuthInfo info) {
		store(2, info.getMid(), info.getAccessToken(), info.getRefreshToken(), info.getExpiresDate());
	}

	/** Stores a LINE login. */
	public void setAuthInfo(String mid, String accessToken, String refreshToken, Date expires) {
		store(1, mid, accessToken, refreshToken, expires);
	}

	private void store(int state, String mid, String accessToken, String refreshToken, Date expires) {
		prefs().edit().clear().putInt("state", state).putString("mid", mid).putString("accessToken", accessToken)
				.putString("refreshToken", refreshToken).putLong("expires", expires == null ? 0 : expires.getTime()).commit();
	}

	public void resetStoredAuthInfo() {
		prefs().edit().clear().commit();
	}

	public int getAuthorizationState() { return prefs().getInt("state", 0); }
	public String getMID() { return prefs().getString("mid", null); }
	public String getAccessToken() { return prefs().getString("accessToken", null); }
	public String getGameToken() { return prefs().getString("gameToken", null); }

	/**
	 * {"mid", "accessToken", "loginType"} of the stored login, AES128-encrypted with the app id as
	 * key; "" when nobody is logged in or encryption fails.
	 */
	public String getEncryptVerifyInfo(String appId) {
		int state = getAuthorizationState();
		if (state == 0) return "";
		JsonObject info = new JsonObject();
		info.addProperty("mid", getMID());
		info.addProperty("accessToken", getAccessToken());
		info.addProperty("loginType", state);
		try {
			return AES128.encrypt(appId, info.toString());
		} catch (Exception e) {
			Log.e(TAG, "[getEncryptVerifyInfo] " + e);
			return "";
		}
	}

	private static class VerifyResult {
		String gameToken;
		String message;
	}

	/**
	 * POSTs {"appId", "verifyInfo"} to serverUrl + VERIFY_PATH. The answer goes to the given listener
	 * (or the one set before when null) on the main thread. HttpManagerImpl uses its own fixed
	 * timeout, so connectionTimeout (ms) is not used.
	 */
	public void verify(final String serverUrl, int connectionTimeout, AuthAdapterCoreListener listener) {
		final AuthAdapterCoreListener target = listener != null ? listener : this.listener;
		JsonObject body = new JsonObject();
		body.addProperty("appId", appId);
		body.addProperty("verifyInfo", getEncryptVerifyInfo(appId));
		final HttpReqParams req = new HttpReqParams();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		req.setHeaders(headers);
		req.setEntity(body.toString());
		new Thread(new Runnable() {
			public void run() {
				HttpResData res = new HttpManagerImpl().httpCallWithPOST(serverUrl, VERIFY_PATH, req);
				long state = -1;
				String message = "network unreachable";
				String gameToken = null;
				if (res != null) {
					VerifyResult result = null;
					try {
						result = gson.fromJson(res.getResBody(), VerifyResult.class);
					} catch (Exception e) {
						Log.e(TAG, "[verify] " + e);
					}
					message = result != null && result.message != null ? result.message : res.getResBody();
					gameToken = result != null ? result.gameToken : null;
					state = res.getResCode() == 200 ? (gameToken != null ? 0 : -1) : res.getResCode();
				}
				final long fState = state;
				final String fMessage = message;
				final String fToken = gameToken;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (fState == 0) prefs().edit().putString("gameToken", fToken).commit();
						Log.d(TAG, "[verify] state:" + fState + ", message:" + fMessage);
						if (target != null) target.onAuthAdapterAsyncComplete(fState, fMessage, fToken);
					}
				});
			}
		}).start();
	}
}
