/*
 * Stand-in for the in-app billing library's shop handler: the app reserves the order on its own
 * server and answers the reservation, or null when there is none. Called off the main thread.
 */
package jp.naver.common.android.billing;

public interface BillingShopApiHandler {
	ReservationResult reservePurchase(PurchaseInfo purchaseInfo);
}
