/*
 * Stand-in for the LINE SDK's entry point: initialize(Context) sets up the one LineSdkContext of the
 * process (a second call keeps it), getSdkContext() hands it out afterwards.
 */
package jp.line.android.sdk;

import android.content.Context;

public class LineSdkContextManager {
	private static LineSdkContext sdkContext;

	public static synchronized void initialize(Context context) {
		if (sdkContext == null) {
			sdkContext = new LineSdkContext();
		}
	}

	public static synchronized LineSdkContext getSdkContext() {
		return sdkContext;
	}
}
