/*
 * Exercises LineGameSDK login and billing: the welcome and terms screens, a guest login that
 * survives a restart, coin calls and a purchase. welcome, terms and answer form a chain. Login
 * starts the welcome view for result with code 65536, a button there starts the terms screen, and
 * the test hands the terms screen's result back to the welcome view itself. verifiedGuest leaves
 * the SDK holding a game token, which the coin and purchase tests need.
 */
package com.linecorp.game.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cynovia.sr.GameTestBase;
import com.linecorp.game.android.sdk.billing.BillingAccessorListener;
import com.linecorp.game.android.sdk.billing.domain.Balance;
import com.linecorp.game.android.sdk.billing.domain.Coin;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.login.activities.LineGameTermsActivity;
import com.linecorp.game.android.sdk.login.activities.WelcomeViewActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.naver.common.android.billing.InAppBilling;
import jp.naver.common.android.billing.ReservationResult;
import jp.naver.common.android.billing.google.GoogleConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LineGameSDKAccountTest extends GameTestBase {
	/**
	 * The terms URLs in force before the test are saved when the test instance is built, so
	 * restoreTerms can put them back after welcome overwrites these static fields.
	 */
	private final String lineTerms = Constants.lineGameTermsUrl, guestTerms = Constants.lineGameGuestTermsUrl;
	/**
	 * Each billing callback appends one text, which step then checks in call order.
	 */
	private final List<String> calls = new ArrayList<String>();

	@After
	public void restoreTerms() {
		Constants.lineGameTermsUrl = lineTerms;
		Constants.lineGameGuestTermsUrl = guestTerms;
	}

	/** sdk.login() while logged out opens the welcome view; answers the welcome view's request. */
	private Activity welcome(LineGameSDK sdk) {
		Constants.lineGameTermsUrl = "http://terms.test/line";
		Constants.lineGameGuestTermsUrl = "http://terms.test/guest";
		sdk.login();
		// Robolectric records the activity started for result without launching it, so the test
		// builds the welcome view from the recorded intent.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(65536, started.requestCode);
		assertEquals(WelcomeViewActivity.class.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(WelcomeViewActivity.class, started.intent).setup().get();
	}

	/** Clicks a welcome button; checks the terms screen it opens and the URL that screen loads. */
	private Activity terms(Activity welcome, String button, boolean isLine, String url) {
		welcome.getWindow().getDecorView().findViewWithTag(button).performClick();
		// peek leaves the recorded intent in place, because answer needs it again to route the
		// result.
		Intent intent = shadowOf(welcome).peekNextStartedActivityForResult().intent;
		assertEquals(LineGameTermsActivity.class.getName(), intent.getComponent().getClassName());
		// The default is the opposite of the expected value, so a missing isLine extra fails the
		// check.
		assertEquals(isLine, intent.getBooleanExtra("isLine", !isLine));
		Activity terms = Robolectric.buildActivity(LineGameTermsActivity.class, intent).setup().get();
		WebView web = (WebView) terms.getWindow().getDecorView().findViewWithTag("auth.line.game.terms.webview");
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		return terms;
	}

	/** Clicks agree/disagree on the terms screen and hands its result back to the welcome view. */
	private void answer(Activity welcome, Activity terms, String button) {
		terms.getWindow().getDecorView().findViewWithTag(button).performClick();
		assertTrue(terms.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
		// receiveResult matches the recorded intent to its request code and passes the terms
		// screen's result to the welcome view's onActivityResult.
		shadowOf(welcome).receiveResult(shadowOf(welcome).peekNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(terms).getResultIntent());
	}

	@Test
	public void welcomeLineTermsAgreeLogsInWithLine() {
		startGame();
		LineGameSDK sdk = manager.getLineGameSDK();
		Activity welcome = welcome(sdk);
		Activity terms = terms(welcome, "line.game.welcome.line.connect.button", true, "http://terms.test/line");
		answer(welcome, terms, "auth.line.game.terms.button.allow");
		Intent agreed = shadowOf(terms).getResultIntent();
		// Agreeing sets Agreement and isLine to true; the welcome view then finishes with
		// RESULT_OK and passes isLine on.
		assertTrue(agreed.getBooleanExtra("Agreement", false));
		assertTrue(agreed.getBooleanExtra("isLine", false));

		assertTrue(welcome.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(welcome).getResultCode());
		Intent result = shadowOf(welcome).getResultIntent();
		assertTrue(result.getBooleanExtra("isLine", false));
		// The result is handed to the SDK as the game activity would hand it; after this path the
		// login state is 1, compared with 2 after a guest login and 0 when logged out.
		sdk.onActivityResult(65536, Activity.RESULT_OK, result, true);
		assertEquals("u1", awaitMessage("TitleMain.onLoginComplete"));
		assertEquals(1, sdk.getLoginState());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void welcomeGuestTermsDisagreeStaysAndCancelClosesOnlyWhenForced() {
		startGame();
		LineGameSDK sdk = manager.getLineGameSDK();
		Activity welcome = welcome(sdk);
		Activity terms = terms(welcome, "line.game.welcome.guest.connect.button", false, "http://terms.test/guest");
		// Disagreeing still ends the terms screen with RESULT_OK, but with Agreement false, and
		// the welcome view stays open.
		answer(welcome, terms, "auth.line.game.terms.button.cancel");
		assertFalse(shadowOf(terms).getResultIntent().getBooleanExtra("Agreement", true));
		assertFalse(welcome.isFinishing());

		// A cancelled result finishes the game activity only when the last argument is true; in
		// both cases the login state stays 0.
		sdk.onActivityResult(65536, Activity.RESULT_CANCELED, null, false);
		assertFalse(activity.isFinishing());
		sdk.onActivityResult(65536, Activity.RESULT_CANCELED, null, true);
		assertTrue(activity.isFinishing());
		assertEquals(0, sdk.getLoginState());
	}

	@Test
	public void guestLoginResumesOnRestartAndLogsOut() {
		startGame();
		// login(false) takes the guest path without the welcome view, and the server hands out
		// guest1.
		manager.getLineGameSDK().login(false);
		assertEquals("guest1", awaitMessage("TitleMain.onLoginComplete"));
		assertEquals(2, manager.getLoginState());

		// Finishing and destroying the activity, then starting a new one, shows that the guest
		// state outlives the activity instance.
		activity.finish();
		controller.pause().stop().destroy();
		UnityPlayer.messages.clear();
		startGame();
		assertEquals(2, manager.getLoginState());
		assertEquals("guest1", manager.getMid());
		// Login after the restart reuses guest1: the guest keygen endpoint was hit only once, and
		// no welcome view was started.
		manager.getLineGameSDK().login();
		assertEquals("guest1", awaitMessage("TitleMain.onLoginComplete"));
		assertEquals(1, server.requests("/keygen/guest").size());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		manager.logout();
		// Logout answers 1 and clears both the login state and the mid.
		assertEquals("1", awaitMessage("TitleMain.onLogoutComplete"));
		assertEquals(0, manager.getLoginState());
		assertNull(manager.getMid());
	}

	/** Guest login and a verify, so that the SDK holds a game token. */
	private LineGameSDK verifiedGuest() {
		startGame();
		LineGameSDK sdk = manager.getLineGameSDK();
		sdk.login(false);
		await(() -> sdk.getLoginState() == 2);
		// Verifying against the local server yields a game token that the server maps back to
		// guest1.
		sdk.loginVerify(server.url(), 1000, null);
		await(() -> sdk.getAuthAdapterCore().getGameToken() != null);
		assertEquals("guest1", server.gameTokens.get(sdk.getAuthAdapterCore().getGameToken()));
		return sdk;
	}

	/**
	 * Runs one call and waits for one more callback; reading calls.get(n) rather than the last
	 * entry ties the answer to this call.
	 */
	private void step(Runnable call, String expected) {
		int n = calls.size();
		call.run();
		await(() -> calls.size() > n);
		assertEquals(expected, calls.get(n));
	}

	@Test
	public void coinsChargeBalanceUseAndItemList() {
		LineGameSDK sdk = verifiedGuest();
		sdk.setLineGameSDKBillingListener(null, null, new BillingAccessorListener() {
			public void onSetUseAsyncComplete(Long code, String seq, Coin c) {
				calls.add("use " + code);
			}

			public void onSetChargeAsyncComplete(Long code, String seq, Coin c) {
				calls.add("charge " + code);
			}

			public void onGetBalanceAsyncComplete(Balance b) {
				calls.add("balance " + b.getTOTAMT());
			}

			public void onGetCoinChargeItemListComplete(Long code, String body) {
				calls.add("list " + code + " " + body.contains("\"productId\":\"a_sdktest_r_0001\""));
			}
		});
		// The charge brings the balance to 100 and the use spends it, so a second use on the empty
		// balance answers 2001. The item list answers 200 with a body that names the product.
		step(sdk::chargeCoin, "charge 0");
		step(sdk::getCoinBalance, "balance 100");
		step(sdk::useCoin, "use 0");
		step(sdk::getCoinBalance, "balance 0");
		step(sdk::useCoin, "use 2001");
		step(sdk::getCoinChargeItemList, "list 200 true");
		// The first coin-use request carries the verified game token in the X-LGApp-GameToken
		// header.
		assertEquals(sdk.getAuthAdapterCore().getGameToken(),
				server.requests("/Coin/app/coin/use").get(0).header("X-LGApp-GameToken"));
	}

	@Test
	public void purchaseReservesThenReportsUnpaidAndRoutesBillingResults() {
		LineGameSDK sdk = verifiedGuest();
		// A listener without a shop handler falls back to both defaults: ours is never called.
		sdk.setLineGameSDKBillingListener(r -> calls.add("mine " + r.result), null, null);
		// The purchase reserves an order on the server before the store step. InAppBilling.paid is
		// false, so the default failure log marks the point where the unpaid result reached the
		// default handler.
		sdk.inappPurchase("a_sdktest_r_0001", "JPY", "200", false);
		await(() -> ShadowLog.getLogsForTag("LineGameSDK").stream()
				.anyMatch(l -> l.msg.startsWith("[default]Purchase Fail")));
		ReservationResult reservation = InAppBilling.lastReservation;
		assertNotNull(reservation);
		assertEquals(0, reservation.status);
		Map<String, String> order = server.orders.get(reservation.nhnOrderId);
		assertEquals("a_sdktest_r_0001", order.get("productId"));
		assertEquals("200", order.get("price"));
		// The confirm URL is built from the billing gateway address and the order id.
		assertEquals(Constants.BILLING_GW_ADDRESS + "/purchase/" + reservation.nhnOrderId + "/confirm",
				reservation.confirmUrl);
		assertTrue(calls.isEmpty());

		// A cancelled result with the store's request code goes to the billing plugin, which logs
		// it; it neither finishes the activity nor changes the guest login.
		sdk.onActivityResult(GoogleConfig.requestCodePurchase, Activity.RESULT_CANCELED, null, true);
		assertTrue(ShadowLog.getLogsForTag("BillingManagerGooglePlugin").stream()
				.anyMatch(l -> l.msg.contains("requestCode:" + GoogleConfig.requestCodePurchase)));
		assertFalse(activity.isFinishing());
		assertEquals(2, sdk.getLoginState());
	}
}
