/*
 * Stand-in for the in-app billing library's Google store plugin. There is no store here: setup
 * always succeeds (answered on the main looper) and activity results are only logged.
 */
package jp.naver.common.android.billing.google;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import jp.naver.common.android.billing.PG;
import jp.naver.common.android.billing.google.iab3.IabHelper;
import jp.naver.common.android.billing.google.iab3.IabResult;

public class BillingManagerGooglePlugin {
	static final String TAG = "BillingManagerGooglePlugin";

	/** Registers the plugin, so that PG.GOOGLE.getPlugin() returns it. */
	public static void create() {
		PG.GOOGLE.plugin = new BillingManagerGooglePlugin();
	}

	public void setupIAB(Context context, final IabHelper.OnIabSetupFinishedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
			}
		});
	}

	public void disposeIab() {
		Log.d(TAG, "disposeIab");
	}

	/** Answers whether the result belongs to a purchase. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "handleActivityResult requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
		return requestCode == GoogleConfig.requestCodePurchase;
	}
}
