/*
 * Stand-in for the in-app billing library's store helper: only its setup listener is used.
 */
package jp.naver.common.android.billing.google.iab3;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}
}
