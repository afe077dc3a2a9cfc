/*
 * Covers LineGameSDK service calls: ranking, presents, push registration, notice and board data,
 * friend profiles, NeloLog records, error decoding and country codes. rec builds listeners as
 * dynamic proxies that store each call and its arguments in calls. call waits for the first stored
 * entry with a given name and removes it, so a test issues a request and then reads that request's
 * answer from the arguments. Server-side data is set on the GameServer and the library classes
 * before the SDK is called.
 */
package com.linecorp.game.android.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import com.cynovia.sr.GameTestBase;
import com.linecorp.game.android.sdk.channelGW.ChannelGWConfigureListener;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.lan.LanConfigure;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.present.android.core.PresentCoreListener;
import com.linecorp.game.present.android.domain.PendingCount;
import com.linecorp.game.present.android.domain.PendingList;
import com.linecorp.game.present.android.domain.PresentMeta;
import com.linecorp.game.ranking.android.core.RankingCoreListener;
import com.linecorp.game.ranking.android.domain.RankProfileWithScore;
import com.linecorp.game.ranking.android.domain.RankingMetaInfo;
import com.linecorp.game.ranking.android.domain.ReqFactor;
import com.linecorp.game.ranking.android.domain.ReqScoreDataWithFactorType;
import com.linecorp.game.ranking.android.domain.Score;
import com.linecorp.game.ranking.android.domain.ScoreWithId;
import com.nhncorp.nelo2.android.NeloLog;

import gameserver.GameServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.line.android.sdk.api.ApiClient;
import jp.line.android.sdk.exception.LineSdkApiException;
import jp.line.android.sdk.login.LineAuthManager;
import jp.line.android.sdk.model.Users;
import jp.naver.common.android.notice.LineNotice;
import jp.naver.common.android.notice.LineNoticeCallback;
import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.BoardNewCount;
import jp.naver.common.android.notice.board.model.DocumentContent;
import jp.naver.common.android.notice.board.model.DocumentList;
import jp.naver.common.android.notice.model.NoticeCallbackResult;
import jp.naver.common.android.notice.notification.db.NotificationPrefDBHelper;
import jp.naver.common.android.notice.notification.model.NotificationData;
import jp.naver.common.android.notice.notification.model.UnifiedNotices;
import jp.naver.common.android.notice.util.NoticePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The SDK's library jobs (ranking, presents, push, notice data, friends, Nelo, error and country rules). */
@RunWith(RobolectricTestRunner.class)
public class LineGameSDKServicesTest extends GameTestBase {
	/**
	 * Entries are {name, argument array}; because call removes each entry it returns, two answers
	 * with the same name are read in order.
	 */
	private final List<Object[]> calls = new ArrayList<Object[]>();

