/*
 * Registers a device's identity (device id, mid, language, country and notify service) with a push
 * server through ServerCommunicator, and remembers it once the server accepts it.
 * registerClientInfo first compares the input with the last accepted values, which are kept in
 * private SharedPreferences with each field encrypted by AES128, and returns early when all four
 * match. Otherwise it parks the values in the pending pushAdapterDeviceInfo field, sends them as a
 * JSON body, and the result listener writes them to preferences only on a successful reply. The
 * pending field is guarded by the static syncLock, so that lock is shared by every instance.
 */
package com.linecorp.game.pushadapter.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.linecorp.game.pushadapter.android.constant.PushAdapterConstants;
import com.linecorp.game.pushadapter.android.http.domain.HttpReqParams;
import com.linecorp.game.pushadapter.android.http.domain.HttpResData;
import com.linecorp.game.pushadapter.android.http.domain.ReqRegisterBody;
import com.linecorp.game.pushadapter.android.http.domain.ResRegisterBody;
import com.linecorp.game.pushadapter.android.service.ServerCommunicator;
import com.linecorp.game.pushadapter.android.util.AES128;

import java.util.HashMap;
import java.util.Map;

public class PushAdapterCore {

	private static final String TAG = PushAdapterCore.class.getName();
	private static final String PREF_PUSH_ADAPTER_CORE = "PushAdapterCore_Prefs";
	/**
	 * A static lock object, so every PushAdapterCore instance takes the same monitor even though
	 * each has its own pending device info.
	 */
	private static final Object syncLock = new Object[0];

	private ServerCommunicator serverCommunicator = null;
	private SharedPreferences prefsPushAdapter;
	private PushAdapterDeviceInfo pushAdapterDeviceInfo = null;
	/**
	 * HTML escaping is off, so characters such as < > & = are written as-is in the request JSON
	 * rather than as unicode escapes.
	 */
	private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	/**
	 * Uses ServerCommunicator's no-argument constructor; the server address can be supplied later
	 * through setServerInfo.
	 */
	public PushAdapterCore(Context context, String debugLevel) {
		prefsPushAdapter = context.getSharedPreferences(PREF_PUSH_ADAPTER_CORE, Context.MODE_PRIVATE);
		setDebugLevel(debugLevel);

		if (serverCommunicator == null) {
			serverCommunicator = new ServerCommunicator();
		}
	}

	public PushAdapterCore(Context context, String serverUrl, int connectionTimeout, String debugLevel) {
		prefsPushAdapter = context.getSharedPreferences(PREF_PUSH_ADAPTER_CORE, Context.MODE_PRIVATE);
		setDebugLevel(debugLevel);

		if (serverCommunicator == null) {
			serverCommunicator = new ServerCommunicator(serverUrl, connectionTimeout);
		}
	}

	/**
	 * Matches the level case-insensitively: HIGH sets DEBUG, MIDDLE sets INFO and LOW sets ERROR
	 * on the adapter's own Log. NONE, null or any other string leaves that level unchanged.
	 */
	private void setDebugLevel(String debugLevel) {
		Log.i(TAG, "Set Debug Level: " + debugLevel);

		if ("HIGH".equalsIgnoreCase(debugLevel)) {
			com.linecorp.game.pushadapter.android.util.Log.setLoggingLevel(android.util.Log.DEBUG);
		} else if("MIDDLE".equalsIgnoreCase(debugLevel)) {
			com.linecorp.game.pushadapter.android.util.Log.setLoggingLevel(android.util.Log.INFO);
		} else if ("LOW".equalsIgnoreCase(debugLevel)) {
			com.linecorp.game.pushadapter.android.util.Log.setLoggingLevel(android.util.Log.ERROR);
		} else if ("NONE".equalsIgnoreCase(debugLevel)) {
			Log.i(TAG, "DON'T DISPLAY DEBUG LOG. debugLevel: " + debugLevel);
		}

		com.linecorp.game.pushadapter.android.util.Log.d(TAG, " version:" + PushAdapterConstants.getVersion());
	}

	/**
	 * Forwards the new address and timeout to the existing communicator; both constructors create
	 * one, so the null branch only logs.
	 */
	public void setServerInfo(String serverUrl, int connectionTimeout) {
		if (serverCommunicator != null) {
			com.linecorp.game.pushadapter.android.util.Log.d(TAG, " serverUrl:" + serverUrl + ", connectionTimeout:" + connectionTimeout);
			serverCommunicator.setServerInfo(serverUrl, connectionTimeout);
		} else {
			com.linecorp.game.pushadapter.android.util.Log.d(TAG, "serverCommunicator is null");
		}
	}

