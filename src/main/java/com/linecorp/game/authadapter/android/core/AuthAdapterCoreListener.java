package com.linecorp.game.authadapter.android.core;

/** Result of verify: state 0 with a non-null game token, else the server's status (or -1 when unreachable). */
public interface AuthAdapterCoreListener {
	void onAuthAdapterAsyncComplete(long state, String statusMessage, String gameToken);
}
