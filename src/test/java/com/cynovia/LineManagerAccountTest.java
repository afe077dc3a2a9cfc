/*
 * Robolectric tests that drive the manager's account flows and check the messages sent to Unity,
 * the stub state of the login, logging and push libraries, and what the test server recorded. Each
 * test starts through startGame; run and awaitMessage wait for a named UnityPlayer message and
 * return its argument. Constants fields that tests overwrite are saved before each test and
 * restored after it, so one test's changes do not leak into the next.
 */
package com.cynovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.cynovia.sr.GameTestBase;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.nhn.npush.NPushMessaging;
import com.nhncorp.nelo2.android.NeloLog;
import com.unity3d.player.UnityPlayer;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import jp.line.android.sdk.login.LineAuthManager;
import jp.line.android.sdk.model.Profile;
import jp.naver.common.android.notice.LineNotice;
import jp.naver.common.android.notice.appinfo.dto.AppInfoData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/** Start, app info, login, auto login, logout, unregister, login verify and local user through cLineManager. */
@RunWith(RobolectricTestRunner.class)
public class LineManagerAccountTest extends GameTestBase {
	/**
	 * appInfo rewrites the server addresses and terms URLs, and loginVerify rewrites the proxy
	 * address, so these are the fields to keep.
	 */
	private static final String[] KEPT = {"LINE_GAME_PROXY_SERVER_ADDRESS", "KEYGEN_SERVER_ADDRESS", "BILLING_GW_ADDRESS",
			"SCC_SERVER_ADDRESS", "GAMESERVER_ADDRESS", "lineGameTermsUrl", "lineGameGuestTermsUrl"};
	private final Map<String, Object> kept = new HashMap<String, Object>();

	@Before
	public void keepConstants() throws Exception {
		// Static fields, hence get(null); the values are kept by reference and put back as they
		// were.
		for (String f : KEPT) kept.put(f, Constants.class.getField(f).get(null));
	}

	@After
	public void restoreConstants() throws Exception {
		for (String f : KEPT) Constants.class.getField(f).set(null, kept.get(f));
	}

	/** Clears Unity's messages, runs the job and returns the argument of the awaited message. */
	private static String run(Runnable job, String message) {
		// Cleared first so a message left by an earlier step cannot satisfy the wait.
		UnityPlayer.messages.clear();
		job.run();
		return awaitMessage(message);
	}

	private void lineLogin() {
		// Asserts that the login completes and reports the user id u1.
		assertEquals("u1", run(manager::login, "TitleMain.onLoginComplete"));
	}

