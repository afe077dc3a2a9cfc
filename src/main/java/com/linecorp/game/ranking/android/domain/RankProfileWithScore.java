/*
 * Immutable pair built by RankingCore's join for each sorted entry whose mid matches a known
 * profile; both parts are held by reference, as given.
 */
package com.linecorp.game.ranking.android.domain;

/**
 * A profile paired with its entry of a sorted ranking.
 */
public class RankProfileWithScore {
	private final RankProfile profile;
	private final ScoreWithId score;

	public RankProfileWithScore(RankProfile profile, ScoreWithId score) {
		this.profile = profile;
		this.score = score;
	}

	public RankProfile getProfile() {
		return profile;
	}

	public ScoreWithId getScore() {
		return score;
	}

	@Override
	public String toString() {
		return "RankProfileWithScore [profile=" + profile + ", score=" + score + "]";
	}
}
