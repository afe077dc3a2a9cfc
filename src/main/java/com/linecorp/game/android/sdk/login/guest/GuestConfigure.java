/*
 * Wraps GuestLoginCore for guest sign-in. Each constructor calls createInstance with a fixed
 * server address, timeout and the given log level, then keeps the instance that getInstance
 * returns. login() returns nothing, so the outcome has to arrive through the
 * GuestLoginAuthListener, supplied either to the constructor or later via
 * setGuestLoginAuthListener. parseLineAuthInfo copies a GuestAuth into an AuthInfo, and logout
 * clears the core's stored data.
 */
package com.linecorp.game.android.sdk.login.guest;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.authadapter.android.domain.AuthInfo;
import com.linecorp.game.guestlogin.android.core.GuestLoginAuthListener;
import com.linecorp.game.guestlogin.android.core.GuestLoginCore;
import com.linecorp.game.guestlogin.android.domain.GuestAuth;

public class GuestConfigure {

    private GuestLoginCore guestLoginCore;
    public static final String TAG = GuestConfigure.class.getName();

    /**
     * Registers the listener straight after creation, so it is in place before any login() call.
     */
    public GuestConfigure(final Context context, final String logLevel,
                          final GuestLoginAuthListener guestLoginAuthListener) {
        GuestLoginCore.createInstance(context, "LGTM", Constants.KEYGEN_SERVER_ADDRESS,
                Constants.guestSdkTimeOut, logLevel);

        guestLoginCore = GuestLoginCore.getInstance();
        guestLoginCore.setGuestLoginAuthListenerInstance(guestLoginAuthListener);
    }

    /**
     * Leaves the listener unset; call setGuestLoginAuthListener before login() if the outcome is
     * needed.
     */
    public GuestConfigure(final Context context, final String logLevel) {
        GuestLoginCore.createInstance(context, "LGTM", Constants.KEYGEN_SERVER_ADDRESS,
                Constants.guestSdkTimeOut, logLevel);

        guestLoginCore = GuestLoginCore.getInstance();
    }

    /**
     * A null core makes this do nothing, with no log.
     */
    public void setGuestLoginAuthListener(final GuestLoginAuthListener guestLoginAuthListener) {
        if (guestLoginCore != null)
            guestLoginCore.setGuestLoginAuthListenerInstance(guestLoginAuthListener);
    }

    /**
     * Copies only mid, access token, refresh token and expiry date; orgAuth must be non-null
     * because its getters are called directly.
     */
    public static AuthInfo parseLineAuthInfo(final GuestAuth orgAuth) {
        AuthInfo retInfo = new AuthInfo();
        retInfo.setMid(orgAuth.getMid());
        retInfo.setAccessToken(orgAuth.getAccessToken());
        retInfo.setRefreshToken(orgAuth.getRefreshToken());
        retInfo.setExpiresDate(orgAuth.getExpiresDate());
        return retInfo;
    }

    /**
     * Nothing is returned, so the login result can only come back through the registered listener.
     */
    public void login() {
        Log.d(TAG, "[login] start");
        guestLoginCore.executeGuestLoginAuth();
        Log.d(TAG, "[login] end");
    }

    /**
     * Returns the boolean from resetStoredData unchanged, with logs before and after.
     */
    public boolean logout() {
        Log.d(TAG, "[logout] start");
        boolean ret = guestLoginCore.resetStoredData();
        Log.d(TAG, "[logout] end");
        return ret;
    }
}
