/*
 * Stand-in for the remote log collector's client. Nothing is sent: each record (level, name, message,
 * location, user id, custom fields) goes to android.util.Log and is kept in `records`, so the example
 * and the tests read what would have been reported.
 */
package com.nhncorp.nelo2.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NeloLog {
	private static final String TAG = "NeloLog";

	/** What init was given. */
	public static String projectName;
	public static String userId;
	public static final Map<String, String> customMessages = new LinkedHashMap<String, String>();
	/** Every record, as "LEVEL name=.. message=.. location=.. userId=.. custom={..}". */
	public static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

	public static boolean init(Context context, String host, int port, String projectName, String appVersion) {
		NeloLog.projectName = projectName;
		Log.i(TAG, "init " + projectName + " " + appVersion + " -> " + host + ":" + port);
		return true;
	}

	public static void setUserID(String id) { userId = id; }

	public static void putCustomMessage(String key, String value) { customMessages.put(key, value); }

	public static void removeCustomMessage(String key) { customMessages.remove(key); }

	public static void debug(String errName, String errMsg) { record(Log.DEBUG, "DEBUG", errName, errMsg, null); }
	public static void debug(String errName, String errMsg, String errLocation) { record(Log.DEBUG, "DEBUG", errName, errMsg, errLocation); }
	public static void info(String errName, String errMsg) { record(Log.INFO, "INFO", errName, errMsg, null); }
	public static void info(String errName, String errMsg, String errLocation) { record(Log.INFO, "INFO", errName, errMsg, errLocation); }
	public static void warn(String errName, String errMsg) { record(Log.WARN, "WARN", errName, errMsg, null); }
	public static void warn(String errName, String errMsg, String errLocation) { record(Log.WARN, "WARN", errName, errMsg, errLocation); }
	public static void error(String errName, String errMsg) { record(Log.ERROR, "ERROR", errName, errMsg, null); }
	public static void error(String errName, String errMsg, String errLocation) { record(Log.ERROR, "ERROR", errName, errMsg, errLocation); }
	public static void fatal(String errName, String errMsg) { record(Log.ERROR, "FATAL", errName, errMsg, null); }
	public static void fatal(String errName, String errMsg, String errLocation) { record(Log.ERROR, "FATAL", errName, errMsg, errLocation); }

	private static void record(int priority, String level, String name, String message, String location) {
		String line = level + " name=" + name + " message=" + message + " location=" + location
				+ " userId=" + userId + " custom=" + customMessages;
		Log.println(priority, TAG, line);
		records.add(line);
	}
}
