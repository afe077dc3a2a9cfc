package com.linecorp.game.android.sdk.billing.domain;

/**
 * Answer of a purchase reservation (JSON keys orderId, status): the order id the server made and its
 * status as a decimal string ("0" = reserved).
 */
public class Order {
	private String orderId;
	private String status;

	public String getOrderId() {
		return orderId;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return "Order [orderId=" + orderId + ", status=" + status + "]";
	}
}
