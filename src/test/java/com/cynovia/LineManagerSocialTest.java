/*
 * Drives the game's line manager through friend lists, messages, notices, boards, cheat checks,
 * log reports and SCC pause and resume, and checks what reaches Unity, the notice library, the log
 * recorder and the local server. Each test sets static fields of the library classes to shape
 * their answers. It then calls one manager method and waits for the Unity message whose prefix
 * names the callback. next clears UnityPlayer.messages before each call, so a reply left over from
 * an earlier call cannot end the wait.
 */
package com.cynovia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.cynovia.sr.GameTestBase;
import com.linecorp.LGTM.R;
import com.nhncorp.mobilesec.litmus.Litmus;
import com.nhncorp.nelo2.android.NeloLog;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.line.android.sdk.api.ApiClient;
import jp.line.android.sdk.login.LineAuthManager;
import jp.line.android.sdk.model.User;
import jp.naver.common.android.notice.LineNotice;
import jp.naver.common.android.notice.notification.model.NotificationData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LineManagerSocialTest extends GameTestBase {
	/**
	 * Most social calls need a login first; waiting for TitleMain.onLoginComplete makes sure the
	 * login's async work has ended before a test clears the message list.
	 */
	private void loggedIn() {
		startGame();
		manager.login();
		awaitMessage("TitleMain.onLoginComplete");
	}

	/** Waits for the message after clearing the earlier ones. */
	private String next(Runnable call, String prefix) {
		// lastMessage scans from the newest message, so without this clear an older message with
		// the same prefix would be returned at once.
		UnityPlayer.messages.clear();
		call.run();
		return awaitMessage(prefix);
	}

	/**
	 * Collects the user_id of each entry and sorts them, so the assertions do not depend on the
	 * order in which the manager emits friends.
	 */
	private static List<String> mids(JSONArray a) throws Exception {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i).getString("user_id"));
		java.util.Collections.sort(l);
		return l;
	}

	@Test
	public void friendsPageSameChannelThenChainIntoFullListExcludingThem() throws Exception {
		// Adds 449 same-channel users, s1 to s449; together with f1 from setUpWorld this makes 450
		// app friends.
		for (int i = 1; i < 450; i++) ApiClient.sameChannelFriends.add(new User("s" + i, "S" + i, null));
		loggedIn();
		// With true the reply goes to TitleMain and carries only the app friends: friends_info
		// stays empty and exactly one message arrives, so all 450 entries fit in a single reply.
		JSONObject title = new JSONObject(next(() -> manager.friends(true), "TitleMain.onFriendsComplete"));
		assertEquals(450, title.getJSONArray("app_friends_info").length());
		assertEquals(0, title.getJSONArray("friends_info").length());
		assertEquals(1, UnityPlayer.messages.size());

		// The invite list holds the ApiClient.friends that are not in sameChannelFriends: f1 is an
		// app friend, so only f2 and f3 remain.
		JSONObject invite = new JSONObject(next(() -> manager.inviteFriends(1, false), "AndroidManager.onInviteFriends"));
		JSONArray fi = invite.getJSONArray("friends_info");
		assertEquals(Arrays.asList("f2", "f3"), mids(fi));
		assertEquals(0, invite.getJSONArray("app_friends_info").length());

		// A later call with false answers AndroidManager and carries both lists at once.
		JSONObject later = new JSONObject(next(() -> manager.friends(false), "AndroidManager.onFriendsComplete"));
		assertEquals(450, later.getJSONArray("app_friends_info").length());
		assertEquals(Arrays.asList("f2", "f3"), mids(later.getJSONArray("friends_info")));

		// signedIn is cleared after the login, which shows that friends checks it on each call
		// rather than relying on the earlier login.
		LineAuthManager.signedIn = null;
		assertEquals("Not signed in", next(() -> manager.friends(true), "TitleMain.onFriendsError"));
	}

	@Test
	public void smallProfileImageRules() {
		startGame();
		// Worked cases: a path without a query gets /small appended, a URL with a query gets
		// &size=small, null stays null and the empty string stays empty.
		assertEquals("p/abc/small", manager.appendSmallSize("p/abc"));
		assertEquals("http://i/p?v=2&size=small", manager.appendSmallSize("http://i/p?v=2"));
		assertNull(manager.appendSmallSize(null));
		assertEquals("", manager.appendSmallSize(""));
	}

	@Test
	public void sendMessageToFriendsAndToNonFriend() throws Exception {
		loggedIn();
		// A message to one friend posts a single event to the channel id below, with the template
		// id, the text parameter and the localized check_now link text; status 0 marks success.
		assertEquals("{\"status\":0}", next(() -> manager.sendMessage("f2", "tpl9", "Alice"), "AndroidManager.onSendKakaoMessage"));
		ApiClient.Event e = ApiClient.postedEvents.get(0);
		assertArrayEquals(new String[] {"f2"}, e.toMids);
		assertEquals(1341301715, e.channelId);
		assertEquals("tpl9", e.content.get("templateId"));
		assertEquals("Alice", ((Map<?, ?>) e.content.get("textParams")).get("text"));
		assertEquals(activity.getString(R.string.check_now), ((Map<?, ?>) e.content.get("linkTextParams")).get("lt_p"));

		// sendMessageMids splits its list on "||", so "f1||f2" yields two recipients in one event.
		next(() -> manager.sendMessageMids("f1||f2", "tpl9", "Alice"), "AndroidManager.onSendKakaoMessage");
		assertArrayEquals(new String[] {"f1", "f2"}, ApiClient.postedEvents.get(1).toMids);

		// zz is not a friend, so the reply carries a nonzero status and no third event is posted.
		JSONObject bad = new JSONObject(next(() -> manager.sendMessage("zz", "tpl9", "Alice"), "AndroidManager.onSendKakaoMessage"));
		assertNotEquals(0, bad.getInt("status"));
		assertEquals(2, ApiClient.postedEvents.size());
	}

	@Test
	public void noticeShownFailsAndIsShownAgainOnResume() {
		// Notice 7 opened a second ago and closes a day (86400000 ms) later, so it is live when
		// the game asks.
		NotificationData n = new NotificationData();
		n.id = 7;
		n.open = System.currentTimeMillis() - 1000;
		n.close = System.currentTimeMillis() + 86400000L;
		LineNotice.serverNotices.add(n);
		loggedIn();
		// The direct call answers LineUtil.onShowNotice with an empty string. The resume answers
		// AndroidManager.onShowNotice with success. Clearing shown in between proves that the
		// notice was shown a second time.
		assertEquals("", next(() -> manager.showNotice(), "LineUtil.onShowNotice"));
		assertEquals(Arrays.asList("notice:7"), LineNotice.shown);

		LineNotice.shown.clear();
		assertEquals("success", next(() -> controller.pause().resume(), "AndroidManager.onShowNotice"));
		assertEquals(Arrays.asList("notice:7"), LineNotice.shown);

		// With the notice server down, the reply carries the error text instead of an empty
		// string.
		LineNotice.serverDown = true;
		assertEquals("notice server unreachable", next(() -> manager.showNotice(), "LineUtil.onShowNotice"));
	}

	@Test
	public void boardsOpenByCategory() {
		startGame();
		// Eight categories, -1 to 6, are requested; the expected list holds six entries in call
		// order, two boards followed by four terms documents.
		for (int i = -1; i <= 6; i++) manager.showBoard(i);
		await(() -> LineNotice.shown.size() >= 6);
		assertEquals(Arrays.asList("board:notice", "board:help", "boardContent:terms/LGTM_Terms",
				"boardContent:terms/LGTM_sikin", "boardContent:terms/LGAPP_ebiz_rules", "boardContent:terms/LGTM_gacha"),
				LineNotice.shown);
	}

	@Test
	public void cheatCheckCleanRootedCheatingAndFailedUpdate() {
		loggedIn();
		// When nothing is found, the check answers with an empty string.
		assertEquals("", next(() -> manager.checkCheat(), "LineUtil.onCheckCheat"));

		// A rooted device brings up an agreement dialog. Accepting it lets the check answer and
		// logs a WARN record with name 0, message u1 (the user's id) and Stability set to rooting.
		Litmus.rooted = true;
		UnityPlayer.messages.clear();
		manager.checkCheat();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog rooting = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.litmus_agree_message), shadowOf(rooting).getMessage().toString());
		rooting.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("", awaitMessage("LineUtil.onCheckCheat"));
		assertTrue(NeloLog.records.get(0).startsWith("WARN name=0 message=u1 "));
		assertTrue(NeloLog.records.get(0).contains("Stability=rooting"));

		Litmus.rooted = false;
		// Detected cheating shows a dialog that cannot be cancelled; the wait compares against the
		// rooting dialog, so it ends only once a new dialog appears.
		Litmus.cheatingFound = "speedhack";
		manager.checkCheat();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != rooting);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.litmus_detected_cheating), shadowOf(exit).getMessage().toString());
		assertFalse(shadowOf(exit).isCancelable());

		// A new activity replaces the one showing the exit dialog before the update case runs, and
		// the attempt counter is read first so only this check's attempts are counted.
		startGame();
		Litmus.cheatingFound = null;
		Litmus.updateResult = Litmus.UPDATE_FAILED;
		long updates = updates();
		assertEquals("not agree", next(() -> manager.checkCheat(), "LineUtil.onCheckCheat"));
		// the first update and three retries
		assertEquals(updates + 4, updates());
	}

	/**
	 * Counts the LitmusConfigure log lines that mark an update attempt, as recorded by ShadowLog.
	 */
	private static long updates() {
		return ShadowLog.getLogsForTag("LitmusConfigure").stream().filter(l -> l.msg.startsWith("[asyncUpdateLitmus]")).count();
	}

	@Test
	public void reportLogSendsLevelAndEmptyForNull() {
		startGame();
		// Level 1 gives INFO and level 4 gives FATAL. The third argument becomes the record's
		// name, the category becomes Stability, and a null text becomes an empty message.
		manager.reportLog("cat", 1, 7, "hello");
		manager.reportLog("dog", 4, 8, null);
		await(() -> NeloLog.records.size() == 2);
		assertTrue(NeloLog.records.get(0), NeloLog.records.get(0).startsWith("INFO name=7 message=hello "));
		assertTrue(NeloLog.records.get(1), NeloLog.records.get(1).startsWith("FATAL name=8 message= "));
		assertTrue(NeloLog.records.get(1).contains("Stability=dog"));
	}

	/**
	 * Copies the server's SCC events while holding the server's lock, so the returned list does
	 * not change as events keep arriving.
	 */
	private List<String> sccEvents() {
		synchronized (server) {
			return new ArrayList<String>(server.sccEvents);
		}
	}

	@Test
	public void sccPauseAndResumeReachServerOnceAfterFriends() {
		loggedIn();
		// The expected list shows that the pause and resume before the friends call leave no
		// event, and that the second of two pauses in a row adds none.
		manager.sccPause();
		manager.sccResume();
		next(() -> manager.friends(true), "TitleMain.onFriendsComplete");
		manager.sccPause();
		manager.sccPause();
		manager.sccResume();
		await(() -> sccEvents().size() >= 3);
		// Idling the main looper once more lets any late event land before the exact list is
		// compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("start", "pause", "resume"), sccEvents());

		// The activity's pause and resume reach the server once each.
		controller.pause();
		// Each activity lifecycle step is awaited on its own, so the fourth and fifth events are
		// checked to be pause and resume in that order.
		await(() -> sccEvents().size() >= 4);
		controller.resume();
		await(() -> sccEvents().size() >= 5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("start", "pause", "resume", "pause", "resume"), sccEvents());
	}
}
