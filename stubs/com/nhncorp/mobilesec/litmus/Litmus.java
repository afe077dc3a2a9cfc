/*
 * Stand-in for the device security check library (not the library): the device's state is held in
 * the public static fields below, which the example and the tests set. By default the device is
 * clean and an update succeeds. Calls answer at once; the caller delivers them asynchronously.
 */
package com.nhncorp.mobilesec.litmus;

import android.content.Context;
import android.os.Bundle;

public class Litmus {
	/** Bundle key of a check's result. */
	public static final String LITMUS_KEY = "litmus";

	/** Outcome codes of update. */
	public static final int UPDATE_FAILED = 0;
	public static final int DOWNLOAD_SUCCESS = 1;
	public static final int UPDATE_SUCCESS = 2;

	/** Whether the device is rooted. */
	public static boolean rooted = false;
	/** The cheating tool found on the device, or null when none is. */
	public static String cheatingFound = null;
	/** What update answers: UPDATE_SUCCESS, DOWNLOAD_SUCCESS, UPDATE_FAILED or any other error code. */
	public static int updateResult = UPDATE_SUCCESS;

	/** Loads the detection patterns; 0 = ready. */
	public static int init(Context context) {
		return 0;
	}

	/** Fetches new detection patterns and answers an outcome code. */
	public static int update(Context context) {
		return updateResult;
	}

	public static boolean detectRooting(Context context) {
		return rooted;
	}

	/** null when the device is clean, else a Bundle naming what was found under "found". */
	public static Bundle detectCheating(Context context) {
		if (cheatingFound == null) {
			return null;
		}
		Bundle found = new Bundle();
		found.putString("found", cheatingFound);
		return found;
	}
}