	/**
	 * txid is sent as the request-id header and passed back to the listener. The call returns
	 * silently when txid, appId, mid or deviceID is null, while notiType, LangCode and CountryCode
	 * may be null.
	 */
	public void registerClientInfo(final String txid, String appId, String mid, String deviceID, String notiType, String LangCode, String CountryCode) {
		com.linecorp.game.pushadapter.android.util.Log.d(TAG, "txid:" + txid + ", appId:" + appId + ", mid:" + mid + ", deviceId:" + deviceID);

		if(txid == null || appId == null || mid == null || deviceID == null) return;

		// We have already stored the deviceInfo
		if (isDeviceInfoDuplicated(deviceID, mid, LangCode, CountryCode)) {
			com.linecorp.game.pushadapter.android.util.Log.d(TAG, "[registerClientInfo] isDeviceIdDuplicated is true");
			return;
		}

		String valuePushNotiType_Default = "gcm";
		// Falls back to "gcm" when notiType is null or empty, so "" sends "gcm" and "fcm" is sent
		// as given.
		if (null != notiType && 0 < notiType.length()) {
			valuePushNotiType_Default = notiType;

			com.linecorp.game.pushadapter.android.util.Log.d(TAG, "notiType:" + valuePushNotiType_Default +
					", countryCode:" + CountryCode + ", languageCode:" + LangCode);
		} else {
			com.linecorp.game.pushadapter.android.util.Log.d(TAG, "input notiType:" + notiType + "(" + valuePushNotiType_Default +
					"), countryCode:" + CountryCode + ", languageCode:" + LangCode);
		}

		boolean isHttps = true;

		HttpReqParams req = new HttpReqParams();
		ReqRegisterBody reqRegisterBody = new ReqRegisterBody();
		reqRegisterBody.setAppId(appId);
		reqRegisterBody.setMid(mid);
		reqRegisterBody.setDeviceId(deviceID);
		reqRegisterBody.setCountryCd(CountryCode);
		reqRegisterBody.setLangCd(LangCode);
		reqRegisterBody.setNotifySvc(valuePushNotiType_Default);
		// If this device is registered successfully, then store deviceId, MID to shared preference
		temporaryStoreDeviceInfo(reqRegisterBody);
		com.linecorp.game.pushadapter.android.util.Log.d(TAG, "registerClientInfo data :" + gson.toJson(reqRegisterBody));
		req.setEntity(gson.toJson(reqRegisterBody));

		Map<String, String> header = new HashMap<String, String>();
		header.put(PushAdapterConstants.HTTP_CONTENT_TYPE_KEY, PushAdapterConstants.HTTP_CONTENT_TYPE_VALUE);
		header.put(PushAdapterConstants.HTTP_LGAPP_REQUEST_ID_KEY, txid);
		req.setHeaders(header);

		// Only a 200 status with a non-null body whose parsed isSuccess is true persists the
		// values. Every other outcome is only logged: nothing is retried and the pending values
		// stay in the field.
		this.serverCommunicator.registerPushServer(isHttps, txid, req, new ServerCommunicator.Listener() {
			@Override
			public void onResultServer(String txid, HttpResData httpResData, int Code, Exception e) {
				com.linecorp.game.pushadapter.android.util.Log.d(TAG, "txid:" + txid + ", code:" + Code + ", e:" + e);

				if (PushAdapterConstants.HTTP_OK == Code) {
					if (null == httpResData) {
						com.linecorp.game.pushadapter.android.util.Log.e(TAG, "HTTP_OK[0], but received httpResData is :" + httpResData);
					} else {
						com.linecorp.game.pushadapter.android.util.Log.d(TAG, "received body:" + httpResData.getResBody());
						if (null == httpResData.getResBody()) {
							com.linecorp.game.pushadapter.android.util.Log.e(TAG, "HTTP_OK, but received httpResData.getResBody() is :" + httpResData.getResBody());
						} else {
							// The body is parsed into ResRegisterBody, and the success flag inside
							// the JSON decides the outcome rather than the HTTP status alone.
							ResRegisterBody resBody = gson.fromJson(httpResData.getResBody(), ResRegisterBody.class);
							if (resBody.isSuccess()) {
								com.linecorp.game.pushadapter.android.util.Log.d(TAG, "registerPushServer is successed. txid:"+txid);
								// Writes this request's values to preferences, not those of a later call
								// still pending, and clears the pending ones.
								synchronized (syncLock) {
									// syncLock is reentrant, so these calls can take it again
									// while it is already held here. Reloading from the captured
									// reqRegisterBody makes storeDeviceInfo write this request's
									// values.
									PushAdapterCore.this.temporaryStoreDeviceInfo(reqRegisterBody);
									PushAdapterCore.this.storeDeviceInfo();
								}
							} else {
								com.linecorp.game.pushadapter.android.util.Log.e(TAG, "PushServer server error. resBody.data:" + resBody.getData().toString());
							}
						}
					}

					// Ends handling of a 200 reply, whatever its body held, so the non-200 logging
					// below runs only for other codes.
					return;
				}

				if (null != httpResData) {
					com.linecorp.game.pushadapter.android.util.Log.d(TAG, "HTTP_NOT_OK[1], received httpResData.body:" + httpResData.getResBody());
					if (null != e) {
						com.linecorp.game.pushadapter.android.util.Log.e(TAG, "HTTP_NOT_OK[1], received e:" + e.toString());
					}
				} else {
					if(null != e) {
						com.linecorp.game.pushadapter.android.util.Log.d(TAG, "HTTP_NOT_OK[2], received httpResData.body is null. Code:"+Code +", e:" + e.toString());
					} else {
						com.linecorp.game.pushadapter.android.util.Log.d(TAG, "HTTP_NOT_OK[2], received httpResData.body is null. Code:"+Code);
					}
				}
			}
		});

		com.linecorp.game.pushadapter.android.util.Log.d(TAG, "is finished.");

		return;
	}
    
