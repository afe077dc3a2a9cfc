package com.linecorp.game.android.sdk.login.line;

import android.app.Activity;

import jp.line.android.sdk.login.LineAuthManager;
import jp.line.android.sdk.login.LineLoginFutureListener;

// LINE login through the LINE SDK's auth manager; results go to the listener given here.
public class LineConfigure {
	private final LineAuthManager authManager;
	private final LineLoginFutureListener loginFutureListener;

	public LineConfigure(LineAuthManager authManager, LineLoginFutureListener loginFutureListener) {
		this.authManager = authManager;
		this.loginFutureListener = loginFutureListener;
	}

	public void login(Activity activity) {
		authManager.login(activity, loginFutureListener);
	}

	public void logout() {
		authManager.logout();
	}
}
