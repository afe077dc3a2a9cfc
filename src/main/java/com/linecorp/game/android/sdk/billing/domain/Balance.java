package com.linecorp.game.android.sdk.billing.domain;

/**
 * Coin balance answered by the proxy server (JSON keys TOTAMT, CHRG1AMT, CHRG2AMT): the total, the
 * paid coins and the free coins. A failed request leaves every amount null.
 */
public class Balance {
	private Long TOTAMT;
	private Long CHRG1AMT;
	private Long CHRG2AMT;

	public Long getTOTAMT() {
		return TOTAMT;
	}

	public Long getCHRG1AMT() {
		return CHRG1AMT;
	}

	public Long getCHRG2AMT() {
		return CHRG2AMT;
	}

	@Override
	public String toString() {
		return "Balance [TOTAMT=" + TOTAMT + ", CHRG1AMT=" + CHRG1AMT + ", CHRG2AMT=" + CHRG2AMT + "]";
	}
}
