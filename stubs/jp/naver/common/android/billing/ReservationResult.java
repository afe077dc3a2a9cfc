/*
 * Stand-in for the in-app billing library's reservation: what the shop handler answers for an order
 * (status 0 = reserved).
 */
package jp.naver.common.android.billing;

public class ReservationResult {
	public int status;
	public String nhnOrderId;
	public String confirmUrl;

	@Override
	public String toString() {
		return "ReservationResult [status=" + status + ", orderId=" + nhnOrderId + ", confirmUrl=" + confirmUrl + "]";
	}
}
