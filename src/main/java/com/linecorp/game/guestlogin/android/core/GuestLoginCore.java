/*
 * Fetches a guest login from the keygen server and caches it in its own SharedPreferences file,
 * separate from AuthAdapterCore's. getInstance returns null until createInstance has run. The
 * network call runs on a new thread. Every result, cached or new, goes through answer to the main
 * thread.
 */
package com.linecorp.game.guestlogin.android.core;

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
import com.linecorp.game.guestlogin.android.domain.GuestAuth;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Gets a guest login from the keygen server once and keeps it in SharedPreferences; later logins
 * reuse it until resetStoredData.
 */
public class GuestLoginCore {
	private static final String TAG = "GuestLoginCore";
	private static final String PREFS = "GuestLoginCore";
	public static final String KEYGEN_PATH = "/keygen/guest";

	private static GuestLoginCore instance;

	private Context context;
	private String appId;
	private String serverUrl;
	private GuestLoginAuthListener listener;
	private final Gson gson = new Gson();

	/**
	 * Creates the instance once; a later call only points it at the new context, app id and
	 * server. HttpManagerImpl uses its own fixed timeout, so timeout is not used.
	 */
	public static synchronized void createInstance(Context context, String appId, String serverUrl, int timeout, String logLevel) {
		if (instance == null) instance = new GuestLoginCore();
		// Keeps the application context rather than the caller's, so the long-lived singleton does
		// not hold an activity.
		instance.context = context.getApplicationContext();
		instance.appId = appId;
		instance.serverUrl = serverUrl;
	}

	public static GuestLoginCore getInstance() {
		return instance;
	}

	public void setGuestLoginAuthListenerInstance(GuestLoginAuthListener listener) {
		this.listener = listener;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Gson fills these fields from the keygen answer by name; absent keys leave the strings null
	 * and expires 0.
	 */
	private static class KeygenResult {
		String mid;
		String accessToken;
		String refreshToken;
		long expires;
		String message;
	}

	/** Answers the stored guest login, else POSTs {"appId"} to serverUrl + KEYGEN_PATH and stores the new one. */
	public void executeGuestLoginAuth() {
		final SharedPreferences prefs = prefs();
		// A stored mid marks a cached login, answered without any request.
		if (prefs.getString("mid", null) != null) {
			answer(0, "stored guest login", new GuestAuth(prefs.getString("mid", null), prefs.getString("accessToken", null),
					prefs.getString("refreshToken", null), new Date(prefs.getLong("expires", 0))));
			return;
		}
		JsonObject body = new JsonObject();
		body.addProperty("appId", appId);
		final HttpReqParams req = new HttpReqParams();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		req.setHeaders(headers);
		req.setEntity(body.toString());
		// Copied to a final local so the thread uses the server set at this moment, even if
		// createInstance changes it later.
		final String url = serverUrl;
		new Thread(new Runnable() {
			public void run() {
				HttpResData res = new HttpManagerImpl().httpCallWithPOST(url, KEYGEN_PATH, req);
				if (res == null) {
					answer(-1, "network unreachable", null);
					return;
				}
				KeygenResult result = null;
				try {
					// A body that is not JSON makes Gson throw; result stays null and the check
					// below treats it as a failure.
					result = gson.fromJson(res.getResBody(), KeygenResult.class);
				} catch (Exception e) {
					Log.e(TAG, "[executeGuestLoginAuth] " + e);
				}
				// For example, status 200 with no mid answers state -1, and status 500 answers
				// state 500, each with the server's message or else the raw body.
				if (res.getResCode() != 200 || result == null || result.mid == null) {
					answer(res.getResCode() != 200 ? res.getResCode() : -1,
							result != null && result.message != null ? result.message : res.getResBody(), null);
					return;
				}
				// Only a 200 answer with a mid is cached, so after a failure the next call asks
				// the server again.
				prefs.edit().putString("mid", result.mid).putString("accessToken", result.accessToken)
						.putString("refreshToken", result.refreshToken).putLong("expires", result.expires).commit();
				answer(0, "new guest login", new GuestAuth(result.mid, result.accessToken, result.refreshToken, new Date(result.expires)));
			}
		}).start();
	}

	private void answer(final int state, final String message, final GuestAuth auth) {
		// Reads the listener when answer is called, so a listener set before the post runs misses
		// this result.
		final GuestLoginAuthListener target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Log.d(TAG, "[executeGuestLoginAuth] state:" + state + ", message:" + message);
				if (target != null) target.onAuthAsyncComplete(state, message, auth);
			}
		});
	}

	/** Forgets the stored guest login; true when that was saved. */
	public boolean resetStoredData() {
		// Clears the whole file, so the next executeGuestLoginAuth requests a new login.
		return prefs().edit().clear().commit();
	}
}
