/*
 * Stand-in for the in-app billing library's payment gateways. A gateway's plugin is there once the
 * plugin registered itself (BillingManagerGooglePlugin.create()).
 */
package jp.naver.common.android.billing;

public enum PG {
	GOOGLE;

	/** Set by the plugin's create(). */
	public Object plugin;

	public Object getPlugin() {
		return plugin;
	}
}
