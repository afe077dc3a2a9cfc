/*
 * Stand-in for the in-app billing library's Google settings: the request code of the store's
 * purchase screen, under which its answer comes back to onActivityResult.
 */
package jp.naver.common.android.billing.google;

public class GoogleConfig {
	public static final int requestCodePurchase = 10001;
}
