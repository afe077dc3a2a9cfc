/*
 * Stand-in for the push messaging client library (not the library): it holds no connection to a push
 * service. register gives the app a device id once and keeps it in SharedPreferences, as the
 * device's push registration would; unregister forgets it.
 */
package com.nhn.npush;

import android.content.Context;

import java.util.UUID;

public class NPushMessaging {
	private static final String PREFS = "NPushMessaging";
	private static final String KEY_DEVICE_ID = "deviceId";

	/** 0: the manifest declares what the push service needs. */
	public static int checkManifest(Context context, int serviceType) {
		return 0;
	}

	/** Creates the device id on the first call; later calls keep it. */
	public static boolean register(Context context, String senderId, int serviceType) {
		if (getDeviceId(context, serviceType) == null) {
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putString(KEY_DEVICE_ID, UUID.randomUUID().toString()).commit();
		}
		return true;
	}

	public static void unregister(Context context, int serviceType) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_DEVICE_ID).commit();
	}

	/** The device id, or null before register. */
	public static String getDeviceId(Context context, int serviceType) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_DEVICE_ID, null);
	}
}
