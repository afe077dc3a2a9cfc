/*
 * Stand-in for the LINE SDK's auth manager: login hands over to the LINE app, which signs in `account`
 * (null: the user cancels). The result reaches the listener later on the main looper. `signedIn` is who is signed in now; the API client answers for it.
 */
package jp.line.android.sdk.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import jp.line.android.sdk.model.AccessToken;
import jp.line.android.sdk.model.Profile;

public class LineAuthManager {
	public static Profile account;
	public static Profile signedIn;
	private static final long TOKEN_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;

	public void login(Activity activity, final LineLoginFutureListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				LineLoginFuture future;
				if (account == null) {
					future = new LineLoginFuture(LineLoginFutureProgress.CANCELED, null, null);
				} else {
					signedIn = account;
					future = new LineLoginFuture(LineLoginFutureProgress.SUCCESS, new AccessToken(account.mid,
							UUID.randomUUID().toString(), UUID.randomUUID().toString(),
							System.currentTimeMillis() + TOKEN_LIFETIME_MS), null);
				}
				listener.loginComplete(future);
			}
		});
	}

	public void logout() {
		signedIn = null;
	}
}
