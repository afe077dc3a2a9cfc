package com.cynovia.sr;

/**
 * The game's log over android.util.Log. Print is written only while enabled; errors always are.
 */
public class Log {
	private static final String TAG = "cLineManager";
	private static boolean enable_ = false;

	public static void SetEnable(boolean enable) {
		enable_ = enable;
	}

	public static void Print(String msg) {
		if (enable_)
			android.util.Log.d(TAG, msg);
	}

	public static void Error(String tag, String msg) {
		android.util.Log.e(tag, msg == null ? "null" : msg);
	}

	public static void Error(String msg) {
		Error(TAG, msg);
	}
}
