/*
 * Builds purchase requests for a payment gateway, reserves a purchase on a server, and finds the
 * device's network address. getBasicPurchaseInfo fills in the user, product and gateway, sets a
 * locale from Constants.lang and Constants.country, and marks the item consumable. reservePurchase
 * copies the caller's purchaseInfo.apiParam entries into form parameters, adding the locale's
 * country, the app id and this device's IPv4 address from getIPAddress. It then posts them through
 * one shared static HttpManager and maps the JSON reply onto an Order with Gson.
 */
package com.linecorp.game.android.sdk.billing;

import android.util.Log;

import com.google.gson.Gson;
import com.linecorp.game.android.sdk.billing.domain.Order;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.util.http.HttpManager;
import com.linecorp.game.android.sdk.util.http.HttpManagerImpl;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.naver.common.android.billing.PG;
import jp.naver.common.android.billing.PurchaseInfo;

import org.apache.http.conn.util.InetAddressUtils;

public class PurchaseSetting {
	
	/**
	 * Log tag taken from the fully qualified class name, so it changes if the class is moved or
	 * renamed.
	 */
	public static final String TAG = PurchaseSetting.class.getName();
	/**
	 * One HTTP client, created when the class loads and shared by every reservePurchase call.
	 */
	private static HttpManager httpManager = new HttpManagerImpl();

	/**
	 * The locale comes from Constants.lang and Constants.country, not the device default, which is
	 * only logged for comparison; apiParam is left for the caller to fill.
	 */
	public static PurchaseInfo getBasicPurchaseInfo(PG pg, String userHash, String productId) {
		PurchaseInfo purchaseInfo = new PurchaseInfo();
		purchaseInfo.userHash = userHash;
		purchaseInfo.productId = productId;
		purchaseInfo.pg = pg;
		
		Log.i(TAG, "check languageCode:" + Constants.lang + ", countryCode:" + Constants.country);
		Log.i(TAG, "check default locale:" + Locale.getDefault().toString());
		
		// e.g. lang "ja" and country "JP" give a locale whose toString is "ja_JP" and whose
		// getCountry is "JP", which reservePurchase later sends as the location.
		purchaseInfo.locale = new Locale(Constants.lang, Constants.country);
		
		Log.i(TAG, "set locale:" + purchaseInfo.locale.toString());
		
		// there are two types of item: -consumable(boolean consumable = true) , unconsumable(boolean consumable = false)
		purchaseInfo.consumable = true;
		
		return purchaseInfo;
	}
	
	/**
	 * purchaseInfo.apiParam and purchaseInfo.locale must be non-null, because they are read before
	 * the try block and an exception there reaches the caller. A key absent from apiParam is sent
	 * with a null value.
	 */
	public static Order reservePurchase(String gameToken, String ReservationUrl, PurchaseInfo purchaseInfo) {
		Map<String, String> params = new HashMap<String, String>();

		// set purchase info on parameter
		// convert purchasinfo to http post format
		params.put(Constants.INAPP_PRODUCT_ID_KEY, purchaseInfo.apiParam.get(Constants.INAPP_PRODUCT_ID_KEY));
		params.put(Constants.INAPP_CURRENCY_KEY, purchaseInfo.apiParam.get(Constants.INAPP_CURRENCY_KEY));
		params.put(Constants.INAPP_PRICE_KEY, purchaseInfo.apiParam.get(Constants.INAPP_PRICE_KEY));		
		params.put(Constants.INAPP_APP_STORE_CODE_KEY, purchaseInfo.apiParam.get(Constants.INAPP_APP_STORE_CODE_KEY));
		params.put(Constants.INAPP_SHOP_ORDER_ID_KEY, purchaseInfo.apiParam.get(Constants.INAPP_SHOP_ORDER_ID_KEY));
		params.put(Constants.INAPP_CPID_KEY, purchaseInfo.apiParam.get(Constants.INAPP_CPID_KEY));
		params.put(Constants.keyLocation, purchaseInfo.locale.getCountry());
		
		params.put(Constants.keyAppId, Constants.strAppID);
		
		
		// Only an IPv4 address is requested; an empty string is sent when none is found.
		params.put(Constants.keyRemoteIp, getIPAddress(true));
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put(Constants.HTTP_CONTENT_TYPE_KEY, Constants.HTTP_CONTENT_TYPE_BILLING_VALUE);
		headers.put(Constants.HTTP_LGAPP_GAME_TOKEN_KEY, gameToken);

		
		Gson gson = new Gson();
		HttpReqParams reqParams = new HttpReqParams();
		reqParams.setHeaders(headers);
		reqParams.setParams(params);
		Order paymentResult = null;

		// Any exception from the call or from JSON parsing yields an empty Order instead of
		// propagating, so callers always get an Order and must inspect its fields to tell failure
		// apart.
		try {
			HttpResData resData = httpManager.httpCallWithPOST(ReservationUrl,
					"", reqParams);
			Log.d(TAG, "[resData] resData : " + resData.getResBody());

			paymentResult = new Order();
			if (resData != null) {
				paymentResult = gson.fromJson(resData.getResBody(),
						Order.class);
			}

		} catch (Exception e) {
			Log.e(TAG, "[SetDataThread] e : " + e.getMessage());
			paymentResult = new Order();
		}

		return paymentResult;
	}	
	
	/**
	 * Returns the first non-loopback address of the requested family, in the order the platform
	 * lists interfaces and addresses, uppercased; "" when nothing matches or enumeration throws.
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			List<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface ni : nilist) {
				List<InetAddress> ialist = Collections.list(ni.getInetAddresses());
				for (InetAddress address : ialist) {
					if (!address.isLoopbackAddress()) {
						// Uppercasing changes only IPv6 hex letters and zone names, e.g.
						// "fe80::1%wlan0" becomes "FE80::1%WLAN0"; IPv4 text is unchanged.
						String sAddr = address.getHostAddress().toUpperCase(Locale.ENGLISH);
						Log.d(TAG, "[getIPAddress] sAddr : " + sAddr);
						boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
						if (useIPv4) {
							if (isIPv4) {
								return sAddr;
							}
						} else {
							if (!isIPv4) {
								// e.g. "FE80::1%WLAN0" is returned as "FE80::1".
								int delim = sAddr.indexOf('%'); // drop IPv6 zone suffix
								return delim < 0 ? sAddr : sAddr.substring(0, delim);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			// fall back to an empty address
		}
		
		return "";
	}	
}
