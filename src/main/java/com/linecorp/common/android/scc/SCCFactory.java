package com.linecorp.common.android.scc;

import android.content.Context;

import com.linecorp.common.android.scc.util.Log;

public class SCCFactory {

	/**
	 * Builds a manager for one user's sessions on the SCC server at serverUrl (scheme and host, no
	 * trailing slash). logLevel "HIGH" turns on the debug log.
	 */
	public static SCCManager createInstance(Context context, String serverUrl, String appId, String mid, boolean isGuest,
			String logLevel) throws ClassNotFoundException {
		Log.setLogLevel(logLevel);
		return new SCCManager(context, serverUrl, appId, mid, isGuest);
	}
}
