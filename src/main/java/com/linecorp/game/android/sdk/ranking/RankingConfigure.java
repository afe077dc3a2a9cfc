/*
 * Wraps RankingCore for leaderboard work: reading and writing the player's scores, fetching sorted
 * scores and ranking meta info, clearing cached ranking data, and joining scores with profile
 * data. Construction creates the core with the log level, a fixed tag, and country and language
 * from Constants, then keeps what getInstance returns. initialize then passes the server URL, mid,
 * token and timeout once. Unlike the gift wrapper, the request methods check only that the core
 * exists and not the isInitialized flag, so calling initialize first is left to the caller.
 * Replies reach the caller through the RankingCoreListener.
 */
package com.linecorp.game.android.sdk.ranking;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.ranking.android.core.RankingCore;
import com.linecorp.game.ranking.android.core.RankingCoreListener;
import com.linecorp.game.ranking.android.domain.RankProfile;
import com.linecorp.game.ranking.android.domain.RankProfileWithScore;
import com.linecorp.game.ranking.android.domain.ReqFactor;
import com.linecorp.game.ranking.android.domain.ReqScoreDataWithFactorType;
import com.linecorp.game.ranking.android.domain.ScoreWithId;

import java.util.ArrayList;
import java.util.List;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.User;

public class RankingConfigure {

    public static final String TAG = RankingConfigure.class.getName();

    private RankingCore rankingCore = null;
    /**
     * Guards only initialize: it becomes true on the first call with a core present and is never
     * reset.
     */
    private boolean isInitialized = false;

    public RankingConfigure(final Context context, final String logLevel) {
        RankingCore.createInstance(context,
                                   logLevel,
                                   "LGTM",
                                   Constants.country,
                                   Constants.lang);
        rankingCore = RankingCore.getInstance();
    }

    /**
     * Sets the listener straight after creation, so it is in place before the first request.
     */
    public RankingConfigure(final Context context, final String logLevel, final RankingCoreListener listener) {
        RankingCore.createInstance(context,
                                   logLevel,
                                   "LGTM",
                                   Constants.country,
                                   Constants.lang);
        rankingCore = RankingCore.getInstance();

        rankingCore.setRankingCoreListener(listener);
    }

    /**
     * A null core only logs; the listener is not kept for later.
     */
    public void setRankingCoreListener(final RankingCoreListener listener) {
        if (rankingCore != null)
            rankingCore.setRankingCoreListener(listener);
        else
            Log.d(TAG, "rankingCore is not created!");
    }

    public void initialize(final String url, final String mid, final String token,
                           final int timeOutSecs) {
        // A second call is ignored even with a new mid or token, and the debug log prints only the
        // flag.
        if (rankingCore != null && !isInitialized) {
            rankingCore.initRankingCore(url, mid, token, timeOutSecs);
            isInitialized = true;
        } else
            Log.d(TAG, "rankingCore isInitialized:" + isInitialized);
    }

    /**
     * factors is passed on as given; handling of null or empty lists is up to RankingCore.
     */
    public void getMyScore(final String txId, final List<ReqFactor> factors,
                           final String gameToken) {
        if (rankingCore != null)
            rankingCore.getMyScore(txId, factors, gameToken);
        else
            Log.d(TAG, "rankingCore is not created!");
    }

    /**
     * Here factor is a single int code, unlike the ReqFactor list in getMyScore; startIdx and
     * count are passed on unchecked.
     */
    public void getSortedScoresData(final String txId, final boolean friendOnly,
                                    final int factor,
                                    final int startIdx, final int count,
                                    final String gameToken) {
        if (rankingCore != null)
            rankingCore.getSortedScoresData(txId, friendOnly, factor, startIdx, count, gameToken);
        else
            Log.d(TAG, "rankingCore is not created!");
    }

    public void getRankingMetaInfo(final String txId, final String gameToken) {
        if (rankingCore != null)
            rankingCore.getRankingMetaInfo(txId, gameToken);
        else
            Log.d(TAG, "rankingCore is not created!");
    }

    public void setMyScore(final String txId, final List<ReqScoreDataWithFactorType> dataList,
                           final String gameToken) {
        if (rankingCore != null)
            rankingCore.setMyScore(txId, dataList, gameToken);
        else
            Log.d(TAG, "rankingCore is not created!");
    }

    /**
     * Builds RankProfile objects from the Profile and User models and lets RankingCore merge them
     * with sortedScores. When the core is missing, or myProfile or friendsList is null, this
     * returns the empty list created below; otherwise it returns the core's list as given.
     */
    public List<RankProfileWithScore> convertToRankingDataWithSortedScoresData(final Profile myProfile,
                                                                               final List<User> friendsList,
                                                                               final List<ScoreWithId> sortedScores) {
        List<RankProfileWithScore> retData = new ArrayList<RankProfileWithScore>();

        if (rankingCore != null) {
            RankProfile myRankProfile = new RankProfile();
            List<RankProfile> myFriendsRankProfileList = new ArrayList<RankProfile>();

            // sortedScores is not checked here; only a null myProfile or friendsList leads to the
            // empty result.
            if (myProfile == null || friendsList == null) {
                Log.d(TAG, "get MyProfile and Friends List!");
            } else {
                myRankProfile.setDisplayName(myProfile.displayName);
                myRankProfile.setMid(myProfile.mid);
                myRankProfile.setPictureUrl(myProfile.pictureUrl);
                for (User eachUser : friendsList) {
                    // Each friend gets an empty string as the fourth constructor argument, while
                    // myRankProfile sets only name, mid and picture URL.
                    myFriendsRankProfileList.add(new RankProfile(eachUser.displayName, eachUser.mid,
                            eachUser.pictureUrl, ""));
                }

                retData = rankingCore.convertToRankingDataWithSortedScoresData(myRankProfile, myFriendsRankProfileList,
                        sortedScores);
            }

        } else
            Log.d(TAG, "rankingCore is not created!");

        return retData;
    }

    /**
     * targetRankingType is passed through; which values are valid is up to RankingCore.
     */
    public void clearRankingCacheData(final int targetRankingType) {
        if (rankingCore != null)
            rankingCore.clearRankingCacheData(targetRankingType);
        else
            Log.d(TAG, "rankingCore is not created!");
    }

    /**
     * Clears every cached ranking type in one call, with the same fallback of only logging when
     * the core is null.
     */
    public void clearRankingCacheDataAll() {
        if (rankingCore != null)
            rankingCore.clearRankingCacheDataAll();
        else
            Log.d(TAG, "rankingCore is not created!");
    }
}