	/**
	 * Returns true only when every stored field is non-empty and all four equal the input exactly,
	 * case included. For example, stored language "en" against input "EN" gives false, and the
	 * device registers again.
	 */
	private boolean isDeviceInfoDuplicated(String inDeviceId, String inMid, String inLanguageCode, String inCountryCode) {
		com.linecorp.game.pushadapter.android.util.Log.d(TAG, "is called.");

		boolean result = false;

		PushAdapterDeviceInfo prevDeviceInfo = getDeviceInfoFromSharedPreference();

		// TextUtils.isEmpty treats null as empty, so having nothing stored, or a failed decryption
		// that left fields unset, counts as no match.
		if (TextUtils.isEmpty(prevDeviceInfo.getDeviceId()) 
				|| TextUtils.isEmpty(prevDeviceInfo.getMid())
				|| TextUtils.isEmpty(prevDeviceInfo.getLangCd())
				|| TextUtils.isEmpty(prevDeviceInfo.getCountryCd())
				) {
			com.linecorp.game.pushadapter.android.util.Log.d(TAG, "The previous stored deviceInfo might have empty field.");
		} else {

			com.linecorp.game.pushadapter.android.util.Log.d(TAG, "previous deviceInfo:" + prevDeviceInfo.toString() +
					", inputDeviceId:" + inDeviceId + ", inMid:" + inMid + ", inLanguageCode:" +
					inLanguageCode + ", inCountryCode:" + inCountryCode);

			// A null input language or country never equals a stored non-empty value, so such
			// calls are never skipped as duplicates.
			if (prevDeviceInfo.getDeviceId().equals(inDeviceId) 
					&& prevDeviceInfo.getMid().equals(inMid) 
					&& prevDeviceInfo.getLangCd().equals(inLanguageCode)
					&& prevDeviceInfo.getCountryCd().equals(inCountryCode)
					) {
				com.linecorp.game.pushadapter.android.util.Log.d(TAG, "inputDeviceInfo is the duplicated with the previous deviceInfo.");
				result = true;
			} 
		}

		com.linecorp.game.pushadapter.android.util.Log.d(TAG, "is finished.");

		return result;
	}

	/**
	 * Copies the four identity fields into the shared pending object, creating it if
	 * storeDeviceInfo cleared it; the notify service is not kept.
	 */
	private void temporaryStoreDeviceInfo(ReqRegisterBody reqRegisterBody) {
		com.linecorp.game.pushadapter.android.util.Log.d(TAG, "is called.");

		synchronized (syncLock) {
			if (null == pushAdapterDeviceInfo) {
				pushAdapterDeviceInfo = new PushAdapterDeviceInfo();
			}
			pushAdapterDeviceInfo.setDeviceId(reqRegisterBody.getDeviceId());
			pushAdapterDeviceInfo.setMid(reqRegisterBody.getMid());
			pushAdapterDeviceInfo.setLangCd(reqRegisterBody.getLangCd());
			pushAdapterDeviceInfo.setCountryCd(reqRegisterBody.getCountryCd());

			com.linecorp.game.pushadapter.android.util.Log.d(TAG, "pushAdapterDeviceInfo is setted: " + pushAdapterDeviceInfo.toString());

		}

		com.linecorp.game.pushadapter.android.util.Log.d(TAG, "is finished.");

		return;
	}

