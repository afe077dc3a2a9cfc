/*
 * Wraps PresentCore for gift operations: sending, accepting, the pending count and list, and
 * present metadata. Each constructor creates the core with the log level, a fixed tag, and country
 * and language from Constants, then keeps the instance from getInstance. initialize has to run
 * once, with the server URL and timeout, before any request method. Each request checks
 * isInitialized; if it is false, the request logs an error and returns without calling the core.
 * The methods return nothing, and the PresentCoreListener is the only route this class sets up for
 * results.
 */
package com.linecorp.game.android.sdk.present;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.present.android.core.PresentCore;
import com.linecorp.game.present.android.core.PresentCoreListener;

public class PresentConfigure {

    public static final String TAG = PresentConfigure.class.getName();

    private PresentCore presentCore = null;
    /**
     * Set once by initialize and never reset, so a second initialize with another URL is ignored.
     */
    private boolean isInitialized = false;

    public PresentConfigure(final Context context, final String logLevel) {
        PresentCore.createInstance(context,
                                   logLevel,
                                   "STRESSTEST",
                                   Constants.country,
                                   Constants.lang);
        presentCore = PresentCore.getInstance();
    }

    /**
     * Sets the listener straight after creation, so it is in place before the first request.
     */
    public PresentConfigure(final Context context, final String logLevel, final PresentCoreListener listener) {
        PresentCore.createInstance(context,
                                   logLevel,
                                   "STRESSTEST",
                                   Constants.country,
                                   Constants.lang);
        presentCore = PresentCore.getInstance();

        presentCore.setPresentCoreListener(listener);
    }

    /**
     * A null core only logs; the listener is not kept for later.
     */
    public void setPresentCoreListener(final PresentCoreListener listener) {
        if (presentCore != null)
            presentCore.setPresentCoreListener(listener);
        else
            Log.d(TAG, "presentCore is not created!");
    }

    public void initialize(final String url, final int timeOutSecs) {
        // A missing core and an earlier call both lead to the same debug log, which prints only
        // the flag.
        if (presentCore != null && !isInitialized) {
            presentCore.initPresentCore(url, timeOutSecs);
            isInitialized = true;
        } else
            Log.d(TAG, "presentCore isInitialized:" + isInitialized);
    }

    public void sendPresent(final String txId, final String gameToken, final String presentId,
                            final String mid) {
        // Relies on isInitialized alone; when it is true, presentCore was non-null at the time
        // initialize ran.
        if (!isInitialized)
            Log.e(TAG, "presentCore isInitialized:" + isInitialized);
        else
            presentCore.sendPresent(txId, gameToken,  presentId, mid);
    }

    public void getPendingCount(final String txId, final String gameToken) {
        if (!isInitialized)
            Log.e(TAG, "presentCore isInitialized:" + isInitialized);
        else
            presentCore.getPendingCount(txId,  gameToken);
    }

    public void getPresentMetaData(final String txId, final String gameToken, final String presentId) {
        if (!isInitialized)
            Log.e(TAG, "presentCore isInitialized:" + isInitialized);
        else
            presentCore.getPresentMetadata(txId,  gameToken, presentId);
    }

    /**
     * startIdx and count are passed on unchecked, so paging limits are left to PresentCore.
     */
    public void getPendingList(final String txId, final String gameToken, final int startIdx,
                               final int count) {
        if (!isInitialized)
            Log.e(TAG, "presentCore isInitialized:" + isInitialized);
        else
            presentCore.getPendingList(txId,  gameToken, startIdx, count);
    }

    public void acceptPresent(final String txId, final String gameToken, final String receivedPresentId) {
        if (!isInitialized)
            Log.e(TAG, "presentCore isInitialized:" + isInitialized);
        else
            presentCore.acceptPresent(txId,  gameToken, receivedPresentId);
    }
}
