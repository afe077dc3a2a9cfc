/*
 * Registers the push client through NPushMessaging and sends client details to a push server
 * through PushAdapterCore. Every NPushMessaging call passes the stored context and the same
 * constant 17. initPushAdapterCore builds the PushAdapterCore lazily. setClientInfoToPushServer
 * forwards only after that has happened; otherwise it logs an error and drops the call.
 */
package com.linecorp.game.android.sdk.npush;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.pushadapter.android.core.PushAdapterCore;
import com.nhn.npush.NPushMessaging;

public class NPushConfigure {

    public static final String TAG = NPushConfigure.class.getSimpleName();

    private final Context context;
    private final String logLevel;
    /**
     * Null until initPushAdapterCore runs; it is created at most once per instance.
     */
    private PushAdapterCore pushAdapterCore = null;

    public NPushConfigure(Context context, String logLevel) {
        this.context = context;
        this.logLevel = logLevel;
    }

    /**
     * Returns false when the manifest check fails, and otherwise whatever register returns.
     */
    public boolean registerNPushClient(final String senderID) {
        boolean result = false;

        int errorCode = NPushMessaging.checkManifest(context, 17);
        Log.d(TAG, "[registerNPushClient] errorCode:" + errorCode);
        // register only when the manifest check reports no error
        if (errorCode == 0) {
            result = NPushMessaging.register(context, senderID, 17);
        }
        Log.d(TAG, "[registerNPushClient] result:" + result);

        return result;
    }

    public void unregisterNPushClient() {
        Log.d(TAG, "[unregisterNPushClient] start");
        NPushMessaging.unregister(context, 17);
        Log.d(TAG, "[unregisterNPushClient] end");
    }

    public String getNPushDeviceId() {
        Log.d(TAG, "[getNPushDeviceId] start");
        // Returns the library's value as is; no null or empty check is made here.
        String resultString = NPushMessaging.getDeviceId(context, 17);
        Log.d(TAG, "[getNPushDeviceId] result:"+resultString);
        return resultString;
    }


    /**
     * Later calls are ignored even with a different URL or timeout, so the first values stay in
     * effect for this instance.
     */
    public void initPushAdapterCore(final String pushServerUrl, final int connectionTimeout) {
        if (pushAdapterCore == null) { // first initializing
            pushAdapterCore = new PushAdapterCore(context, pushServerUrl, connectionTimeout, logLevel);
        } else {
            Log.d(TAG, "pushAdapterCore is already created");
        }
    }

    /**
     * Requires initPushAdapterCore first; before that, all arguments are discarded after an error
     * log.
     */
    public void setClientInfoToPushServer(final String txid, final String appId, final String mid,
                                             final String deviceId, final String notiType, final String languageCode,
                                             final String countryCode) {
        if (pushAdapterCore == null) {
            Log.e(TAG, "pushAdapterCore is null");
        } else {
            pushAdapterCore.registerClientInfo(txid, appId, mid, deviceId, notiType, languageCode, countryCode);
        }
    }
}