	/**
	 * Writes the pending values to preferences and then clears them, so the next registration
	 * starts with a fresh pending object.
	 */
	private void storeDeviceInfo(){
		com.linecorp.game.pushadapter.android.util.Log.d(TAG, "is called.");

		synchronized (syncLock) {
			setDeviceInfoToSharedPreference(pushAdapterDeviceInfo);
			com.linecorp.game.pushadapter.android.util.Log.d(TAG, "mDeviceInfo is copied to sharedPreference.");

			pushAdapterDeviceInfo = null;
		}

		com.linecorp.game.pushadapter.android.util.Log.d(TAG, "is finished.");
		return;
	}

	private void setDeviceInfoToSharedPreference(PushAdapterDeviceInfo pushAdapterDeviceInfo) {
		com.linecorp.game.pushadapter.android.util.Log.d(TAG, "is called.");

		// All four values are encrypted before any put, so if any encryption throws, nothing new
		// is put and the previously stored values stay intact.
		SharedPreferences.Editor editor = prefsPushAdapter.edit();

		try {
			// Each field is encrypted with its preference key as the first argument, and the same
			// string is passed to decrypt when it is read back.
			String encDeviceId = AES128.encrypt("deviceId", pushAdapterDeviceInfo.getDeviceId());
			String encMid = AES128.encrypt("MID", pushAdapterDeviceInfo.getMid());
			String encLangCd = AES128.encrypt("languageCd", pushAdapterDeviceInfo.getLangCd());
			String encCountryCd = AES128.encrypt("countryCd", pushAdapterDeviceInfo.getCountryCd());

			com.linecorp.game.pushadapter.android.util.Log.d(TAG, "SET - DeviceInfo:" + pushAdapterDeviceInfo.toString() + ", encDeviceId:"+encDeviceId);


			editor.putString("deviceId", encDeviceId);
			editor.putString("MID", encMid);
			editor.putString("languageCd", encLangCd);
			editor.putString("countryCd", encCountryCd);

		} catch (Exception e) {
			com.linecorp.game.pushadapter.android.util.Log.e(TAG, "Could not store deviceInfo. e:"+e.toString());
		}

		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();

		com.linecorp.game.pushadapter.android.util.Log.d(TAG, "is finished.");

		return;
	}

	/**
	 * Returns an object whose fields are set only when all four entries exist and decrypt; a
	 * missing entry reads as "" and leaves every field unset.
	 */
	private PushAdapterDeviceInfo getDeviceInfoFromSharedPreference() {
		com.linecorp.game.pushadapter.android.util.Log.d(TAG, "is called.");

		PushAdapterDeviceInfo retDeviceInfo = new PushAdapterDeviceInfo();

		String encDeviceId = prefsPushAdapter.getString("deviceId", "");
		String encMid = prefsPushAdapter.getString("MID", "");
		String encLanguageCd = prefsPushAdapter.getString("languageCd", "");
		String encCountryCd = prefsPushAdapter.getString("countryCd", "");


		if (   encDeviceId.length() > 0 
				&& encMid.length() > 0 
				&& encLanguageCd.length() > 0
				&& encCountryCd.length() > 0
				) {
			try {
				retDeviceInfo.setDeviceId(AES128.decrypt("deviceId", encDeviceId));
				retDeviceInfo.setMid(AES128.decrypt("MID", encMid));
				retDeviceInfo.setLangCd(AES128.decrypt("languageCd", encLanguageCd));
				retDeviceInfo.setCountryCd(AES128.decrypt("countryCd", encCountryCd));
				
				com.linecorp.game.pushadapter.android.util.Log.d(TAG, "GET - stored DeviceInfo:" + retDeviceInfo.toString());

			} catch (Exception e) {
				e.printStackTrace();
				com.linecorp.game.pushadapter.android.util.Log.e(TAG, "Could not get stored deviceInfo. e:"+e.toString());
				// A decryption failure partway through keeps the fields set before it, e.g. a
				// device id without a mid, which isDeviceInfoDuplicated then treats as no match.
				return retDeviceInfo;
			}
		}

		com.linecorp.game.pushadapter.android.util.Log.d(TAG, "is finished.");

		return retDeviceInfo;
	}
}
