package com.linecorp.common.android.scc.util;

/**
 * android.util.Log's debug output, written only when the log level given to SCCFactory is "HIGH".
 */
public class Log {
	private static boolean debug = false;

	public static void setLogLevel(String logLevel) {
		debug = "HIGH".equalsIgnoreCase(logLevel);
	}

	public static void d(String tag, String msg) {
		if (debug) {
			android.util.Log.d(tag, msg);
		}
	}
}
