/*
 * Holds the login state for a game session and routes login and logout requests either to a LINE
 * login handler or to a guest login handler. The constructor creates the shared AuthAdapterCore,
 * and initializeLogin must run next, because it builds both handlers and wires their async
 * callbacks. login and logout read the stored authorization state to choose a handler. Each
 * outcome is reported through LoginConfigureListener.onLoginAsyncComplete as a status, a message,
 * whether LINE was used, whether it was a login, and encrypted verify info that is filled in only
 * on successful logins.
 */
package com.linecorp.game.android.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.login.guest.GuestConfigure;
import com.linecorp.game.android.sdk.login.line.LineConfigure;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.authadapter.android.core.AuthAdapterCoreListener;
import com.linecorp.game.guestlogin.android.core.GuestLoginAuthListener;
import com.linecorp.game.guestlogin.android.domain.GuestAuth;

import java.util.Date;

import jp.line.android.sdk.LineSdkContext;
import jp.line.android.sdk.login.LineLoginFuture;
import jp.line.android.sdk.login.LineLoginFutureListener;

// LINE Login Interface

public class LoginConfigure {
	// Publics
	public static final String TAG = "LoginConfigure";
	
	// Privates
	private GuestConfigure guestConfigure;
	/**
	 * Both handlers stay null until initializeLogin runs, so any login or logout call made before
	 * it has nothing to delegate to.
	 */
	private LineConfigure lineConfigure;
	/**
	 * Owns the stored auth info and the authorization state that login, logout and lineLogin
	 * branch on.
	 */
	private AuthAdapterCore authAdapterCore;
	
	private final Context context;
	private final LineSdkContext lineSdkContext;
	
	/**
	 * Receives every login and logout result. The four-argument constructor sets it; otherwise it
	 * must be supplied through the setter before a result arrives.
	 */
	private LoginConfigureListener loginConfigureListener;
	
	private final String logLevel;
	/**
	 * Makes initializeLogin run its setup at most once per instance.
	 */
	private boolean isInitializedLogin = false;
	
	/**
	 * Both constructors create the auth core right away, so getAuthAdapterCore works even before
	 * initializeLogin.
	 */
	public LoginConfigure(Context context, LineSdkContext lineSdkContext, String logLevel) {
		this.context = context;
		this.lineSdkContext = lineSdkContext;
		this.logLevel = logLevel;
		initAuthAdapterCore(logLevel);
	}
	public LoginConfigure(Context context, LineSdkContext lineSdkContext, String logLevel, LoginConfigureListener loginConfigureListener) {
		this.context = context;
		this.lineSdkContext = lineSdkContext;
		this.logLevel = logLevel;
		this.loginConfigureListener = loginConfigureListener;
		initAuthAdapterCore(logLevel);
	}
	public void setLoginConfigureListener (LoginConfigureListener loginConfigureListener) {
		this.loginConfigureListener = loginConfigureListener;
	}
	
	/**
	 * Guest setup runs before LINE setup, and both anonymous callbacks capture the same core.
	 * Later calls do nothing once the flag is set.
	 */
	public void initializeLogin() {
		if (isInitializedLogin==false) {
			Log.i(TAG, "[initializeLogin] isInitialized:" + isInitializedLogin);
			initGuestLogin(this.authAdapterCore);
			initLineSDK(this.authAdapterCore);
			isInitializedLogin = true;
			Log.i(TAG, "[initializeLogin] end");
		}
	}
	
	private void initAuthAdapterCore(String logLevel) {
		Log.i(TAG,  "[initAuthAdapterCore] start");
		// The core is created through a static factory and then read back with getInstance, so
		// this field refers to the shared instance rather than a private copy.
		AuthAdapterCore.createInstance(context, "LGTM", Constants.country, Constants.lang, logLevel);
		this.authAdapterCore = AuthAdapterCore.getInstance();
		Log.i(TAG,  "[initAuthAdapterCore] end");
	}
	
	private void initGuestLogin(final AuthAdapterCore authAdapterCore) {
		this.guestConfigure = new GuestConfigure(context, logLevel, new GuestLoginAuthListener() {
				@Override
				public void onAuthAsyncComplete(int state, String statusMessage, GuestAuth authInfo) {
					Log.d(TAG, "[GuestLoginAuthListener] onAuthAsyncComplete - state:" + state + ", statusMessage:" + statusMessage + ", authInfo:" + authInfo );
					// A nonzero state is a failure. It is reported as status -1 with isLine false,
					// isLogin true and empty verify info.
					if(state != 0) { // Failed
						loginConfigureListener.onLoginAsyncComplete(-1, "Guest Login Fail." + statusMessage, false, true, "");
					} else {  // Success
						Log.d(TAG, "[GuestLoginAuthListener] Login Success -state:" + state);
						// Auth info is stored first so that getMID and getEncryptVerifyInfo on the
						// next line already reflect the new guest session.
						authAdapterCore.setAuthInfo(GuestConfigure.parseLineAuthInfo(authInfo)); // Store authInfo
						loginConfigureListener.onLoginAsyncComplete(0, "Guest Login Success. mid:" + authAdapterCore.getMID(), false, true, authAdapterCore.getEncryptVerifyInfo("LGTM"));
					}
				}
		});
	}
	
