/*
 * Sets up NeloLog remote logging for the app and forwards log records to it. initNeloLog reads the
 * app's versionName from the PackageManager and passes it to NeloLog.init, together with the
 * server URL, port and project name from Constants. The other methods keep no state of their own
 * and call NeloLog statics directly. sendNeloLogWithLogLevel turns an int code into one of
 * NeloLog's level methods and can first tag the record with a Stability custom field.
 */
package com.linecorp.game.android.sdk.nelo;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.nhncorp.nelo2.android.NeloLog;

public class NeloLogConfigure {

    public static final String TAG = "NeloConfigure";
    /**
     * Used only by initNeloLog, for the package lookup and for init.
     */
    private final Context mContext;

    public NeloLogConfigure(final Context context) {
        this.mContext = context;
    }

    public boolean initNeloLog() {
        boolean ret = false;
        // Stays empty if the version lookup throws; init still runs with that empty value.
        String appVersion = "";

        try {
            appVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            Log.d(TAG, "[initNeloLog()] appVersion :" + appVersion);
        } catch (Exception e) {
            Log.e(TAG, "[initNeloLog()] fail :" + e.toString());
        }

        // Kept in its own try so that a failed version lookup does not stop init; any exception
        // from init leaves ret false.
        try {
            ret = NeloLog.init(mContext, Constants.NELO_SERVER_URL_BETA, Constants.NELO_SERVER_PORT_BETA, Constants.NELO_PROJECT_NAME, appVersion);
            Log.d(TAG, "[initNeloLog()] init return:" + ret);
        } catch (Exception e) {
            Log.e(TAG, "initNeloLog() Nelo init fail:" + e.toString());
        }

        return ret;
    }

    public void setNeloLogUserID(final String mid) {
        NeloLog.setUserID(mid);
    }

    public void setNeloLogCustomField(String key, String value) {
        NeloLog.putCustomMessage(key, value);
    }

    public void removeNeloLogCustomField(String key) {
        NeloLog.removeCustomMessage(key);
    }

    /**
     * stability and errLocation must be non-null because length() is called on both. An empty
     * errLocation picks the two-argument overload; for example, NELO_LOG_WARN with errLocation ""
     * calls NeloLog.warn(errName, errMsg).
     */
    public void sendNeloLogWithLogLevel(int logLevel, String stability, String errName, String errMsg, String errLocation) {

        // An empty stability skips the put, so a value set by an earlier call is not replaced
        // here.
        if (stability.length() > 0) {
            setNeloLogCustomField("Stability", stability);
        }

        // There is no default branch: a code matching none of the five constants sends nothing,
        // although the Stability field may already have been set above.
        switch (logLevel) {
            case Constants.NELO_LOG_DEBUG:
                if (errLocation.length() > 0) {
                    NeloLog.debug(errName, errMsg, errLocation);
                } else {
                    NeloLog.debug(errName, errMsg);
                }
                break;
            case Constants.NELO_LOG_INFO:
                if (errLocation.length() > 0) {
                    NeloLog.info(errName, errMsg, errLocation);
                } else {
                    NeloLog.info(errName, errMsg);
                }
                break;
            case Constants.NELO_LOG_WARN:
                if (errLocation.length() > 0) {
                    NeloLog.warn(errName, errMsg, errLocation);
                } else {
                    NeloLog.warn(errName, errMsg);
                }
                break;
            case Constants.NELO_LOG_ERROR:
                if (errLocation.length() > 0) {
                    NeloLog.error(errName, errMsg, errLocation);
                } else {
                    NeloLog.error(errName, errMsg);
                }
                break;
            case Constants.NELO_LOG_FATAL:
                if (errLocation.length() > 0) {
                    NeloLog.fatal(errName, errMsg, errLocation);
                } else {
                    NeloLog.fatal(errName, errMsg);
                }
                break;
        }
    }
}
