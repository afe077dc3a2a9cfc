package com.linecorp.game.android.sdk.billing.domain;

/**
 * Answer of a coin charge or use (JSON keys rtncd, rtnpayseq): the return code ("0000" = success)
 * and the payment sequence number the server gave the transaction.
 */
public class Coin {
	private String rtncd;
	private String rtnpayseq;

	public String getRtncd() {
		return rtncd;
	}

	public String getRtnpayseq() {
		return rtnpayseq;
	}

	@Override
	public String toString() {
		return "Coin [rtncd=" + rtncd + ", rtnpayseq=" + rtnpayseq + "]";
	}
}
