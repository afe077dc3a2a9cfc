package com.linecorp.game.guestlogin.android.core;

import com.linecorp.game.guestlogin.android.domain.GuestAuth;

/** State 0 with the guest login, else a non-zero state, a message and null. */
public interface GuestLoginAuthListener {
	void onAuthAsyncComplete(int state, String statusMessage, GuestAuth authInfo);
}
