package com.linecorp.game.present.android.core;

import com.linecorp.game.present.android.domain.PendingCount;
import com.linecorp.game.present.android.domain.PendingList;
import com.linecorp.game.present.android.domain.PresentMeta;

import java.util.List;
import java.util.Map;

/**
 * Answers of PresentCore, on the main thread. state is 0 on success, else the HTTP status or -1 when
 * the server was unreachable; data and the objects are null unless state is 0.
 */
public interface PresentCoreListener {
	void onSendPresentListener(long state, String statusMessage, String data, String txid);

	void onGetPendingCountListener(long state, String statusMessage, PendingCount pendingCount);

	void onGetPresentMetaData(long state, String statusMessage, List<PresentMeta<Map<String, String>>> presentMetaData);

	void onGetPendingList(long state, String statusMessage, PendingList pendingList);

	void onAcceptPresentListener(long state, String statusMessage, String data, String txid);
}
