/*
 * Checks three SCCDeviceInfos helpers: the UTC offset string, the app version when the package has
 * no versionName, and the country in the user agent. The tests change process-wide defaults, so
 * the fields capture the time zone and locale when the test instance is built, and restore puts
 * them back after each test.
 */
package com.linecorp.common.android.scc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.linecorp.common.android.scc.SCCConstants;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class SCCDeviceInfosTest {
	private final TimeZone zone = TimeZone.getDefault();
	private final Locale locale = Locale.getDefault();

	@After
	public void restore() {
		TimeZone.setDefault(zone);
		Locale.setDefault(locale);
	}

	@Test
	public void offsetFromUtc() {
		// Offsets appear as a sign, unpadded hours and two-digit minutes; the half-hour zones
		// check the minutes part, for example Kolkata gives +5:30 and UTC gives +0:00.
		String[][] cases = {{"Asia/Tokyo", "+9:00"}, {"America/New_York", "-5:00"}, {"Asia/Kolkata", "+5:30"},
				{"America/St_Johns", "-3:30"}, {"UTC", "+0:00"}};
		for (String[] c : cases) {
			TimeZone.setDefault(TimeZone.getTimeZone(c[0]));
			assertEquals(c[0], c[1], SCCDeviceInfos.getOffsetStringLocalTimeFromUTC());
		}
	}

	@Test
	public void applicationVersionWithoutVersionName() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = null;
		assertNull(SCCDeviceInfos.getApplicationVersion(app));
	}

	@Test
	public void userAgentCountryFallsBackFromSimToConfigToLocale() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// Each expected user agent starts with SCC/, the SCC version and 2, followed by the
		// country and the language.
		String head = "SCC/" + SCCConstants.getVersion() + ",2,";
		RuntimeEnvironment.setQualifiers("fr-rFR");
		Locale.setDefault(new Locale("ko", "KR"));
		// A two-letter SIM country wins and is upper-cased. jpn falls through to the
		// configuration's FR. With an empty SIM and a configuration without a region, the default
		// locale's KR is used, and without a region there either the result is ZZ. The language
		// always comes from the default locale.
		tm.setSimCountryIso("jp");
		assertEquals(head + "JP,ko", SCCDeviceInfos.getUserAgent(app));
		tm.setSimCountryIso("jpn");
		assertEquals(head + "FR,ko", SCCDeviceInfos.getUserAgent(app));
		tm.setSimCountryIso("");
		RuntimeEnvironment.setQualifiers("fr");
		Locale.setDefault(new Locale("ko", "KR"));
		assertEquals(head + "KR,ko", SCCDeviceInfos.getUserAgent(app));
		Locale.setDefault(new Locale("ko"));
		assertEquals(head + "ZZ,ko", SCCDeviceInfos.getUserAgent(app));
	}
}
