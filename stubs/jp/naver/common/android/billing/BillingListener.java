/*
 * Stand-in for the in-app billing library's purchase listener: receives one BillingResult per
 * purchaseItem, on the main thread.
 */
package jp.naver.common.android.billing;

public interface BillingListener {
	void onPurchaseResult(BillingResult result);
}