	/** A listener that records each call as {tag or method name, args}. */
	@SuppressWarnings("unchecked")
	private <T> T rec(Class<T> type, final String tag) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
			// Methods of Object, such as equals or hashCode, are answered by the calls list so the
			// proxy acts as an ordinary object, and they are not recorded.
			if (m.getDeclaringClass() == Object.class) return m.invoke(calls, a);
			// A given tag replaces the method name, which tells apart several proxies of one
			// interface, as in the notice test.
			calls.add(new Object[] {tag != null ? tag : m.getName(), a});
			return null;
		});
	}

	/** Waits for the next recorded call of that name and returns its arguments. */
	private Object[] call(String name) {
		// A one-element array carries the result out of the lambda; removing the entry inside the
		// loop is fine because the lambda returns right after.
		Object[][] found = new Object[1][];
		await(() -> {
			for (Object[] c : calls) {
				if (c[0].equals(name)) {
					calls.remove(c);
					found[0] = (Object[]) c[1];
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	@Test
	@SuppressWarnings("unchecked")
	public void rankingOrdersScoresPairsProfilesAndCachesSortedUntilCleared() {
		LineGameSDK sdk = startGame().getLineGameSDK();
		manager.login();
		awaitMessage("TitleMain.onLoginComplete");
		AuthAdapterCore core = sdk.getAuthAdapterCore();
		// Registering the user's mid and access token on the server lets loginVerify succeed and
		// yield the game token used below.
		server.lineAccounts.put(core.getMID(), core.getAccessToken());
		sdk.loginVerify(server.url(), 1000, null);
		await(() -> core.getGameToken() != null);
		// f2 already holds 500 on factor 1. After u1 sets 300, the sorted list is f2 then u1 at
		// rank 2, and the fifth argument gives a total of 2.
		server.rankingScores.put(1, new HashMap<String, Long>(Collections.singletonMap("f2", 500L)));
		sdk.initRankingCore(server.url(), 10);
		sdk.setLineGameSDKRankingListener(rec(RankingCoreListener.class, null));

		sdk.setMyScore("t1", Arrays.asList(new ReqScoreDataWithFactorType(1, 300)));
		assertEquals(0L, call("onSetMyScoreListener")[0]);
		sdk.getSortedScoresData("t2", false, 1, 0, 10);
		Object[] a = call("onGetSortedScoresData");
		List<ScoreWithId> sorted = (List<ScoreWithId>) a[2];
		assertEquals(2, a[4]);
		assertEquals("f2", sorted.get(0).getMid());
		assertEquals("u1", sorted.get(1).getMid());
		assertEquals(2, sorted.get(1).getRank());
		// Each score's mid is matched to the account or to a friend, giving Carol for f2 and Alice
		// for u1, with u1's score of 300.
		List<RankProfileWithScore> ranked = sdk.convertSortedScoreToProfileWithScore(LineAuthManager.account, ApiClient.friends, sorted);
		assertEquals("Carol", ranked.get(0).getProfile().getDisplayName());
		assertEquals("Alice", ranked.get(1).getProfile().getDisplayName());
		assertEquals(300L, ranked.get(1).getScore().getScore());

		sdk.getMyScore("t3", Arrays.asList(new ReqFactor(1)));
		assertEquals(300L, ((List<Score>) call("onGetMyScoreListener")[2]).get(0).getScore());
		sdk.getRankingMetaInfo("t4");
		RankingMetaInfo meta = ((List<RankingMetaInfo>) call("onGetRankingMetaInfo")[2]).get(0);
		assertEquals(1, meta.getFactor());
		assertEquals(2, meta.getCount());

		// The earlier t2 request was the first fetch. Round 0 is served from the cache (1),
		// clearing factor 1 forces a fetch (2), round 2 reuses it (2), and clearing everything
		// forces another (3).
		int[] expected = {1, 2, 2, 3};
		for (int i = 0; i < 4; i++) {
			if (i == 1) sdk.clearRankingCacheWithFactor(1);
			if (i == 3) sdk.clearRankingCacheAll();
			sdk.getSortedScoresData("s" + i, false, 1, 0, 10);
			assertEquals(2, ((List<?>) call("onGetSortedScoresData")[2]).size());
			assertEquals(expected[i], server.requests("/ranking/sorted").size());
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void presentPendsForReceiverUntilAcceptedAndMetaAnswers() {
		LineGameSDK sdk = startGame().getLineGameSDK();
		// Two game tokens map to u1 and f1, so a present sent with GTa to f1 is pending when asked
		// with GTb.
		server.gameTokens.put("GTa", "u1");
		server.gameTokens.put("GTb", "f1");
		server.presentMeta.put("heart", Collections.singletonMap("name", "Heart"));
		sdk.initPresentCore(server.url(), 10);
		sdk.setLineGameSDKPresentListener(rec(PresentCoreListener.class, null));

		sdk.sendPresent("p1", "GTa", "heart", "f1");
		// The third argument of the send answer is the new present's id, used below to find and
		// accept it.
		String id = (String) call("onSendPresentListener")[2];
		sdk.getPendingCount("p2", "GTb");
		assertEquals(1, ((PendingCount) call("onGetPendingCountListener")[2]).getCount());
		sdk.getPendingList("p3", "GTb", 0, 10);
		PendingList.Present p = ((PendingList) call("onGetPendingList")[2]).getPresents().get(0);
		assertEquals(id, p.getId());
		assertEquals("heart", p.getPresentId());
		assertEquals("u1", p.getSender());
		// Accepting answers with the present's kind, heart, and drops the pending count from 1 to
		// 0.
		sdk.acceptPresent("p4", "GTb", id);
		assertEquals("heart", call("onAcceptPresentListener")[2]);
		sdk.getPendingCount("p5", "GTb");
		assertEquals(0, ((PendingCount) call("onGetPendingCountListener")[2]).getCount());

		sdk.getPresentMetaData("p6", "GTa", "heart");
		PresentMeta<Map<String, String>> meta = ((List<PresentMeta<Map<String, String>>>) call("onGetPresentMetaData")[2]).get(0);
		assertEquals("Heart", meta.getData().get("name"));
		// An unknown meta key answers with a nonzero code and null data.
		sdk.getPresentMetaData("p7", "GTa", "nothing");
		Object[] a = call("onGetPresentMetaData");
		assertNotEquals(0L, a[0]);
		assertNull(a[2]);
	}

	@Test
	public void pushRegistersOnceWithDeviceLanguageCountry() {
		LineGameSDK sdk = startGame().getLineGameSDK();
		// The device id exists before registration; registering sends it together with the SDK's
		// language, its country and gcm as the notify service.
		String device = sdk.getNPushClientDeviceId();
		assertNotNull(device);
		sdk.initPushAdapterCore(server.url(), 10000);
		sdk.registerPushAdapter("tx1", "LGTM", "u1");
		// The stored deviceId preference marks the end of the registration.
		await(() -> activity.getSharedPreferences("PushAdapterCore_Prefs", 0).contains("deviceId"));
		Map<String, String> sent = server.pushDevices.get("u1");
		assertEquals(device, sent.get("deviceId"));
		assertEquals(Constants.lang, sent.get("langCd"));
		assertEquals(Constants.country, sent.get("countryCd"));
		assertEquals("gcm", sent.get("notifySvc"));

		// Registering the same user again adds no request, but a new user does; so only two
		// requests reach /push/, and the second carries tx3 as its request id.
		sdk.registerPushAdapter("tx2", "LGTM", "u1");
		sdk.registerPushAdapter("tx3", "LGTM", "u2");
		await(() -> server.pushDevices.containsKey("u2"));
		List<GameServer.Request> reqs = server.requests("/push/");
		assertEquals(2, reqs.size());
		assertEquals("tx3", reqs.get(1).header("X-LGC-RequestId"));

		// Unregistering clears the device id.
		sdk.unregisterNPushClient();
		assertNull(sdk.getNPushClientDeviceId());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void noticeAndBoardDataReachCallbacksAndDeleteClearsStoredNotices() {
		NotificationData n = new NotificationData();
		n.id = 7;
		// Revision 3 of notice 7 is stored after getNotice and later reset to 0 by deleteLANInfo.
		n.revision = 3;
		LineNotice.serverNotices.add(n);
		long now = System.currentTimeMillis();
		DocumentContent fresh = new DocumentContent(), old = new DocumentContent();
		fresh.id = "d1";
		fresh.title = "Fresh";
		// fresh is a day old and old is ten days old; only fresh counts as new, which gives a
		// new-article count of 1.
		fresh.updated = now - 86400000L;
		old.id = "d2";
		old.updated = now - 10 * 86400000L;
		LineNotice.serverBoards.put("notice", Arrays.asList(fresh, old));
		LineGameSDK sdk = startGame().getLineGameSDK();
		// Four proxies with distinct tags tell the callbacks apart, since they share one
		// interface.
		sdk.setLineGameSDKLanCallback(rec(LineNoticeCallback.class, "notice"), rec(LineNoticeCallback.class, "list"),
				rec(LineNoticeCallback.class, "content"), rec(LineNoticeCallback.class, "count"), null);
		sdk.showBoard("notice");

		sdk.getNotice();
		// For these callbacks the result object is the second argument and the first is a success
		// flag, which is false for the unknown document d9.
		UnifiedNotices u = ((NoticeCallbackResult<UnifiedNotices>) call("notice")[1]).getData();
		assertEquals(7, u.notifications.getNotifications().get(0).getId());
		sdk.getBoardList("notice", 0);
		assertEquals(2, ((NoticeCallbackResult<DocumentList>) call("list")[1]).getData().getCount());
		sdk.getBoardContent("notice", "d1");
		assertEquals("Fresh", ((NoticeCallbackResult<DocumentContent>) call("content")[1]).getData().getTitle());
		sdk.getBoardContent("notice", "d9");
		assertEquals(false, call("content")[0]);
		sdk.getBoardNewArticleCount("notice");
		assertEquals(1, ((NoticeCallbackResult<BoardNewCount>) call("count")[1]).getData().getNewCount());

		// The stored notice and its revision show that getNotice persisted its data; deleteLANInfo
		// then removes them together with the local timestamp.
		NotificationPrefDBHelper db = new NotificationPrefDBHelper(activity);
		assertEquals(1, db.load().size());
		assertEquals(3, NoticePreference.getLong("notice_last_revision"));
		sdk.deleteLANInfo();
		assertTrue(db.load().isEmpty());
		assertEquals(0, NoticePreference.getLong("notice_last_revision"));
		assertEquals(0, NoticePreference.getLong("notice_local_timestamp"));

		// The default notice callback logs app info that comes without extras.
		LineNotice.serverAppInfo = new AppInfoData();
		LineNotice.serverAppInfo.extras = null;
		// Passing nulls puts the default callbacks back in place.
		sdk.setLineGameSDKLanCallback(null, null, null, null, null);
		sdk.getNotice();
		await(() -> ShadowLog.getLogsForTag(LanConfigure.TAG).stream().anyMatch(l -> l.msg.contains("- extraParams : null")));
	}

	@Test
	public void friendsProfileWithMidAnswersThoseFriends() {
		LineGameSDK sdk = startGame().getLineGameSDK();
		sdk.setLineGameSDKChannelGWListener(rec(ChannelGWConfigureListener.class, null));
		// The friend profile call needs a signed-in account, so one is set directly here.
		LineAuthManager.signedIn = LineAuthManager.account;
		// The answer keeps the order of the requested mids, f2 before f1, giving Carol and then
		// Bob.
		sdk.getFriendsProfileWithMid(Arrays.asList("f2", "f1"));
		Object[] a = call("onGetFriendsListAsyncComplete");
		assertEquals(0, a[0]);
		Users users = (Users) a[2];
		assertEquals(2, users.userList.size());
		assertEquals("Carol", users.userList.get(0).displayName);
		assertEquals("Bob", users.userList.get(1).displayName);
	}

	@Test
	public void neloCustomFieldsAndLevels() {
		LineGameSDK sdk = startGame().getLineGameSDK();
		sdk.setNeloLogCustomField("stage", "3");
		// Level 3 is ERROR. Custom fields set earlier come before Stability, which holds the
		// second argument.
		sdk.reportNeloLogWithLevel(3, "S1", "E1", "boom", "Main");
		String last = NeloLog.records.get(NeloLog.records.size() - 1);
		assertTrue(last, last.startsWith("ERROR name=E1 message=boom location=Main "));
		assertTrue(last, last.endsWith("custom={stage=3, Stability=S1}"));
		sdk.removeNeloLogCustomField("stage");
		String[] levels = {"DEBUG", "INFO", "WARN", "ERROR", "FATAL"};
		for (int i = 0; i < 5; i++) {
			// An empty second argument keeps the earlier Stability and an empty location is logged
			// as null; after stage is removed, only Stability remains.
			sdk.reportNeloLogWithLevel(i, "", "E" + i, "m", i == 2 ? "" : "L");
			last = NeloLog.records.get(NeloLog.records.size() - 1);
			assertTrue(last, last.startsWith(levels[i] + " name=E" + i + " message=m location=" + (i == 2 ? "null" : "L")));
			assertTrue(last, last.endsWith("custom={Stability=S1}"));
		}
		int size = NeloLog.records.size();
		// Level 5 lies outside 0 to 4 and writes no record.
		sdk.reportNeloLogWithLevel(5, "", "E", "m", "");
		assertEquals(size, NeloLog.records.size());
	}

	@Test
	public void errorCodeAndMessageRules() {
		LineGameSDK sdk = startGame().getLineGameSDK();
		// A server error code wins over the HTTP status. With code 0 or no server error, the HTTP
		// status is used and the message becomes "HTTP 500: " plus the text. Status 0 gives -1,
		// and null or other throwables give -1 with "Fail!".
		LineSdkApiException e = new LineSdkApiException(401, 12, "Bad token");
		assertEquals(12, sdk.getErrorCode(e));
		assertEquals("Bad token", sdk.getErrorMessage(e));
		e = new LineSdkApiException(500, 0, "");
		assertEquals(500, sdk.getErrorCode(e));
		assertEquals("HTTP 500: ", sdk.getErrorMessage(e));
		e.serverError = null;
		assertEquals(500, sdk.getErrorCode(e));
		assertEquals(-1, sdk.getErrorCode(new LineSdkApiException(0, 0, "x")));
		for (Throwable t : new Throwable[] {null, new RuntimeException("x")}) {
			assertEquals(-1, sdk.getErrorCode(t));
			assertEquals("Fail!", sdk.getErrorMessage(t));
		}
	}

	/**
	 * Builds a context whose configuration carries the given locale and whose telephony shadow
	 * reports the given SIM country.
	 */
	private static Context withCountry(Context base, String sim, Locale config) {
		Configuration c = new Configuration(base.getResources().getConfiguration());
		c.setLocale(config);
		Context ctx = base.createConfigurationContext(c);
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(sim);
		return ctx;
	}

	@Test
	public void countryCodeFallsBackFromSimToConfigToLocaleToZZ() {
		startGame();
		Locale saved = Locale.getDefault();
		try {
			Locale.setDefault(Locale.KOREA);
			// A two-letter SIM country comes first, then the configuration's region, then the
			// default locale's region, then ZZ. jpn and USA are not two-letter codes, so both fall
			// through.
			assertEquals("JP", LineGameSDK.getCountryCode(withCountry(activity, "jp", Locale.UK)));
			assertEquals("GB", LineGameSDK.getCountryCode(withCountry(activity, "", Locale.UK)));
			assertEquals("GB", LineGameSDK.getCountryCode(withCountry(activity, "jpn", Locale.UK)));
			assertEquals("KR", LineGameSDK.getCountryCode(withCountry(activity, "", new Locale("en"))));
			Locale.setDefault(new Locale("en", "USA"));
			assertEquals("ZZ", LineGameSDK.getCountryCode(withCountry(activity, "", new Locale("en"))));
		} finally {
			Locale.setDefault(saved);
		}
	}
}
