/*
 * Application subclass whose onCreate initialises LineSdkContextManager with this application
 * instance before any activity starts.
 */
package com.linecorp.game.android.sdk;

import android.app.Application;
import android.util.Log;

import jp.line.android.sdk.LineSdkContextManager;

public class LineSdkSampleApplication extends Application {

	public static final String TAG = LineSdkSampleApplication.class.getName(); 

	@Override
	public void onCreate() {
		super.onCreate();
		
		Log.d(TAG, "[LineSdkTestApplication.onCreate]");
		LineSdkContextManager.initialize(this);
	}
}
