package com.linecorp.game.android.sdk.util.http;

import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;

/**
 * Sends one request to rootUrl + restUrl and answers the response, or null when none arrived.
 */
public interface HttpManager {
	HttpResData httpCallWithGET(String rootUrl, String restUrl, HttpReqParams reqParams);

	HttpResData httpCallWithPOST(String rootUrl, String restUrl, HttpReqParams reqParams);
}
