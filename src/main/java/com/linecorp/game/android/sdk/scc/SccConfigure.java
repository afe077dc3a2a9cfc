/*
 * Creates an SCC manager from the current login's MID and guest flag, then forwards lifecycle
 * calls to it, each using the stored Context. create or initSCC has to succeed before start, stop,
 * resume or pause, since sccManager stays null until then and those calls would throw a
 * NullPointerException.
 */
package com.linecorp.game.android.sdk.scc;

import android.content.Context;
import android.util.Log;

import com.linecorp.common.android.scc.SCCFactory;
import com.linecorp.common.android.scc.SCCManager;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;

public class SccConfigure {

	public static final String	TAG	= "SccConfigure";

	/** SCC Manger Instance */
	private SCCManager			sccManager	= null;
	private final Context context;
	

	public SccConfigure(Context context) {
		this.context = context;
	}


	/**
	 * @return <code>true</code> if the SCC manager was created.
	 * @deprecated
	 */
	@Deprecated
	public boolean initSCC(AuthAdapterCore core, String scloudLogLevel) {
		boolean retVal = false;

		try {
			// authorization state 2 means a guest login
			Log.d(TAG, "[initSCC] mid:" + core.getMID() + ", isGuest:"
					+ (core.getAuthorizationState() == 2));
			// If the factory throws ClassNotFoundException, the previous manager (null at first)
			// is kept and false is returned.
			sccManager = SCCFactory.createInstance(context, Constants.SCC_SERVER_ADDRESS, "LGTM",
					core.getMID(), (core.getAuthorizationState() == 2) ? true : false, scloudLogLevel);
			retVal = true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return retVal;
	}
	
	/**
	 * Creates the manager the same way as initSCC, but a failure is only printed, so callers have
	 * to check getSccManager for null.
	 */
	public void create(AuthAdapterCore core, String scloudLogLevel) {
		try {
			// authorization state 2 means a guest login
			Log.d(TAG, "[initSCC] mid:" + core.getMID() + ", isGuest:"
					+ (core.getAuthorizationState() == 2));
			sccManager = SCCFactory.createInstance(context, Constants.SCC_SERVER_ADDRESS, "LGTM",
					core.getMID(), (core.getAuthorizationState() == 2) ? true : false, scloudLogLevel);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public SCCManager getSccManager() {
		return sccManager;
	}
	
	public void start() {
		sccManager.start();
	}
	
	/** @deprecated */
	@Deprecated
	public void stop() {
		sccManager.stop();
	}

	public void resume() {
		sccManager.resume(context);		
	}
	
	public void pause() {
		// Pausing maps to the manager's suspend.
		sccManager.suspend(context);		
	}

}
