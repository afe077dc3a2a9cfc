/*
 * Holds the push adapter's shared constants: client error codes, the HTTP OK status, the JSON
 * content-type and request-id header names, the REST path table and the SDK version string.
 */
package com.linecorp.game.pushadapter.android.constant;

import java.util.HashMap;
import java.util.Map;

public class PushAdapterConstants {
	public static final int ERROR_NETWORK_UNREACHABLE = 6000;
	public static final int ERROR_CLIENT_INTERNAL = 6001;
	public static final int ERROR_INVALID_PARAMETER = 131088;
	public static final int ERROR_RECEIVED_EMPTY_DATA = 131089;

	public static final int HTTP_OK = 200;
	
	/* REST API path */
	public static Map<String, String> apiPath = new HashMap<String, String>() {
		{
			// The table holds this single entry, mapping the key "push" to a relative path with no
			// leading slash.
			put("push", "push/v1/device");
		}
	};
	
	public static final String HTTP_CONTENT_TYPE_KEY = "Content-Type";
	public static final String HTTP_CONTENT_TYPE_VALUE = "application/json";
	public static final String HTTP_LGAPP_REQUEST_ID_KEY = "X-LGC-RequestId";
	
	private static final int SDK_MAJOR_VERSION = 0;
	private static final int SDK_MINOR_VERSION = 2;
	private static final int SDK_PATCH_VERSION = 1;
	private static final int SDK_BUILD_VERSION = 4;
	
	public static final String getVersion() {
		StringBuilder sb = new StringBuilder();
		sb.append(SDK_MAJOR_VERSION);
		sb.append(".");
		sb.append(SDK_MINOR_VERSION);
		sb.append(".");
		sb.append(SDK_PATCH_VERSION);
		sb.append(".");
		sb.append(SDK_BUILD_VERSION);
		
		return sb.toString();
	}
}
