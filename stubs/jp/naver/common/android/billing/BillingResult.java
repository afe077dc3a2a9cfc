/*
 * Stand-in for the in-app billing library's purchase result: result is true only for a paid purchase.
 */
package jp.naver.common.android.billing;

public class BillingResult {
	public boolean result;
	private final String message;
	private final ReservationResult reservation;

	BillingResult(boolean result, String message, ReservationResult reservation) {
		this.result = result;
		this.message = message;
		this.reservation = reservation;
	}

	@Override
	public String toString() {
		return "BillingResult [result=" + result + ", message=" + message + ", reservation=" + reservation + "]";
	}
}
