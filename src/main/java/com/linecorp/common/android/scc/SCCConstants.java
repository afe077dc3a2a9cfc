/*
 * Holds the SCC library's version string, answered by getVersion.
 */
package com.linecorp.common.android.scc;

public class SCCConstants {
	private static final String VERSION = "1.0.0";

	public static String getVersion() {
		return VERSION;
	}
}
