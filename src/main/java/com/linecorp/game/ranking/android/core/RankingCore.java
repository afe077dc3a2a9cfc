/*
 * Wraps the ranking server's endpoints for storing and reading scores and turns each
 * GameApiRequest reply into one listener call, parsing the body only when state is 0.
 * createInstance must run first, and initRankingCore must set the server before any request. Pages
 * of sorted scores are kept in sortedCache under their factor and a key built from the other
 * request values. A successful setMyScore, initRankingCore and the clear methods drop entries, and
 * a cache hit is answered through mainHandler without a request.
 * convertToRankingDataWithSortedScoresData needs no server: it joins a sorted page with known
 * profiles.
 */
package com.linecorp.game.ranking.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.linecorp.game.android.sdk.util.http.GameApiRequest;
import com.linecorp.game.ranking.android.domain.RankProfile;
import com.linecorp.game.ranking.android.domain.RankProfileWithScore;
import com.linecorp.game.ranking.android.domain.RankingMetaInfo;
import com.linecorp.game.ranking.android.domain.ReqFactor;
import com.linecorp.game.ranking.android.domain.ReqScoreDataWithFactorType;
import com.linecorp.game.ranking.android.domain.Score;
import com.linecorp.game.ranking.android.domain.ScoreWithId;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the ranking server. Requests run off the main thread through HttpManagerImpl; answers
 * reach the listener on the main thread (with no listener they are only logged). Sorted scores are
 * cached per factor and request until a score of that factor is set or the cache is cleared.
 */
public class RankingCore {
	private static final String TAG = RankingCore.class.getName();
	/**
	 * Type tokens let Gson build typed lists from the scores, sorted-scores and metaInfo arrays.
	 */
	private static final Type SCORES = new TypeToken<List<Score>>(){}.getType();
	private static final Type SORTED = new TypeToken<List<ScoreWithId>>(){}.getType();
	private static final Type META = new TypeToken<List<RankingMetaInfo>>(){}.getType();
	private static RankingCore instance = null;

	/**
	 * Used only for cache hits, so even a cached answer is delivered later on the main thread,
	 * never inside the getSortedScoresData call.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Gson gson = new Gson();
	/** factor -> (request key -> answer body) */
	private final Map<Integer, Map<String, JsonObject>> sortedCache = new HashMap<Integer, Map<String, JsonObject>>();
	private RankingCoreListener listener = null;
	private String serverUrl = null;

	private RankingCore() {
	}

	/** Every call starts a fresh core (no listener, no server, empty cache). */
	public static synchronized void createInstance(Context context, String logLevel, String appId, String country, String lang) {
		Log.d(TAG, "[createInstance] logLevel:" + logLevel + ", appId:" + appId + ", country:" + country + ", lang:" + lang);
		instance = new RankingCore();
	}

	public static synchronized RankingCore getInstance() {
		return instance;
	}

	public void setRankingCoreListener(RankingCoreListener listener) {
		this.listener = listener;
	}

	/** HttpManagerImpl uses its own fixed timeout, so timeOutSecs is only logged. */
	public void initRankingCore(String url, String mid, String token, int timeOutSecs) {
		Log.d(TAG, "[initRankingCore] url:" + url + ", mid:" + mid + ", timeOutSecs:" + timeOutSecs);
		serverUrl = url;
		sortedCache.clear();
	}

	public void setMyScore(String txId, final List<ReqScoreDataWithFactorType> dataList, String gameToken) {
		// Gson writes each entry by its field names, e.g. {"scores":[{"factor":1,"score":500}]}.
		String entity = gson.toJson(Collections.singletonMap("scores", dataList));
		GameApiRequest.send(serverUrl, true, "/ranking/score", txId, gameToken, null, entity, new GameApiRequest.Reply() {
			@Override
			public void done(long state, String message, JsonObject body) {
				// Only a stored score invalidates pages: sending scores for factors 1 and 3 drops
				// those two factors' pages and keeps factor 2's. A failure leaves the cache alone.
				if (state == 0) {
					for (ReqScoreDataWithFactorType data : dataList) {
						sortedCache.remove(data.getFactor());
					}
				}
				if (listener != null)
					listener.onSetMyScoreListener(state, message);
			}
		});
	}

	/** No factors asks for the caller's scores in every factor. */
	public void getMyScore(String txId, List<ReqFactor> factors, String gameToken) {
		// Comma-joined factor numbers: factors 1, 2 and 5 give "1,2,5", and null or an empty list
		// sends an empty factors value.
		StringBuilder list = new StringBuilder();
		if (factors != null) {
			for (ReqFactor factor : factors) {
				list.append(list.length() > 0 ? "," : "").append(factor.getFactor());
			}
		}
		GameApiRequest.send(serverUrl, false, "/ranking/score", txId, gameToken, Collections.singletonMap("factors", list.toString()), null, new GameApiRequest.Reply() {
			@Override
			public void done(long state, String message, JsonObject body) {
				if (listener != null)
					listener.onGetMyScoreListener(state, message, state == 0 ? gson.<List<Score>>fromJson(body.get("scores"), SCORES) : null);
			}
		});
	}

