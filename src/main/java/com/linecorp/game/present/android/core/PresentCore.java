package com.linecorp.game.present.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.util.http.HttpManagerImpl;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;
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
	private static final Type META = new TypeToken<List<PresentMeta<Map<String, String>>>>(){}.getType();
	private static PresentCore instance = null;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final HttpManagerImpl http = new HttpManagerImpl();
	private final Gson gson = new Gson();
	private PresentCoreListener listener = null;
	private String serverUrl = null;

	private interface Reply {
		void done(long state, String message, JsonObject body);
	}

	private PresentCore() {
	}

	/** Every call starts a fresh core (no listener, no server). */
	public static synchronized void createInstance(Context context, String logLevel, String appId, String country, String lang) {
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
		serverUrl = url;
	}

	/** data of the answer is the id of the present the receiver gets. */
	public void sendPresent(final String txId, String gameToken, String presentId, String mid) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("presentId", presentId);
		fields.put("mid", mid);
		request(true, "/present/send", txId, gameToken, null, gson.toJson(fields), new Reply() {
			@Override
			public void done(long state, String message, JsonObject body) {
				if (listener != null)
					listener.onSendPresentListener(state, message, state == 0 ? body.get("data").getAsString() : null, txId);
			}
		});
	}

	public void getPendingCount(String txId, String gameToken) {
		request(false, "/present/pending/count", txId, gameToken, null, null, new Reply() {
			@Override
			public void done(long state, String message, JsonObject body) {
				if (listener != null)
					listener.onGetPendingCountListener(state, message, state == 0 ? gson.fromJson(body, PendingCount.class) : null);
			}
		});
	}

	public void getPresentMetadata(String txId, String gameToken, String presentId) {
		request(false, "/present/meta", txId, gameToken, Collections.singletonMap("presentId", presentId), null, new Reply() {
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
		Map<String, String> params = new HashMap<String, String>();
		params.put("startIdx", String.valueOf(startIdx));
		params.put("count", String.valueOf(count));
		request(false, "/present/pending", txId, gameToken, params, null, new Reply() {
			@Override
			public void done(long state, String message, JsonObject body) {
				if (listener != null)
					listener.onGetPendingList(state, message, state == 0 ? gson.fromJson(body, PendingList.class) : null);
			}
		});
	}

	/** data of the answer is the presentId of the accepted present. */
	public void acceptPresent(final String txId, String gameToken, String receivedPresentId) {
		request(true, "/present/accept", txId, gameToken, null, gson.toJson(Collections.singletonMap("id", receivedPresentId)), new Reply() {
			@Override
			public void done(long state, String message, JsonObject body) {
				if (listener != null)
					listener.onAcceptPresentListener(state, message, state == 0 ? body.get("data").getAsString() : null, txId);
			}
		});
	}

	/**
	 * Sends one request off the main thread and hands the answer to reply on the main thread: state 0
	 * with the JSON body for a 200 JSON answer, else the HTTP status and the body's message (or the
	 * body), or -1 when the server was unreachable.
	 */
	private void request(final boolean post, final String path, String txId, String gameToken,
			Map<String, String> params, String entity, final Reply reply) {
		final HttpReqParams req = new HttpReqParams();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put(Constants.HTTP_LGAPP_REQUEST_ID_KEY, txId);
		headers.put(Constants.HTTP_LGAPP_GAME_TOKEN_KEY, gameToken);
		if (entity != null)
			headers.put("Content-Type", "application/json");
		req.setHeaders(headers);
		req.setParams(params);
		req.setEntity(entity);
		final String url = serverUrl;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Without a server URL (init not run) nothing is sent and the answer is "unreachable".
				final HttpResData res = url == null ? null
						: post ? http.httpCallWithPOST(url, path, req) : http.httpCallWithGET(url, path, req);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						long state = -1;
						String message = "server unreachable";
						JsonObject body = null;
						if (res != null) {
							try {
								JsonElement json = JsonParser.parseString(res.getResBody());
								body = json.isJsonObject() ? json.getAsJsonObject() : null;
							} catch (JsonParseException e) {
								Log.d(TAG, "not JSON: " + res.getResBody());
							}
							state = res.getResCode() == 200 && body != null ? 0 : res.getResCode();
							message = body != null && body.has("message") ? body.get("message").getAsString() : res.getResBody();
						}
						Log.d(TAG, "[" + path + "] state:" + state + ", message:" + message + (listener == null ? " (no listener)" : ""));
						reply.done(state, message, state == 0 ? body : null);
					}
				});
			}
		}).start();
	}
}