	private void initLineSDK(final AuthAdapterCore authAdapterCore) {
		this.lineConfigure = new LineConfigure(
				lineSdkContext.getAuthManager(),
				new LineLoginFutureListener() {
					@Override
					public void loginComplete(LineLoginFuture future) {
						// The future's progress maps to a status: SUCCESS gives 0 with verify
						// info, CANCELED gives -11, and any other progress gives -1 with the
						// cause's message.
						switch (future.getProgress()) {
							case SUCCESS: 
								Log.d(TAG, "[LoginListener] onSuccess - future:" + future.toString());
								// The expire value goes to new Date(long), so it is read as
								// milliseconds since the epoch.
								authAdapterCore.setAuthInfo(future.getAccessToken().mid, future.getAccessToken().accessToken, future.getAccessToken().refreshToken, new Date(future.getAccessToken().expire));
								loginConfigureListener.onLoginAsyncComplete(0, "Line Login Success. mid:" + authAdapterCore.getMID(), true, true, authAdapterCore.getEncryptVerifyInfo("LGTM"));
								break;
							case CANCELED:
								Log.d(TAG, "[LoginListener] onCancel");
								loginConfigureListener.onLoginAsyncComplete(-11, "Line Login cancel.", true, true, "");
								break;
							default:
								Log.d(TAG, "[LoginListener] onFail - e : " + future.getCause().toString());
								String errorMessage = future.getCause().getMessage();
								loginConfigureListener.onLoginAsyncComplete(-1, "Line Login fail. errorMessage" + errorMessage, true, true, "");
						}
					}
				});
	}
	
	/**
	 * Try to Login from stored token
	 */
	public void login() {
		Log.i(TAG, "[login()] is called");
		
		// State 1 resumes through the LINE handler and state 2 through the guest handler. Any
		// other state starts nothing and sends no callback.
		int authState = authAdapterCore.getAuthorizationState();
		switch(authState) {
			case 1: {
				Log.i(TAG, "[login()] LINE Login is called");
				// The stored Context must be an Activity here, or this cast throws
				// ClassCastException.
				lineConfigure.login((Activity)context);
				break;
			}
			case 2: {
				Log.i(TAG, "[login()] Already Guest Login");
				guestConfigure.login();
				break;
			}
			default: {
				Log.i(TAG, "[login()] You should show WelcomeView!");
				break;
			}
		}
		Log.i(TAG, "[login()] is ended");
	}
	
	public void logout() {
		// Only state 2 reports a result here. State 1 calls the LINE logout without a callback,
		// and other states skip straight to the reset below.
		int lastLoginState = authAdapterCore.getAuthorizationState();
		switch(lastLoginState) {
			case 1:
				Log.i(TAG,  "[logout()] LINE logout.");
				lineConfigure.logout();
				break;
				
			case 2:
				Log.i(TAG,  "[logout()] Guest logout");
				if(guestConfigure.logout()) {
					loginConfigureListener.onLoginAsyncComplete(0, "Guest Logout success.", false, false, "");
				} else {
					loginConfigureListener.onLoginAsyncComplete(-1, "Guest Logout fail.", false, false, "");
				}
				break;
		}
		// The reset runs for every state, including one with no active session.
		authAdapterCore.resetStoredAuthInfo(); // Reset Stored Auth Info
	}
	
	public void lineLogin() {
		// When already logged in as guest, try Guest Logout first
		if (authAdapterCore.getAuthorizationState() == 2) {
			guestLogout();
		}
		Log.i(TAG, "[lineLogin()] LINE Login is called");
		lineConfigure.login((Activity)context);
	}
	public void guestLogin() {
		Log.i(TAG, "[guestLogin()] Guest Login");
		guestConfigure.login();
	}
	public void lineLogout() {
		Log.i(TAG, "[lineLogout()] Line Logout");
		lineConfigure.logout();
		// Success is reported as soon as lineConfigure.logout returns, with isLine true and
		// isLogin false.
		loginConfigureListener.onLoginAsyncComplete(0, "Line Logout success.", true, false, "");
		authAdapterCore.resetStoredAuthInfo(); // Reset Stored Auth Info
	}
	public void guestLogout() {
		Log.i(TAG, "[guestLogin()] Guest Logout");
		if(guestConfigure.logout()) {
			loginConfigureListener.onLoginAsyncComplete(0, "Guest Logout success.", false, false, "");
		} else {
			loginConfigureListener.onLoginAsyncComplete(-1, "Guest Logout fail.", false, false, "");
		}
		authAdapterCore.resetStoredAuthInfo(); // Reset Stored Auth Info
	}
	/**
	 * Should Show Welcome View
	 */
	@Deprecated
	public boolean isNeedShowWelcomeView() {
		Log.i(TAG, "[isNeedShowWelcomeView()] is called");
		boolean ret = false;
		int authState = authAdapterCore.getAuthorizationState();
		// Only state 0 returns true; 1, 2 or any other value returns false.
		if(authState == 0) { ret = true; }
		Log.i(TAG,  "[isNeedShowWelcomeView()] ret:" + ret);
		return ret;
	}
	/**
	 * Get State of Logined or Not_Logined
	 */
	public int getLoginState() {
		Log.i(TAG, "[getLoginState()] is called");
		int state = authAdapterCore.getAuthorizationState();
		Log.i(TAG, "[getLoginState()] state:" + state);
		return state;
	}
	/**
	 * Get encrypted verify info
	 */
	public String getEncryptedInfo() {
		// Uses the same key as the success callbacks, so it returns the same kind of verify info
		// they deliver.
		return authAdapterCore.getEncryptVerifyInfo("LGTM");
	}
	/**
	 * Get AuthAdapterCore instance
	 */
	public AuthAdapterCore getAuthAdapterCore() {
		return this.authAdapterCore;
	}
	/**
	 * Set AuthAdapterCoreListener
	 */
	public void setAuthAdapterCoreListener(AuthAdapterCoreListener listener) {
		this.authAdapterCore.setAuthAdapterCoreListener(listener);
	}
}