	private static int queued() {
		// Counts the messages waiting on the paused main looper; verify uses a rise in this count
		// to see that the verify answer was posted.
		return ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).internalGetSize();
	}

	/**
	 * Verifies the login with a notice listener pending and the notice server up; both answers arrive and
	 * the listener is answered once. Returns its code: the notice's (0) when it answers first, else the verify's.
	 */
	private int verify(boolean noticeFirst) throws Exception {
		// -9 marks "not answered", and answers counts listener calls so that a second call would
		// show up.
		int[] code = {-9}, answers = {0};
		manager.showNotice((c, m) -> { code[0] = c; answers[0]++; });
		// With noticeFirst, the notice listener has already been answered before loginVerify runs.
		if (noticeFirst) await(() -> answers[0] == 1);
		int before = queued();
		manager.loginVerify();
		// Let the verify answer be posted (behind the notice request, if still pending) before the looper runs.
		for (long end = System.currentTimeMillis() + 10000; queued() <= before; Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
		await(() -> answers[0] > 0);
		// Exactly one call, even though both the notice and the verify answered.
		assertEquals(1, answers[0]);
		return code[0];
	}

	@Test
	public void startBuildsModulesAndRegistersPush() {
		// Cleared first so the assertion proves that startGame set the project name.
		NeloLog.projectName = null;
		startGame();
		assertNotNull(NPushMessaging.getDeviceId(activity, 17));
		assertEquals(Constants.NELO_PROJECT_NAME, NeloLog.projectName);
		// 0 means nobody is logged in; the tests show 1 after a LINE login and 2 after a guest
		// login.
		assertEquals(0, manager.getLoginState());
	}

	@Test
	public void appInfo() throws Exception {
		startGame();
		// Without server app info, the request fails with the message "no app info".
		assertEquals("no app info", run(manager::requestAppInfo, "TitleMain.onAppInfoFail"));

		AppInfoData info = new AppInfoData();
		info.version = "1.0.3";
		info.marketAppLink = "market://app";
		info.marketBrowserLink = "http://market.test/app";
		// gameServerIP is blank, and the assertions expect GAMESERVER_ADDRESS to equal
		// server.url() rather than take that value.
		String[][] extras = {{"proxyServerIP", "http://proxy.test"}, {"guestAuthServerIP", "http://keygen.test"},
				{"billingGWServerIP", "http://bgw.test"}, {"sccServerIP", "http://scc.test"}, {"gameServerIP", " "},
				{"termsURL", "http://terms.test/t"}, {"termsGuestURL", "http://terms.test/g"}, {"event", "on"}};
		for (String[] e : extras) info.extras.put(e[0], e[1]);
		LineNotice.serverAppInfo = info;
		// Every extra is echoed under its own key in the success JSON, beside the version and the
		// market links.
		JSONObject json = new JSONObject(run(manager::requestAppInfo, "TitleMain.onAppInfoSuccess"));
		assertEquals("1.0.3", json.getString("version"));
		assertEquals("market://app", json.getString("marketAppLink"));
		assertEquals("http://market.test/app", json.getString("marketBrowserLink"));
		for (String[] e : extras) assertEquals(e[1], json.getString(e[0]));
		assertEquals("http://proxy.test", Constants.LINE_GAME_PROXY_SERVER_ADDRESS);
		assertEquals("http://keygen.test", Constants.KEYGEN_SERVER_ADDRESS);
		assertEquals("http://bgw.test", Constants.BILLING_GW_ADDRESS);
		assertEquals("http://scc.test", Constants.SCC_SERVER_ADDRESS);
		assertEquals(server.url(), Constants.GAMESERVER_ADDRESS);
		assertEquals("http://terms.test/t?lang=" + Constants.lang, Constants.lineGameTermsUrl);
		assertEquals("http://terms.test/g?lang=" + Constants.lang, Constants.lineGameGuestTermsUrl);
	}

	@Test
	public void lineLoginAndCancel() {
		startGame();
		// With no account, the first login reports an autologin error and the second a cancel,
		// which is also logged; no tokens are kept.
		LineAuthManager.account = null;
		assertEquals("{\"message\":\"autologin\"}", run(manager::login, "TitleMain.onLoginError"));
		assertEquals("{\"message\":\"Line Login cancel.\"}", run(manager::login, "TitleMain.onLoginError"));
		assertTrue(NeloLog.records.toString().contains("message=Line Login cancel."));
		assertFalse(manager.hasTokens());

		// Once an account exists, the login succeeds, the logged user id becomes u1 and tokens are
		// held.
		LineAuthManager.account = new Profile("u1", "Alice", "http://img.test/alice");
		lineLogin();
		assertEquals(1, manager.getLoginState());
		assertEquals("u1", NeloLog.userId);
		assertTrue(manager.hasTokens());
	}

	@Test
	public void autoLogin() {
		startGame();
		// Before any login, auto login fails without leaving a "loginstate error" record.
		assertEquals("{\"message\":\"autologin\"}", run(manager::autoLogin, "TitleMain.onLoginError"));
		assertFalse(NeloLog.records.toString().contains("loginstate error"));
		lineLogin();

		// Destroying the activity and starting again shows that the login survives a restart: auto
		// login completes as u1, with tokens.
		controller.pause().stop().destroy();
		startGame();
		assertEquals("u1", run(manager::autoLogin, "TitleMain.onLoginComplete"));
		assertTrue(manager.hasTokens());
	}

	@Test
	public void logoutAndUnregister() {
		startGame();
		// login(false) gives the guest login, reported as guest1 with state 2; logging it out
		// sends "1" to Unity.
		manager.getLineGameSDK().login(false);
		assertEquals("guest1", awaitMessage("TitleMain.onLoginComplete"));
		assertEquals(2, manager.getLoginState());
		assertEquals("1", run(manager::logout, "TitleMain.onLogoutComplete"));
		assertEquals(0, manager.getLoginState());

		// A LINE logout signs out of LINE and forgets the login, but Unity gets no message.
		lineLogin();
		UnityPlayer.messages.clear();
		manager.logout();
		await(() -> manager.getLoginState() == 0);
		assertNull(LineAuthManager.signedIn);
		assertTrue(UnityPlayer.messages.isEmpty());

		lineLogin();
		// Unregister answers on AndroidManager rather than TitleMain and clears the login.
		assertEquals("1", run(manager::unregister, "AndroidManager.onUnregisterComplete"));
		assertEquals(0, manager.getLoginState());
	}

	@Test
	public void loginVerify() throws Exception {
		startGame();
		lineLogin();
		// Binding port 0 picks a free port; once the socket closes nothing listens there, so the
		// proxy address refuses connections.
		try (ServerSocket closed = new ServerSocket(0)) {
			Constants.LINE_GAME_PROXY_SERVER_ADDRESS = "http://127.0.0.1:" + closed.getLocalPort();
		}
		// An unreachable proxy makes verify answer 1 and keeps the login.
		assertEquals(1, verify(false));
		assertEquals(1, manager.getLoginState());

		Constants.LINE_GAME_PROXY_SERVER_ADDRESS = server.url();
		// Registering the mid with its access token lets the server accept the verify (0) and map
		// the game token to u1.
		server.lineAccounts.put(manager.getMid(), AuthAdapterCore.getInstance().getAccessToken());
		assertEquals(0, verify(false));
		assertEquals("u1", server.gameTokens.get(AuthAdapterCore.getInstance().getGameToken()));

		// With the account gone, the server refuses: the code is 2 and the user is logged out.
		server.lineAccounts.clear();
		assertEquals(2, verify(false));
		assertEquals(0, manager.getLoginState());

		// When the notice answers first, a refused verify still logs out.
		lineLogin();
		assertEquals(0, verify(true));
		assertEquals(0, manager.getLoginState());
	}

	@Test
	public void localUser() throws Exception {
		startGame();
		// Before any login, local user fails with "Not signed in".
		assertEquals("Not signed in", run(() -> manager.localUser(true), "TitleMain.onLocalUserError"));

		lineLogin();
		JSONObject me = new JSONObject(run(() -> manager.localUser(true), "TitleMain.onLocalUserComplete"));
		assertEquals("u1", me.getString("user_id"));
		assertEquals("Alice", me.getString("nickname"));
		// profile_image_url is the picture URL with /small appended.
		assertEquals("http://img.test/alice/small", me.getString("profile_image_url"));
		// Local user also registers push for u1, with the device id obtained at start-up.
		await(() -> server.pushDevices.containsKey("u1"));
		assertEquals(NPushMessaging.getDeviceId(activity, 17), server.pushDevices.get("u1").get("deviceId"));

		// localUser(false) sends the same JSON to AndroidManager, followed by a friends answer.
		assertEquals(me.toString(), run(() -> manager.localUser(false), "AndroidManager.onLocalUserComplete"));
		awaitMessage("AndroidManager.onFriendsComplete");
		// Across both local user calls, only one device registration reached the server.
		assertEquals(1, server.requests("/push/v1/device").size());
	}
}
