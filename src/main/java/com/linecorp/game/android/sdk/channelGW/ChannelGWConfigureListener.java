package com.linecorp.game.android.sdk.channelGW;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.Users;

// Results of the LINE social API calls (status 0 success, -1 canceled, else an error code).
public interface ChannelGWConfigureListener {
	void onGetMyProfileAsyncComplete(int status, String statusMessage, Profile myProfile);

	void onGetFriendsListAsyncComplete(int status, String statusMessage, Users friendsList);

	void onGetSameChannelFriendsListAsyncComplete(int status, String statusMessage, Users friendsList);

	void onSendMessageAsyncComplete(int status, String statusMessage, String postEventResult);
}
