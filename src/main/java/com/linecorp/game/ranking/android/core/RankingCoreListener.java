package com.linecorp.game.ranking.android.core;

import com.linecorp.game.ranking.android.domain.RankingMetaInfo;
import com.linecorp.game.ranking.android.domain.Score;
import com.linecorp.game.ranking.android.domain.ScoreWithId;

import java.util.List;

/**
 * Answers of RankingCore, on the main thread. state is 0 on success, else the HTTP status or -1 when
 * the server was unreachable; the lists are null unless state is 0.
 */
public interface RankingCoreListener {
	void onSetMyScoreListener(long state, String statusMessage);

	void onGetMyScoreListener(long state, String statusMessage, List<Score> myScore);

	void onGetSortedScoresData(long state, String statusMessage, List<ScoreWithId> sortedScoreData, int listSize, int totalSize);

	void onGetRankingMetaInfo(long state, String statusMessage, List<RankingMetaInfo> rankingMetaInfo);
}
