/*
 * Tests when PushAdapterCore sends a device registration to the GameServer stub's /push/v1/device.
 * registerClientInfo answers asynchronously, and the core logs "txid:<txid>, code:" when the
 * server has answered. answered waits for that log line through ShadowLog while idling the main
 * looper, so that the core's callbacks run. What the core stores in the "PushAdapterCore_Prefs"
 * preferences after a success decides whether a later registration with the same values is
 * skipped.
 */
package com.linecorp.game.pushadapter.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.linecorp.game.pushadapter.android.util.Log;

import gameserver.GameServer;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushAdapterCoreTest {
	private GameServer server;

	@Before
	public void start() throws Exception {
		// Routes match by prefix in the order they were added, and the constructor has already
		// added the /push/ route, so only paths under /fail/ reach this one.
		server = new GameServer() {
			{
				// A push server that answers 200 but refuses the device.
				route("/fail/", r -> new Answer(200, "{\"success\":false,\"data\":\"refused\"}"));
			}
		};
	}

	@After
	public void stop() {
		server.stop();
		// The logging level is static, so it is put back to ERROR after each test so that later
		// tests start from it.
		Log.setLoggingLevel(android.util.Log.ERROR);
	}

	private static PushAdapterCore core(String url) {
		return new PushAdapterCore(RuntimeEnvironment.getApplication(), url, 5000, "HIGH");
	}

	/** Registers, then runs the main looper until the core logged the server's answer for txid. */
	private static void register(PushAdapterCore core, String txid, String mid, String dev, String lang, String country) throws InterruptedException {
		core.registerClientInfo(txid, "app", mid, dev, null, lang, country);
		answered(txid);
	}

	private static void answered(String txid) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10 s. Each pass idles the main looper so that posted callbacks run, then
		// sleeps 5 ms.
		while (!ShadowLog.getLogsForTag(PushAdapterCore.class.getName()).stream()
				.anyMatch(l -> l.msg.startsWith("txid:" + txid + ", code:"))) {
			assertTrue("no answer for " + txid, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	@Test
	public void storedDeviceInfoSkipsOnlyTheSameRegistration() throws Exception {
		register(core(server.url()), "t1", "m1", "d1", "ja", "JP");
		// The default is "m1", so the assertion proves that a value was stored under "MID" and
		// that it is not the plain mid.
		String stored = RuntimeEnvironment.getApplication()
				.getSharedPreferences("PushAdapterCore_Prefs", Context.MODE_PRIVATE).getString("MID", "m1");
		assertNotEquals("m1", stored);
		// t2 repeats t1 exactly and is not awaited. The count of 5 below is t1 and t3 to t6, so t2
		// sent nothing, while changing the language, country, mid or device each sent again.
		core(server.url()).registerClientInfo("t2", "app", "m1", "d1", null, "ja", "JP");
		register(core(server.url()), "t3", "m1", "d1", "en", "JP");
		register(core(server.url()), "t4", "m1", "d1", "en", "KR");
		register(core(server.url()), "t5", "m2", "d1", "en", "KR");
		register(core(server.url()), "t6", "m2", "d2", "en", "KR");
		assertEquals(5, server.requests("/push/v1/device").size());
		assertEquals("d2", server.pushDevices.get("m2").get("deviceId"));
	}

	@Test
	public void failedRegistrationStoresNothing() throws Exception {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int closed = socket.getLocalPort();
		socket.close();
		// A refused port, a 404 (its path is outside /push/v1/device, so it is not counted) and a
		// 200 with success false all store nothing, so f4 is still sent: count 1.
		register(core("http://127.0.0.1:" + closed), "f1", "m1", "d1", "ja", "JP");
		register(core(server.url() + "/nope"), "f2", "m1", "d1", "ja", "JP");
		register(core(server.url() + "/fail"), "f3", "m1", "d1", "ja", "JP");
		register(core(server.url()), "f4", "m1", "d1", "ja", "JP");
		assertEquals(1, server.requests("/push/v1/device").size());

		// Two calls overlap and the later one fails: the earlier success stores its own values.
		PushAdapterCore both = core(server.url());
		// o1 is sent with "en" and not awaited. o2 then fails with "ko", and once o1 has succeeded
		// the stored values are o1's. o3 with "ko" therefore differs and is sent: the count is f4,
		// o1 and o3.
		both.registerClientInfo("o1", "app", "m1", "d1", null, "en", "JP");
		both.setServerInfo(server.url() + "/fail", 5000);
		register(both, "o2", "m1", "d1", "ko", "JP");
		answered("o1");
		both.setServerInfo(server.url(), 5000);
		register(both, "o3", "m1", "d1", "ko", "JP");
		assertEquals(3, server.requests("/push/v1/device").size());
	}
}
