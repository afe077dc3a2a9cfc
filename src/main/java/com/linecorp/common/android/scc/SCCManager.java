package com.linecorp.common.android.scc;

import android.content.Context;

import com.linecorp.common.android.scc.impl.SCCServerCommunicater;
import com.linecorp.common.android.scc.util.Log;
import com.linecorp.common.android.scc.util.SCCDeviceInfos;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Reports one app session to the SCC server: start opens it ("/new/"), suspend reports a pause
 * ("/run/"), resume reports the return to the foreground ("/hb/<appId>") and stop ends it ("/tm/").
 * Each request carries the session as URL-encoded JSON in "q" and the SCC user agent as its
 * User-Agent header.
 */
public class SCCManager {

	private static final String TAG = SCCManager.class.getName();

	private final Context context;
	private final String appId;
	private final String mid;
	private final boolean isGuest;
	private final SCCServerCommunicater communicater;
	private String sessionId = null;

	private final SCCServerCommunicater.Listener listener = new SCCServerCommunicater.Listener() {
		@Override
		public void onResultServer(InputStream stream, int code, Exception e) {
			Log.d(TAG, "code:" + code + ", e:" + e);
		}
	};

	SCCManager(Context context, String serverUrl, String appId, String mid, boolean isGuest) {
		this.context = context;
		this.appId = appId;
		this.mid = mid;
		this.isGuest = isGuest;
		this.communicater = new SCCServerCommunicater(serverUrl);
	}

	/** Opens a new session. */
	public void start() {
		sessionId = UUID.randomUUID().toString();
		communicater.send2A(params(context), headers(context), listener);
	}

	public void resume(Context context) {
		communicater.send2R(params(context), appId, headers(context), listener);
	}

	public void suspend(Context context) {
		communicater.send2P(params(context), headers(context), listener);
	}

	/** Ends the session. */
	public void stop() {
		communicater.send2D(params(context), headers(context), listener);
		sessionId = null;
	}

	private Map<String, String> headers(Context context) {
		Map<String, String> prop = new HashMap<String, String>();
		prop.put("User-Agent", SCCDeviceInfos.getUserAgent(context));
		return prop;
	}

	private String params(Context context) {
		try {
			JSONObject q = new JSONObject();
			q.put("sessionId", sessionId);
			q.put("appId", appId);
			q.put("mid", mid);
			q.put("guest", isGuest);
			q.put("appVer", SCCDeviceInfos.getApplicationVersion(context));
			q.put("country", SCCDeviceInfos.getCountryCode(context));
			q.put("lang", SCCDeviceInfos.getLanguage());
			q.put("utcOffset", SCCDeviceInfos.getOffsetStringLocalTimeFromUTC());
			q.put("time", System.currentTimeMillis());
			return URLEncoder.encode(q.toString(), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
