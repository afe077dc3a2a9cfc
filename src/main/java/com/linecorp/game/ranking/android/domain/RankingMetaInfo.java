package com.linecorp.game.ranking.android.domain;

/**
 * A ranking factor the server knows and how many users have a score in it.
 */
public class RankingMetaInfo {
	private int factor;
	private int count;

	public int getFactor() {
		return factor;
	}

	public int getCount() {
		return count;
	}

	@Override
	public String toString() {
		return "RankingMetaInfo [factor=" + factor + ", count=" + count + "]";
	}
}
