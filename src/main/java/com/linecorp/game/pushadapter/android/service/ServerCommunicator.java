/*
 * Posts one push registration to the push server on a new thread per call and reports the outcome
 * through a Listener callback posted to the main looper. The base URL and timeout come from
 * setServerInfo or the constructor and are copied when registerPushServer is called, so later
 * changes affect only later requests. Every outcome is reduced to a code, plus an optional body
 * and exception, with read collecting the response bytes.
 */
package com.linecorp.game.pushadapter.android.service;

import android.os.Handler;
import android.os.Looper;

import com.linecorp.game.pushadapter.android.constant.PushAdapterConstants;
import com.linecorp.game.pushadapter.android.http.domain.HttpReqParams;
import com.linecorp.game.pushadapter.android.http.domain.HttpResData;
import com.linecorp.game.pushadapter.android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Talks to the push server. Requests run on their own thread; the answer reaches the listener on
 * the main thread.
 */
public class ServerCommunicator {

	private static final String TAG = ServerCommunicator.class.getName();
	/**
	 * Ten seconds, used for both connecting and reading when no timeout is given.
	 */
	private static final int DEFAULT_CONNECTION_TIMEOUT = 10000;

	private String serverUrl = null;
	private int connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;

	public interface Listener {
		void onResultServer(String txid, HttpResData httpResData, int Code, Exception e);
	}

	/**
	 * Leaves serverUrl null; setServerInfo must run before registerPushServer, or url.contains
	 * throws and the listener gets ERROR_CLIENT_INTERNAL.
	 */
	public ServerCommunicator() {
	}

	public ServerCommunicator(String serverUrl, int connectionTimeout) {
		setServerInfo(serverUrl, connectionTimeout);
	}

	/** connectionTimeout is in milliseconds and also bounds each read. */
	public void setServerInfo(String serverUrl, int connectionTimeout) {
		this.serverUrl = serverUrl;
		this.connectionTimeout = connectionTimeout;
	}

	/**
	 * POSTs the request's entity with its headers to serverUrl + the "push" path. The server URL's
	 * own scheme is used; isHttps only chooses one for a URL without a scheme. Code is the HTTP
	 * status, or ERROR_NETWORK_UNREACHABLE (no connection), ERROR_RECEIVED_EMPTY_DATA (200 with an
	 * empty body) or ERROR_CLIENT_INTERNAL (anything else).
	 */
	public void registerPushServer(final boolean isHttps, final String txid, final HttpReqParams req, final Listener listener) {
		// Copied before the thread starts so a setServerInfo call during the request cannot change
		// it halfway.
		final String url = serverUrl;
		final int timeout = connectionTimeout;
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpResData resData = null;
				int code;
				Exception error = null;
				try {
					String base = url.contains("://") ? url : (isHttps ? "https://" : "http://") + url;
					String path = PushAdapterConstants.apiPath.get("push");
					URL target = new URL(base.endsWith("/") ? base + path : base + "/" + path);
					Log.d(TAG, "txid:" + txid + ", url:" + target);

					HttpURLConnection conn = (HttpURLConnection) target.openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestMethod("POST");
					if (req.getHeaders() != null) {
						for (Map.Entry<String, String> h : req.getHeaders().entrySet()) {
							conn.setRequestProperty(h.getKey(), h.getValue());
						}
					}
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					// A null entity still sends the POST, with an empty body.
					if (req.getEntity() != null) {
						out.write(req.getEntity().getBytes("UTF-8"));
					}
					out.close();

					code = conn.getResponseCode();
					// Statuses of 400 and up carry their body on the error stream, which can be
					// null; read turns null into an empty string.
					String body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
					conn.disconnect();
					// Only a 200 with no body becomes an error with no HttpResData; any other
					// status, even an error status, comes back with its body text.
					if (code == PushAdapterConstants.HTTP_OK && body.length() == 0) {
						code = PushAdapterConstants.ERROR_RECEIVED_EMPTY_DATA;
					} else {
						resData = new HttpResData();
						resData.setResBody(body);
					}
				} catch (IOException e) {
					code = PushAdapterConstants.ERROR_NETWORK_UNREACHABLE;
					error = e;
				} catch (Exception e) {
					code = PushAdapterConstants.ERROR_CLIENT_INTERNAL;
					error = e;
				}

				// Copied into finals so the posted Runnable can capture them.
				final HttpResData answer = resData;
				final int answerCode = code;
				final Exception answerError = error;
				// The listener runs on the main thread; it must not be null, because it is called
				// without a check.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.onResultServer(txid, answer, answerCode, answerError);
					}
				});
			}
		}).start();
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		// Stops at -1, the end of the stream; the chunk is never empty, so read does not return 0
		// here.
		for (int n; (n = in.read(chunk)) > 0; ) {
			buf.write(chunk, 0, n);
		}
		in.close();
		// Decoding once, after all chunks are joined, keeps a multi-byte UTF-8 character that is
		// split across two chunks intact.
		return new String(buf.toByteArray(), "UTF-8");
	}
}
