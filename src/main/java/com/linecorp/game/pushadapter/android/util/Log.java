package com.linecorp.game.pushadapter.android.util;

/**
 * android.util.Log behind a level switch: only messages at or above the set level are written.
 */
public class Log {
	private static int loggingLevel = android.util.Log.ERROR;

	/** One of android.util.Log's levels (DEBUG, INFO, ERROR...). */
	public static void setLoggingLevel(int level) {
		loggingLevel = level;
	}

	public static void d(String tag, String msg) {
		if (loggingLevel <= android.util.Log.DEBUG) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (loggingLevel <= android.util.Log.ERROR) {
			android.util.Log.e(tag, msg);
		}
	}
}
