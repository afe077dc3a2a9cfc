package com.linecorp.game.ranking.android.domain;

/**
 * A ranking factor asked for in getMyScore.
 */
public class ReqFactor {
	private int factor;

	public ReqFactor(int factor) {
		this.factor = factor;
	}

	public int getFactor() {
		return factor;
	}
}
