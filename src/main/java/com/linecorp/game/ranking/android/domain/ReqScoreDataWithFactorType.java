package com.linecorp.game.ranking.android.domain;

/**
 * A score to store for the caller in one ranking factor.
 */
public class ReqScoreDataWithFactorType {
	private int factor;
	private long score;

	public ReqScoreDataWithFactorType(int factor, long score) {
		this.factor = factor;
		this.score = score;
	}

	public int getFactor() {
		return factor;
	}

	public long getScore() {
		return score;
	}
}
