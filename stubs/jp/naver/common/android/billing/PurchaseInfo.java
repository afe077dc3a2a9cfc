/*
 * Stand-in for the in-app billing library's purchase description: what to buy, for whom, and the
 * extra parameters the app's shop handler sends to its server.
 */
package jp.naver.common.android.billing;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PurchaseInfo {
	public String userHash;
	public String productId;
	public PG pg;
	public Locale locale;
	public boolean consumable;
	public String returnParam;
	public Map<String, String> apiParam = new LinkedHashMap<String, String>();

	public void addApiParam(String key, String value) {
		apiParam.put(key, value);
	}

	@Override
	public String toString() {
		return "PurchaseInfo [userHash=" + userHash + ", productId=" + productId + ", pg=" + pg + ", locale=" + locale
				+ ", consumable=" + consumable + ", returnParam=" + returnParam + ", apiParam=" + apiParam + "]";
	}
}