	/** startIdx counts from 0. A repeated request is answered from the cache. */
	public void getSortedScoresData(String txId, boolean friendOnly, final int factor, int startIdx, int count, String gameToken) {
		// The key holds every request value except factor (the outer map key) and txId, e.g.
		// "true:0:20:tokA". Including the game token keeps one user's page from answering another
		// user's request, and leaving out txId lets a retry with a new txId hit the cache.
		final String key = friendOnly + ":" + startIdx + ":" + count + ":" + gameToken;
		Map<String, JsonObject> cached = sortedCache.get(factor);
		if (cached != null && cached.containsKey(key)) {
			final JsonObject body = cached.get(key);
			Log.d(TAG, "[getSortedScoresData] from cache, factor:" + factor);
			// A hit reports state 0 with the message "cached" and sends no request.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					answerSorted(0, "cached", body);
				}
			});
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("factor", String.valueOf(factor));
		params.put("friendOnly", String.valueOf(friendOnly));
		params.put("startIdx", String.valueOf(startIdx));
		params.put("count", String.valueOf(count));
		GameApiRequest.send(serverUrl, false, "/ranking/sorted", txId, gameToken, params, null, new GameApiRequest.Reply() {
			@Override
			public void done(long state, String message, JsonObject body) {
				// Only successful bodies are stored, so a failed page is asked for again next
				// time.
				if (state == 0) {
					if (!sortedCache.containsKey(factor))
						sortedCache.put(factor, new HashMap<String, JsonObject>());
					sortedCache.get(factor).put(key, body);
				}
				// Hits and fresh replies share answerSorted, so both are parsed and reported the
				// same way.
				answerSorted(state, message, body);
			}
		});
	}

	/**
	 * A failure reports null with both sizes 0. On success listSize is the length of this page and
	 * totalSize is the server's total, so a page of 20 entries out of 153 gives 20 and 153.
	 * Parsing the cached JsonObject anew each time gives the listener a list it can change without
	 * touching the cache.
	 */
	private void answerSorted(long state, String message, JsonObject body) {
		// Unlike the other answers, a missing listener here is logged before the answer is
		// dropped.
		if (listener == null) {
			Log.d(TAG, "[getSortedScoresData] no listener, state:" + state + ", message:" + message);
			return;
		}
		if (state != 0) {
			listener.onGetSortedScoresData(state, message, null, 0, 0);
			return;
		}
		List<ScoreWithId> scores = gson.fromJson(body.get("scores"), SORTED);
		listener.onGetSortedScoresData(state, message, scores, scores.size(), body.get("total").getAsInt());
	}

	public void getRankingMetaInfo(String txId, String gameToken) {
		GameApiRequest.send(serverUrl, false, "/ranking/meta", txId, gameToken, null, null, new GameApiRequest.Reply() {
			@Override
			public void done(long state, String message, JsonObject body) {
				if (listener != null)
					listener.onGetRankingMetaInfo(state, message, state == 0 ? gson.<List<RankingMetaInfo>>fromJson(body.get("metaInfo"), META) : null);
			}
		});
	}

	/**
	 * Keeps the sorted order and pairs each score with the profile (me or a friend) of the same mid;
	 * scores of anybody else are left out.
	 */
	public List<RankProfileWithScore> convertToRankingDataWithSortedScoresData(RankProfile me, List<RankProfile> friends, List<ScoreWithId> sorted) {
		List<RankProfileWithScore> result = new ArrayList<RankProfileWithScore>();
		if (sorted == null)
			return result;
		Map<String, RankProfile> byMid = new HashMap<String, RankProfile>();
		for (RankProfile friend : friends) {
			byMid.put(friend.getMid(), friend);
		}
		// Put after the friends so that if a friend has the caller's mid, the caller's own profile
		// wins.
		byMid.put(me.getMid(), me);
		for (ScoreWithId score : sorted) {
			RankProfile profile = byMid.get(score.getMid());
			if (profile != null)
				result.add(new RankProfileWithScore(profile, score));
		}
		return result;
	}

	/** targetRankingType is the ranking factor whose cached sorted scores are dropped. */
	public void clearRankingCacheData(int targetRankingType) {
		// A factor with nothing cached is a no-op; the next getSortedScoresData for a cleared
		// factor goes to the server.
		sortedCache.remove(targetRankingType);
	}

	public void clearRankingCacheDataAll() {
		// Drops every factor's pages, as initRankingCore also does.
		sortedCache.clear();
	}
}
