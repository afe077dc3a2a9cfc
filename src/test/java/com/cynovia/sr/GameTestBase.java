/*
 * Before each test, resets the library classes' static switches and points the Constants server
 * addresses at a fresh GameServer; after each test, stops that server. startGame builds and
 * resumes the activity and exposes its manager. await polls a condition while idling the main
 * looper, and awaitMessage together with lastMessage returns the argument of the newest Unity
 * message for one call. controller, activity and manager stay null until startGame runs, so tests
 * must call it before using them.
 */
package com.cynovia.sr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynovia.cLineManager;
import com.linecorp.game.android.sdk.constants.Constants;
import com.nhncorp.mobilesec.litmus.Litmus;
import com.nhncorp.nelo2.android.NeloLog;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.line.android.sdk.api.ApiClient;
import jp.line.android.sdk.login.LineAuthManager;
import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.User;
import jp.naver.common.android.billing.InAppBilling;
import jp.naver.common.android.notice.LineNotice;
import jp.naver.common.android.notice.LineNoticeConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Sets what the LINE app, the notice server, the device and the game's servers hold, points the
 * Constants addresses at the local game-server stand-in, and starts the game's activity.
 */
public abstract class GameTestBase {
	/**
	 * A new server is made for each test, so recorded requests, tokens and orders never carry
	 * over.
	 */
	protected GameServer server;
	protected ActivityController<SRActivity> controller;
	protected SRActivity activity;
	protected cLineManager manager;

	@Before
	public void setUpWorld() throws Exception {
		server = new GameServer();
		String url = server.url();
		Constants.LINE_GAME_PROXY_SERVER_ADDRESS = url;
		Constants.KEYGEN_SERVER_ADDRESS = url;
		Constants.LINE_GAME_PUSH_SERVER_ADDRESS = url;
		// SCC and the billing paths get fixed suffixes on the same base URL, so the one server
		// tells these services apart by path.
		Constants.SCC_SERVER_ADDRESS = url + "/scc";
		Constants.GAMESERVER_ADDRESS = url;
		Constants.BILLING_GW_ADDRESS = url;
		Constants.ReservationUrl = url + "/BGW/purchase";
		Constants.CoinListUrl = url + "/BGW/coin/list";
		Constants.inAppBillingSetFailLog = url + "/register/log";

		LineAuthManager.account = new Profile("u1", "Alice", "http://img.test/alice");
		LineAuthManager.signedIn = null;
		ApiClient.friends = new ArrayList<User>(Arrays.asList(
				new User("f1", "Bob", "http://img.test/bob"),
				new User("f2", "Carol", "http://img.test/carol?v=2"),
				new User("f3", "Dave", null)));
		// f1 is the only same-channel friend, so by default f2 and f3 count as friends outside the
		// app.
		ApiClient.sameChannelFriends = new ArrayList<User>(Arrays.asList(ApiClient.friends.get(0)));
		ApiClient.postedEvents.clear();

		LineNotice.serverNotices.clear();
		LineNotice.serverBoards.clear();
		LineNotice.serverAppInfo = null;
		LineNotice.serverDown = false;
		LineNotice.shown.clear();
		LineNoticeConfig.boardInfo = null;
		NeloLog.records.clear();
		NeloLog.customMessages.clear();
		Litmus.rooted = false;
		Litmus.cheatingFound = null;
		Litmus.updateResult = Litmus.UPDATE_SUCCESS;
		InAppBilling.paid = false;
		UnityPlayer.messages.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the game's activity, as the launcher would. */
	protected cLineManager startGame() {
		// setup runs create, start, postCreate, resume and visible, so the activity is fully
		// resumed before the manager is read.
		controller = Robolectric.buildActivity(SRActivity.class).setup();
		activity = controller.get();
		manager = activity.getLineManager();
		return manager;
	}

	/** Runs the main looper until the condition holds; background work gets up to 10 s. */
	protected static void await(BooleanSupplier condition) {
		// The deadline is checked only after the condition fails, so a condition that is already
		// true passes even late; the 10 ms sleep gives background threads time between idles.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until Unity got a message starting with the prefix ("Object.method"), and returns its argument. */
	protected static String awaitMessage(String prefix) {
		String[] found = new String[1];
		// The lambda stores the match in a one-element array because a lambda cannot assign a
		// local variable.
		await(() -> (found[0] = lastMessage(prefix)) != null);
		return found[0];
	}

	protected static String lastMessage(String prefix) {
		List<String> copy;
		synchronized (UnityPlayer.messages) {
			// The list is copied under its lock, so messages added by background threads during
			// the scan cannot disturb the loop.
			copy = new ArrayList<String>(UnityPlayer.messages);
		}
		for (int i = copy.size() - 1; i >= 0; i--) {
			String m = copy.get(i);
			// Appending "(" keeps one callback name from matching a longer one. Example:
			// "TitleMain.onLoginComplete(u1)" with the prefix "TitleMain.onLoginComplete" yields
			// "u1", the text between the parenthesis and the last character.
			if (m.startsWith(prefix + "(")) return m.substring(prefix.length() + 1, m.length() - 1);
		}
		return null;
	}
}
