package com.linecorp.game.android.sdk.login;

/**
 * LINE Game SDK Interface for clients
 * @pdguide Callback for login/logout result
 */
public interface LoginConfigureListener {
	/**
	 * Callback for login/logout result
	 * @param isLine => who is doing Login/Logout
	 * @param isLogin => request Login or not 
	 * @pdguide Callback for login/logout result
	 */
	void onLoginAsyncComplete(int status, String statusMessage, boolean isLine, boolean isLogin, String encryptVerifyInfo);
}
