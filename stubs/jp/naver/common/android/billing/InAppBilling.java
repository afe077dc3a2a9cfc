/*
 * Stand-in for the in-app billing library's entry point. It never takes a payment: purchaseItem
 * runs the shop handler registered under the key (the app's reservation, off the main thread), then
 * reports the result on the main looper. The result is unpaid unless a test sets paid itself.
 */
package jp.naver.common.android.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class InAppBilling {
	static final String TAG = "InAppBilling";

	/** Whether the store answers "paid". Only a test may set it; the default is unpaid. */
	public static volatile boolean paid = false;
	/** The last purchase asked for and the reservation its shop handler answered. */
	public static volatile ReservationResult lastReservation;

	private static final Map<String, BillingShopApiHandler> shops = new HashMap<String, BillingShopApiHandler>();
	private static Context context;
	private static String failLogUrl;

	public static void initBilling(Context context) {
		InAppBilling.context = context;
	}

	public static void onDestroyContext() {
		context = null;
	}

	public static void setFailLog(Context context, String url) {
		failLogUrl = url;
	}

	public static void setShopServer(String shopKey, BillingShopApiHandler handler) {
		synchronized (shops) {
			shops.put(shopKey, handler);
		}
	}

	public static void purchaseItem(Activity activity, final BillingListener listener, final String shopKey,
			final PurchaseInfo purchaseInfo) {
		lastReservation = null;
		final BillingShopApiHandler handler;
		synchronized (shops) {
			handler = shops.get(shopKey);
		}
		if (context == null || handler == null) {
			report(listener, new BillingResult(false, context == null ? "billing is not initialized"
					: "no shop server for " + shopKey, null));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				BillingResult result;
				try {
					ReservationResult reservation = handler.reservePurchase(purchaseInfo);
					lastReservation = reservation;
					if (reservation == null || reservation.status != 0) {
						result = new BillingResult(false, "reservation failed", reservation);
					} else {
						result = new BillingResult(paid, paid ? "paid" : "not paid", reservation);
					}
				} catch (RuntimeException e) {
					result = new BillingResult(false, "reservation failed: " + e, null);
				}
				report(listener, result);
			}
		}).start();
	}

	private static void report(final BillingListener listener, final BillingResult result) {
		if (BillingConfig.debug) {
			Log.d(TAG, "purchase result:" + result + ", fail log url:" + failLogUrl);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPurchaseResult(result);
			}
		});
	}
}
