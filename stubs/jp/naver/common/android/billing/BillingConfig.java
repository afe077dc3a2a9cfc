/*
 * Stand-in for the in-app billing library's configuration: only the debug switch, which turns on the
 * stand-in's logging.
 */
package jp.naver.common.android.billing;

public class BillingConfig {
	public static boolean debug = false;

	public static void setDebug(boolean debug) {
		BillingConfig.debug = debug;
	}
}
