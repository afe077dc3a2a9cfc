package com.linecorp.game.android.sdk.billing;

import com.linecorp.game.android.sdk.billing.domain.Balance;
import com.linecorp.game.android.sdk.billing.domain.Coin;

/**
 * Answers of the coin calls of LineGameSDK, delivered on the main thread. Return codes are the
 * server's code parsed as a number (0 = success), or the HTTP status for the coin item list.
 */
public interface BillingAccessorListener {
	void onSetUseAsyncComplete(Long returnCode, String returnPaySeq, Coin result);

	void onSetChargeAsyncComplete(Long returnCode, String returnPaySeq, Coin result);

	void onGetBalanceAsyncComplete(Balance result);

	void onGetCoinChargeItemListComplete(Long returnCode, String result);
}
