package com.linecorp.game.ranking.android.domain;

/**
 * One entry of a sorted ranking: whose score it is and its rank (1 = highest).
 */
public class ScoreWithId {
	private String mid;
	private int factor;
	private long score;
	private int rank;

	public String getMid() {
		return mid;
	}

	public int getFactor() {
		return factor;
	}

	public long getScore() {
		return score;
	}

	public int getRank() {
		return rank;
	}

	@Override
	public String toString() {
		return "ScoreWithId [mid=" + mid + ", factor=" + factor + ", score=" + score + ", rank=" + rank + "]";
	}
}
