package com.linecorp.game.android.sdk.util.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to a game API server (ranking, present) with the request id and game token headers.
 */
public class GameApiRequest {
	private static final String TAG = "GameApiRequest";

	public interface Reply {
		void done(long state, String message, JsonObject body);
	}

	/**
	 * Sends the request off the main thread and hands the answer to reply on the main thread: state 0
	 * with the JSON body for a 200 JSON answer, else the HTTP status and the body's message (or the
	 * body), or -1 when the server was unreachable.
	 */
	public static void send(final String url, final boolean post, final String path, String txId, String gameToken,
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
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Without a server URL (init not run) nothing is sent and the answer is "unreachable".
				HttpManager http = new HttpManagerImpl();
				final HttpResData res = url == null ? null
						: post ? http.httpCallWithPOST(url, path, req) : http.httpCallWithGET(url, path, req);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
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
						Log.d(TAG, "[" + path + "] state:" + state + ", message:" + message);
						reply.done(state, message, state == 0 ? body : null);
					}
				});
			}
		}).start();
	}
}
