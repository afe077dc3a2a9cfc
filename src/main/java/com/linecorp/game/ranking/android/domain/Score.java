package com.linecorp.game.ranking.android.domain;

/**
 * The caller's own score in one ranking factor.
 */
public class Score {
	private int factor;
	private long score;

	public int getFactor() {
		return factor;
	}

	public long getScore() {
		return score;
	}

	@Override
	public String toString() {
		return "Score [factor=" + factor + ", score=" + score + "]";
	}
}
