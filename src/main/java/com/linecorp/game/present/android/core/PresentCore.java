/*
 * Wraps the present server's endpoints and turns each GameApiRequest reply into one call on the
 * listener. createInstance must run before getInstance returns anything but null, and
 * initPresentCore must set the server before any request. A reply counts as a success only when
 * state is 0; only then is its body parsed, and otherwise the listener gets null data. The
 * listener is read when the reply arrives, not when the request is sent, so setting another
 * listener in between redirects the answer. A reply that arrives while no listener is set is
 * dropped.
 */
package com.linecorp.game.present.android.core;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.linecorp.game.android.sdk.util.http.GameApiRequest;
import com.linecorp.game.present.android.domain.PendingCount;
import com.linecorp.game.present.android.domain.PendingList;
import com.linecorp.game.present.android.domain.PresentMeta;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the present server. Requests run off the main thread through HttpManagerImpl; answers
 * reach the listener on the main thread (with no listener they are only logged).
 */
public class PresentCore {
	private static final String TAG = PresentCore.class.getName();
	/**
	 * Gson cannot see generic element types through a plain Class, so this token carries the full
	 * list type used to parse metaData into PresentMeta objects whose data is a string map.
	 */
	private static final Type META = new TypeToken<List<PresentMeta<Map<String, String>>>>(){}.getType();
	/**
	 * Null until createInstance runs; callers still holding an older instance keep using it after
	 * a new one replaces it.
	 */
	private static PresentCore instance = null;

	private final Gson gson = new Gson();
	private PresentCoreListener listener = null;
	/**
	 * Null until initPresentCore; every request passes its current value as the base URL.
	 */
	private String serverUrl = null;

	private PresentCore() {
	}

	/** Every call starts a fresh core (no listener, no server). */
	public static synchronized void createInstance(Context context, String logLevel, String appId, String country, String lang) {
		// context is not kept; every argument is only logged.
		Log.d(TAG, "[createInstance] logLevel:" + logLevel + ", appId:" + appId + ", country:" + country + ", lang:" + lang);
		instance = new PresentCore();
	}

	public static synchronized PresentCore getInstance() {
		return instance;
	}

	public void setPresentCoreListener(PresentCoreListener listener) {
		this.listener = listener;
	}

	/** HttpManagerImpl uses its own fixed timeout, so timeOutSecs is only logged. */
	public void initPresentCore(String url, int timeOutSecs) {
		Log.d(TAG, "[initPresentCore] url:" + url + ", timeOutSecs:" + timeOutSecs);
		// Affects only requests sent after this call, since each send receives the URL value at
		// call time.
		serverUrl = url;
	}

	/** data of the answer is the id of the present the receiver gets. */
	public void sendPresent(final String txId, String gameToken, String presentId, String mid) {
		// Gson serializes this map into the JSON body with the keys presentId and mid.
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("presentId", presentId);
		fields.put("mid", mid);
		GameApiRequest.send(serverUrl, true, "/present/send", txId, gameToken, null, gson.toJson(fields), new GameApiRequest.Reply() {
			@Override
			public void done(long state, String message, JsonObject body) {
				// txId is final so the reply can hand it back, which lets the caller match the
				// answers of overlapping sends.
				if (listener != null)
					listener.onSendPresentListener(state, message, state == 0 ? body.get("data").getAsString() : null, txId);
			}
		});
	}

	public void getPendingCount(String txId, String gameToken) {
		GameApiRequest.send(serverUrl, false, "/present/pending/count", txId, gameToken, null, null, new GameApiRequest.Reply() {
			@Override
			public void done(long state, String message, JsonObject body) {
				if (listener != null)
					listener.onGetPendingCountListener(state, message, state == 0 ? gson.fromJson(body, PendingCount.class) : null);
			}
		});
	}

	public void getPresentMetadata(String txId, String gameToken, String presentId) {
		// presentId travels as the only query parameter.
		GameApiRequest.send(serverUrl, false, "/present/meta", txId, gameToken, Collections.singletonMap("presentId", presentId), null, new GameApiRequest.Reply() {
			@Override
			public void done(long state, String message, JsonObject body) {
				if (listener != null)
					listener.onGetPresentMetaData(state, message,
							state == 0 ? gson.<List<PresentMeta<Map<String, String>>>>fromJson(body.get("metaData"), META) : null);
			}
		});
	}

	/** startIdx counts from 0. */
	public void getPendingList(String txId, String gameToken, int startIdx, int count) {
		// Both numbers go out as decimal text; startIdx 20 with count 10 asks for the third page
		// of ten entries.
		Map<String, String> params = new HashMap<String, String>();
		params.put("startIdx", String.valueOf(startIdx));
		params.put("count", String.valueOf(count));
		GameApiRequest.send(serverUrl, false, "/present/pending", txId, gameToken, params, null, new GameApiRequest.Reply() {
			@Override
			public void done(long state, String message, JsonObject body) {
				if (listener != null)
					listener.onGetPendingList(state, message, state == 0 ? gson.fromJson(body, PendingList.class) : null);
			}
		});
	}

	/** data of the answer is the presentId of the accepted present. */
	public void acceptPresent(final String txId, String gameToken, String receivedPresentId) {
		// The body is {"id": receivedPresentId}, a one-entry map serialized by Gson.
		GameApiRequest.send(serverUrl, true, "/present/accept", txId, gameToken, null, gson.toJson(Collections.singletonMap("id", receivedPresentId)), new GameApiRequest.Reply() {
			@Override
			public void done(long state, String message, JsonObject body) {
				if (listener != null)
					listener.onAcceptPresentListener(state, message, state == 0 ? body.get("data").getAsString() : null, txId);
			}
		});
	}
}
